/*
 * Shows a list of ListaCompra beans as ListView rows, each with the list's name (first letter made
 * upper case), its creation date and its article and pending counts. getView inflates a row or
 * reuses one through ViewHolder, fills it in, and attaches listeners. Tapping any of the four
 * texts opens ListaArticulosActivity with the bean. The options button opens a popup to view,
 * rename or delete the list; deleting removes it from the database and from the shared list.
 * refreshView then redraws through static fields of ListasCompraActivity, so those must already be
 * set when a row is changed.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.ListaArticulosActivity;
import com.lorvinex.misrecetas.ListasCompraActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.ListaCompra;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoListasCompraFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Rows are kept in step with listCompra by position: getItemId returns the position, and the
 * options button carries its row's position as a tag.
 */
public final class AdaptadorListaCompra extends BaseAdapter {

	/**
	 * Used for inflating, resources, dialogs and starting activities, and cast to Activity when
	 * navigating, so it must be an Activity context.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied: removing a row here also changes the caller's list.
	 */
	private List<ListaCompra> listCompra = null;
	/**
	 * Intent extra key under which the selected bean is passed to ListaArticulosActivity; the
	 * receiving activity must read the same key.
	 */
	private final static String OBJ_LISTA_COMPRA = "objListaCompra";

	/**
	 * The inflater is not created here; getView creates it the first time it has to inflate a row.
	 */
	public AdaptadorListaCompra(Context contexto,
			List<ListaCompra> listarecetas) {
		mContext = contexto;
		this.listCompra = listarecetas;
	}

	@Override
	public int getCount() {
		// The row count is the size of the shared list, so a removal shows up on the next
		// notifyDataSetChanged.
		return listCompra.size();
	}	

	@Override
	public ListaCompra getItem(int position) {		
		return listCompra.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Ids are plain positions, so they change after a removal and do not identify a list for
		// good.
		return position;
	}

	/**
	 * Fills one row and wires its listeners. Every listener closes over this call's holder and
	 * objListaCompra, and a reused row gets new listeners on each call, replacing those of the
	 * item it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// five child views are looked up once and cached in the tag.
		if (convertView == null)
		{
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_compras, parent,false);			

			holder = new ViewHolder();
			holder.btnOpciones = (ImageButton) convertView.findViewById(R.id.btnOpciones);
			holder.textListaCompra = (TextView) convertView.findViewById(R.id.textListaCompra);
			holder.textFechaCreacion = (TextView) convertView.findViewById(R.id.textFechaCreacion);
			holder.textNumArticulos = (TextView) convertView.findViewById(R.id.textNumArticulos);
			holder.textNumArticulosPend = (TextView) convertView.findViewById(R.id.textNumArticulosPend);
			convertView.setTag(holder);
		}
		else {        		
			holder = (ViewHolder) convertView.getTag();        	
		}
		// La vista puede reutilizarse para otra posición
		holder.btnOpciones.setTag(Integer.valueOf(position));

		// The typeface is loaded from the app assets each time a row is bound.
		Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(),"Kalam-Regular.ttf");	

		// Cast kept as written; getItem already returns ListaCompra.
		final ListaCompra objListaCompra=(ListaCompra)getItem(position);

		if (objListaCompra!=null && !("").equals(objListaCompra)) {			
			// Upper-cases only the first character, e.g. "frutas" becomes "Frutas". This reads
			// charAt(0), so it expects a name of at least one character.
			holder.textListaCompra.setText(Character.toUpperCase(objListaCompra.getNombreLista().charAt(0))+
					objListaCompra.getNombreLista().substring(1));
		}
		holder.textListaCompra.setTypeface(font_regular);
		holder.textFechaCreacion.setText(objListaCompra.getFechaCreacion());

		// Three cases for the count. Zero shows the "no articles" string in red and clears the
		// pending text. One uses the singular string, and more than one uses the plural string.
		// For example, 3 articles with 2 pending shows "3 " plus the plural string and "(2 " plus
		// the pending string plus ")". When the pending count is 0, the pending text is blanked so
		// a reused row does not keep an old value.
		if (objListaCompra.getiNumArticulos()==0) {
			holder.textNumArticulos.setText(R.string.no_hay_ningun_articulo);
			holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.rojo));
			holder.textNumArticulosPend.setText("");			
		}
		else if (objListaCompra.getiNumArticulos()==1) {
			holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
			holder.textNumArticulos.setText(String.valueOf(objListaCompra.getiNumArticulos())+" "+mContext.getString(R.string.articulo));

			if (objListaCompra.getiNumArticulosPend()>0) {
				holder.textNumArticulosPend.setText("("+String.valueOf(objListaCompra.getiNumArticulosPend())+" "
						+mContext.getString(R.string.pendientes)+")");
			}
			else {
				holder.textNumArticulosPend.setText("");
			}
		}
		else {
			holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
			holder.textNumArticulos.setText(String.valueOf(objListaCompra.getiNumArticulos())+" "+mContext.getString(R.string.articulos));

			if (objListaCompra.getiNumArticulosPend()>0) {
				holder.textNumArticulosPend.setText("("+String.valueOf(objListaCompra.getiNumArticulosPend())+" "
						+mContext.getString(R.string.pendientes)+")");
			}
			else {
				holder.textNumArticulosPend.setText("");
			}
		}

		// The listener reads its position from the button tag when clicked instead of capturing
		// it, so the tag set just above decides which row it acts on.
		holder.btnOpciones.setOnClickListener(new OnClickListener() {			

			@Override
			public void onClick(final View v) {
				final int pos = (Integer) v.getTag();				
				final PopupMenu popup = new PopupMenu(mContext, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_compras, popup.getMenu());				

				popup.setOnMenuItemClickListener(new OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item) 
					{
						// Returning true marks the item as handled; ids not in this switch return
						// false.
						switch (item.getItemId()) 
						{
						// Same navigation as tapping the texts: passes the bean as an extra,
						// starts the activity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
						// current activity.
						case R.id.detalle:		
							Intent listaArticulos = new Intent(mContext, ListaArticulosActivity.class);
							listaArticulos.putExtra(OBJ_LISTA_COMPRA,objListaCompra);
							listaArticulos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
							((Activity)mContext).startActivity(listaArticulos);
							((Activity)mContext).finish();
							return true;						
						case R.id.editar:
							// Keeps the dialog in the static field ListasCompraActivity.dFragment
							// and shows it through the static fragment manager fm. The false and
							// pos arguments tell the dialog which existing row it is for.
							ListasCompraActivity.dFragment = new DialogoListasCompraFragment(mContext,objListaCompra.getNombreLista(),false,pos);
							ListasCompraActivity.dFragment.show(ListasCompraActivity.fm,"");
							return true;						
						case R.id.eliminar:	
							// Nothing is deleted until the user presses yes; the no button has no
							// listener and only closes the dialog.
							new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.eliminar_lista_compra)
							.setMessage(R.string.msg_eliminar_lista_compra)
							.setPositiveButton(R.string.si,  new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									// The database row is removed by list name, so any lists with
									// the same name would all be affected according to what
									// eliminarListaCompra does.
									DatabaseHandler db = new DatabaseHandler(mContext);
									// Eliminamos la Lista de Compra en cuestión.
									db.eliminarListaCompra(objListaCompra.getNombreLista());
									// The position is read again from the button tag when the user
									// confirms, not taken from the popup's pos.
									Integer pos = (Integer) holder.btnOpciones.getTag();
									// intValue() is needed so List.remove(int) removes by index;
									// passing the Integer would call remove(Object) and look for
									// an equal element instead.
									listCompra.remove(pos.intValue());
									// Without this refresh the ListView would still show the
									// removed row and keep its old height.
									refreshView();
									Toast toast = Toast.makeText(mContext,mContext.getString(R.string.lista_de_la_compra_eliminada), Toast.LENGTH_SHORT);		
									toast.show();
								}
							}).setNegativeButton(R.string.no, null).show();
							return true;						
						default:
							return false;
						}
					}
				});

				// Fuerza a mostrar los iconos del menú emergente
				try {
					// Reflection reaches PopupMenu's private field "mPopup" and calls its
					// setForceShowIcon(true) so the menu shows its icons. This depends on platform
					// internals that the public API does not expose.
					Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
					fMenuHelper.setAccessible(true);
					Object menuHelper = fMenuHelper.get(popup);
					Class<?>[] argTypes = new Class[] {boolean.class};
					menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes)
					.invoke(menuHelper, true);
				} catch (Exception e) { // Fail gracefully...
					// If any reflective step fails, the menu is still shown, only without forced
					// icons; the return skips the show call below.
					popup.show();
					return;
				}
				popup.show();
			}
		});

		// Tapping the name, date, count or pending text all open the same article list for this
		// row's bean.
		holder.textListaCompra.setOnClickListener(new OnClickListener() {		

			@Override
			public void onClick(View v) {
				Intent listaArticulos = new Intent(mContext, ListaArticulosActivity.class);
				listaArticulos.putExtra(OBJ_LISTA_COMPRA,objListaCompra);
				listaArticulos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
				((Activity)mContext).startActivity(listaArticulos);
				((Activity)mContext).finish();
			}
		});

		// The four touch listeners are identical. ACTION_DOWN and ACTION_MOVE turn all four texts
		// grey as press feedback. Any other action, such as up or cancel, restores the normal
		// colors: red for the count when there are zero articles, otherwise the dark text color.
		holder.textListaCompra.setOnTouchListener(new OnTouchListener() {		

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction(); 

				switch (eventaction)
				{
				case MotionEvent.ACTION_DOWN : 
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break; 
				case MotionEvent.ACTION_MOVE :
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:	
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					if (objListaCompra.getiNumArticulos()==0) {
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.rojo));	
					}
					else {					
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					}
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
				} 
				// Returning false leaves the event unconsumed, so the click listener on the same
				// view still runs after the color change.
				return false;
			}
		});

		holder.textFechaCreacion.setOnClickListener(new OnClickListener() {		

			@Override
			public void onClick(View v) {
				Intent listaArticulos = new Intent(mContext, ListaArticulosActivity.class);
				listaArticulos.putExtra(OBJ_LISTA_COMPRA,objListaCompra);
				listaArticulos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
				((Activity)mContext).startActivity(listaArticulos);
				((Activity)mContext).finish();
			}
		});

		holder.textFechaCreacion.setOnTouchListener(new OnTouchListener() {		

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction(); 

				switch (eventaction)
				{
				case MotionEvent.ACTION_DOWN : 
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break; 
				case MotionEvent.ACTION_MOVE :
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:	
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					if (objListaCompra.getiNumArticulos()==0) {
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.rojo));	
					}
					else {					
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					}
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
				} 
				return false;
			}
		});

		holder.textNumArticulos.setOnClickListener(new OnClickListener() {		

			@Override
			public void onClick(View v) {
				Intent listaArticulos = new Intent(mContext, ListaArticulosActivity.class);
				listaArticulos.putExtra(OBJ_LISTA_COMPRA,objListaCompra);
				listaArticulos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
				((Activity)mContext).startActivity(listaArticulos);
				((Activity)mContext).finish();
			}
		});

		holder.textNumArticulos.setOnTouchListener(new OnTouchListener() {		

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction(); 

				switch (eventaction)
				{
				case MotionEvent.ACTION_DOWN : 
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break; 
				case MotionEvent.ACTION_MOVE :
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:	
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					if (objListaCompra.getiNumArticulos()==0) {
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.rojo));	
					}
					else {					
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					}
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
				} 
				return false;
			}
		});

		holder.textNumArticulosPend.setOnClickListener(new OnClickListener() {		

			@Override
			public void onClick(View v) {
				Intent listaArticulos = new Intent(mContext, ListaArticulosActivity.class);
				listaArticulos.putExtra(OBJ_LISTA_COMPRA,objListaCompra);
				listaArticulos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
				((Activity)mContext).startActivity(listaArticulos);
				((Activity)mContext).finish();
			}
		});

		holder.textNumArticulosPend.setOnTouchListener(new OnTouchListener() {		

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction(); 

				switch (eventaction)
				{
				case MotionEvent.ACTION_DOWN : 
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break; 
				case MotionEvent.ACTION_MOVE :
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.gris));
					break;
				default:	
					holder.textListaCompra.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					holder.textFechaCreacion.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					if (objListaCompra.getiNumArticulos()==0) {
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.rojo));	
					}
					else {					
						holder.textNumArticulos.setTextColor(mContext.getResources().getColor(R.color.texto_negro));	
					}
					holder.textNumArticulosPend.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
				} 
				return false;
			}
		});	
		return convertView;
	} 

	/**
	 * Caches the five child views of an inflated row in its tag so that reusing the row skips
	 * repeated findViewById calls.
	 */
	class ViewHolder {

		ImageButton btnOpciones;
		TextView textListaCompra;
		TextView textFechaCreacion;
		TextView textNumArticulos;
		TextView textNumArticulosPend;
	}

	/**
	 * Works through static members of ListasCompraActivity rather than this instance. It notifies
	 * the activity's adapter, redraws its list view and resizes the list to fit its children, so
	 * adaptador and lstCompras must be set before it is called.
	 */
	public void refreshView() {
		ListasCompraActivity.adaptador.notifyDataSetChanged();
		ListasCompraActivity.lstCompras.invalidate();
		Utilidades.setListViewHeightBasedOnChildren(ListasCompraActivity.lstCompras);		
	}
}
