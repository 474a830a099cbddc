/*
 * Shows saved recipe menus as list rows, each with the capitalised menu name and its creation
 * date. Tapping the name or date, or choosing "configurar" in the options popup, opens
 * CreadorMenusActivity with the whole MenuRecetas as an extra; "detalle" opens DetalleMenuActivity
 * the same way, and both finish the current activity. "editar" shows a DialogoMenuFragment through
 * static fields of ListaMenusActivity, passing the row's position. "eliminar" asks for
 * confirmation, deletes the menu through DatabaseHandler on the UI thread, removes it from the
 * list and redraws through ListaMenusActivity's statics.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.CreadorMenusActivity;
import com.lorvinex.misrecetas.DetalleMenuActivity;
import com.lorvinex.misrecetas.ListaMenusActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoMenuFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.lang.reflect.Field;
import java.util.List;

public final class AdaptadorListaMenus extends BaseAdapter {

	/**
	 * Extra keys and the ORIGEN value that tell the opened activity which menu it received and
	 * which screen sent it.
	 */
	private static final String OBJ_MENU = "objMenu";
	private static final String LISTA_MENUS = "LISTA_MENUS";
	private static final String ORIGEN = "ORIGEN";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so the removal on delete also changes the caller's list.
	 */
	private List<MenuRecetas> listMenu = null;
	
	public AdaptadorListaMenus(Context contexto, List<MenuRecetas> listMenu) {
		this.mContext = contexto;
		this.listMenu=listMenu;
	}

	@Override
	public int getCount() {
		return listMenu.size();
	}

	@Override
	public MenuRecetas getItem(int position) {
		return listMenu.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is the position itself.
		return arg0;
	}

	@SuppressWarnings({ "unused", "null" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// New rows are inflated and looked up once; recycled rows take their holder from the
		// view's tag.
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_menus, parent, false);
			holder = new ViewHolder();
			holder.btnOpciones = (ImageButton)convertView.findViewById(R.id.btnOpciones);
			holder.textMenu = (TextView)convertView.findViewById(R.id.textMenu);
			holder.textFechaCreacion = (TextView)convertView.findViewById(R.id.textFechaCreacion);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// La vista puede reciclarse, así que la posición se actualiza siempre
		holder.btnOpciones.setTag(Integer.valueOf(position));
		
		Typeface font_regular=Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
		final ViewHolder holder1 = holder;
		//Accedemos al Objeto de Menú del array
		final MenuRecetas objMenu = getItem(position);
		
		//Asignamos el título del menu
		if(objMenu != null && !"".equals(objMenu)){
			// Upper-cases the first character, e.g. "menu semanal" becomes "Menu semanal"; an
			// empty name makes charAt(0) throw.
			holder.textMenu.setText(new StringBuilder(String.valueOf(Character.toUpperCase(objMenu.getNombreMenu().charAt(0)))).append(objMenu.getNombreMenu().substring(1)).toString());
		}
		holder.textMenu.setTypeface(font_regular);
		
		//Asignamos la fecha de creacion
		holder.textFechaCreacion.setText(objMenu.getFechaCreacion());
		
		holder.btnOpciones.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onClick(View v) {

				// The tag is reset to the current position on every bind, so it names the row now
				// shown; it is handed to the edit dialog.
				final int pos = (Integer) v.getTag();
				final PopupMenu popup = new PopupMenu(mContext, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_menus, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {

						case R.id.configurar:
							Intent creadorMenu = new Intent(mContext, CreadorMenusActivity.class);
							// putExtra accepts the menu object because MenuRecetas is Serializable
							// or Parcelable, which lets the opened activity rebuild it.
							creadorMenu.putExtra(OBJ_MENU, objMenu);
							creadorMenu.putExtra(ORIGEN, LISTA_MENUS);
							creadorMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							((Activity) mContext).startActivity(creadorMenu);
							((Activity) mContext).finish();
							return true;
						case R.id.detalle:
							Intent detalleMenu = new Intent(mContext, DetalleMenuActivity.class);
							detalleMenu.putExtra(OBJ_MENU, objMenu);
							detalleMenu.putExtra(ORIGEN, LISTA_MENUS);
							detalleMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							((Activity) mContext).startActivity(detalleMenu);
							((Activity) mContext).finish();
							return true;
						case R.id.editar:
							// The dialog is kept in the static dFragment and shown with the static
							// fm, so both belong to ListaMenusActivity and must exist before this
							// item is chosen.
							ListaMenusActivity.dFragment = new DialogoMenuFragment(mContext, objMenu.getNombreMenu(), false, pos);
							ListaMenusActivity.dFragment.show(ListaMenusActivity.fm, "");
							return true;
						case R.id.eliminar:
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.eliminar_menu)
							.setMessage(R.string.msg_eliminar_menu)
							.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// The row is deleted by menu id, synchronously on the UI
									// thread, before the in-memory list is touched.
									DatabaseHandler db = new DatabaseHandler(mContext);
									db.eliminarMenu(objMenu.getIdMenu());
									

									// Removes the deleted menu itself, wherever its row now
									// stands.
									listMenu.remove(objMenu);
									refreshView();
									
									// The confirmation toast comes after the refresh, once the row
									// is gone from the list.
									Toast toast = Toast.makeText(mContext, R.string.menu_eliminado, Toast.LENGTH_SHORT);
									toast.show();
				                }
							}).setNegativeButton(R.string.no, null);
							
							builder.show();
							return true;
						}
						// Unhandled items return false so the menu can process them itself.
						return false;
					}
				});
				
				
                // Forces icons through the private mPopup field and its setForceShowIcon method.
                // If reflection fails, the catch shows the plain popup and returns, so show() is
                // called once either way.
                try {
                    // Fuerza a mostrar los iconos del menú mediante reflexión
                    Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                    fMenuHelper.setAccessible(true);
                    Object menuHelper = fMenuHelper.get(popup);
                    Class[] argTypes = new Class[]{boolean.class};
                    menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                } catch (Exception e) {
                    // Si no se pueden forzar los iconos, se muestra el menú normalmente
                    popup.show();
                    return;
                }
				
	             popup.show();
			}
		});
		
		holder.textMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent creadorMenu = new Intent(mContext, CreadorMenusActivity.class);
				creadorMenu.putExtra(OBJ_MENU, objMenu);
				creadorMenu.putExtra(ORIGEN, LISTA_MENUS);
				creadorMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) mContext).startActivity(creadorMenu);
				((Activity) mContext).finish();			}
		});
		
		// Down and move grey out both texts and other actions restore black; returning false still
		// lets the click open the editor.
		holder.textMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// finger touches the screen
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				case MotionEvent.ACTION_MOVE:
					// finger moves on the screen
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					break;
				}
				return false;
			}
		});
		
		holder.textFechaCreacion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent creadorMenu = new Intent(mContext, CreadorMenusActivity.class);
				creadorMenu.putExtra(OBJ_MENU, objMenu);
				creadorMenu.putExtra(ORIGEN, LISTA_MENUS);
				creadorMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) mContext).startActivity(creadorMenu);
				((Activity) mContext).finish();			
				}
		});
		
		// Same highlight as on the name, so touching the date also colours the whole row.
		holder.textFechaCreacion.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// finger touches the screen
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				case MotionEvent.ACTION_MOVE:
					// finger moves on the screen
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:
					holder1.textMenu.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					holder1.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					break;
				}
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Uses ListaMenusActivity's static adaptador and lstMenus rather than this instance, then runs
	 * Utilidades.setListViewHeightBasedOnChildren on that list.
	 */
	public void refreshView(){
		
		ListaMenusActivity.adaptador.notifyDataSetChanged();
		ListaMenusActivity.lstMenus.invalidate();
		Utilidades.setListViewHeightBasedOnChildren(ListaMenusActivity.lstMenus);
	}
	
	/**
	 * Caches one row's button and two text views; it lives in the row view's tag.
	 */
	class ViewHolder {
		ImageButton btnOpciones;
		TextView textMenu;
		TextView textFechaCreacion;
	}
}
