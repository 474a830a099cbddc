/*
 * Shows pending received recipes as list rows, each with the recipe name capitalised and a "sent
 * by" line. Tapping the name or sender, or choosing "descargar" in the options popup, removes the
 * entry from the backing list by index and opens ReceptorRecetaActivity with the recipe uid, then
 * finishes the current activity. Choosing "eliminar" asks for confirmation and runs
 * EliminarRecetaTask off the main thread, which calls DaoBBDD.eliminarReceta and may delete the
 * recipe's image. On success the task removes the entry and redraws the list through static fields
 * of ListaMensajesActivity, so those fields must be set while this adapter is in use.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

import com.lorvinex.misrecetas.ListaMensajesActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.ReceptorRecetaActivity;
import com.lorvinex.misrecetas.beans.RecetaPendiente;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.ImagesControler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public final class AdaptadorListaMensajes extends BaseAdapter {

	/**
	 * Name of the private shared-preferences file and the key that EliminarRecetaTask reads the
	 * user id from.
	 */
	private static final String PREF_ID_USER = "PREF_ID_USER";
	private static final String LOCAL_PREFERENCES = "localPreferences";
	/**
	 * Intent extra keys, plus the ORIGEN value that ReceptorRecetaActivity receives to know which
	 * screen opened it.
	 */
	private static final String UID = "uid";
	private static final String ORIGEN = "ORIGEN";
	private static final String LISTAMENSAJES = "LISTAMENSAJES";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so removals here also change the caller's list; getCount and getItem read
	 * it directly.
	 */
	private List<RecetaPendiente> listMensajes = null;

	public AdaptadorListaMensajes(Context contexto,List<RecetaPendiente> listMensajes) {
		this.mContext = contexto;
		this.listMensajes=listMensajes;
	}

	@Override
	public int getCount() {
		return listMensajes.size();
	}

	@Override
	public RecetaPendiente getItem(int position) {
		return listMensajes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so ids are not stable across removals.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// New rows are inflated and their views looked up once, then the holder is stored in the
		// view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_mensajes, parent, false);
			holder = new ViewHolder();
			holder.btnOpciones = (ImageButton)convertView.findViewById(R.id.btnOpciones);
			holder.textNombreReceta = (TextView)convertView.findViewById(R.id.textNombreReceta);
			holder.textContactoEnvio = (TextView)convertView.findViewById(R.id.textContactoEnvio);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// La vista puede reciclarse, así que la posición se actualiza siempre
		holder.btnOpciones.setTag(Integer.valueOf(position));
		
		Typeface font_regular=Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
		final ViewHolder holder1 = holder;
		//Accedemos al Objeto de Receta del array
		final RecetaPendiente objRecetaPendiente = getItem(position);
		
		//Asignamos su título
		holder.textNombreReceta.setTypeface(font_regular);
		// Upper-cases only the first character, e.g. "tarta de queso" becomes "Tarta de queso"; an
		// empty name makes charAt(0) throw StringIndexOutOfBoundsException.
		holder.textNombreReceta.setText(new StringBuilder(String.valueOf(Character.toUpperCase(objRecetaPendiente.getNombreReceta().charAt(0)))).append(objRecetaPendiente.getNombreReceta().substring(1)).toString());

		//Asignamos el nombre del contacto que la envió
		final StringBuffer stbEnviada = new StringBuffer(50);
		// The localised "sent by" prefix is followed directly by the sender's name, e.g. prefix +
		// "Ana".
		stbEnviada.append(mContext.getString(R.string.enviada_por_));
		stbEnviada.append(objRecetaPendiente.getNombreSender());
		holder.textContactoEnvio.setText(stbEnviada.toString());
		holder.btnOpciones.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onClick(View v) {

				final PopupMenu popup = new PopupMenu(mContext, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_mensajes, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener () {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {
						case R.id.eliminar:
								// The row's recipe is handed to the task, so the row is removed
								// only after the deletion succeeds, wherever it then stands.
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.eliminar_receta)
								.setMessage(R.string.msg_eliminar)
								.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Index 0 carries the recipe uid as a string and index 1
										// the image URL, which may be empty; doInBackground reads
										// them in that order.
										String[] params = {String.valueOf(objRecetaPendiente.getUidReceta()),objRecetaPendiente.getUrlImagen()};
										new EliminarRecetaTask(objRecetaPendiente).execute(params);
									}
								}).setNegativeButton(R.string.no, null);
								builder.show();
								return true;
							case R.id.descargar:
								// The tag holds the position of the last bind of this row, so the
								// removed index matches the row the user tapped, not a stale
								// captured value.
								final Integer pos = (Integer) holder1.btnOpciones.getTag();
								listMensajes.remove(pos.intValue());
								Intent receptor = new Intent(mContext, ReceptorRecetaActivity.class);
								receptor.putExtra(UID, objRecetaPendiente.getUidReceta());
								receptor.putExtra(ORIGEN, LISTAMENSAJES);
								// The list activity is finished right after the new one starts, so
								// the emptied entry is never shown again on this screen.
								receptor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								((Activity) mContext).startActivity(receptor);
								((Activity) mContext).finish();
								return true;
						}
						// Items other than the two handled above return false and are left to the
						// menu's default handling.
						return false;
					}
				});
				

                // Reaches the private field mPopup and its setForceShowIcon method by reflection.
                // If either is missing or inaccessible, the catch shows the popup without icons
                // and returns, so show() runs exactly once on either path.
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
		
		holder.textNombreReceta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Integer pos = (Integer) holder1.btnOpciones.getTag();
				listMensajes.remove(pos.intValue());
				Intent receptor = new Intent(mContext, ReceptorRecetaActivity.class);
				receptor.putExtra(UID, objRecetaPendiente.getUidReceta());
				receptor.putExtra(ORIGEN, LISTAMENSAJES);
				receptor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) mContext).startActivity(receptor);
				((Activity) mContext).finish();			}
		});
		
		// Down and move tint the name grey and the sender red; any other action, such as up or
		// cancel, restores the normal colours. Returning false lets the click listener still fire.
		holder.textNombreReceta.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// finger touches the screen
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.rojo));
					break;
				case MotionEvent.ACTION_MOVE:
					// finger moves on the screen
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.rojo));
					break;
				default:
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
					break;
				}
				return false;
			}
		});
		
		holder.textContactoEnvio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Integer pos = (Integer) holder1.btnOpciones.getTag();
				listMensajes.remove(pos.intValue());
				Intent receptor = new Intent(mContext, ReceptorRecetaActivity.class);
				receptor.putExtra(UID, objRecetaPendiente.getUidReceta());
				receptor.putExtra(ORIGEN, LISTAMENSAJES);
				receptor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) mContext).startActivity(receptor);
				((Activity) mContext).finish();			}
		});
		
		// Same highlight as on the name, so touching either text colours the whole row.
		holder.textContactoEnvio.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// finger touches the screen
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.rojo));
					break;
				case MotionEvent.ACTION_MOVE:
					// finger moves on the screen
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.gris));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.rojo));
					break;
				default:
					holder1.textNombreReceta.setTextColor(mContext.getResources().getColor(R.color.texto_negro));
					holder1.textContactoEnvio.setTextColor(mContext.getResources().getColor(R.color.texto_rojo));
					break;
				}
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Goes through the static adaptador and lstMensajes of ListaMensajesActivity rather than this
	 * instance. It notifies, invalidates, then runs Utilidades.setListViewHeightBasedOnChildren on
	 * that ListView.
	 */
	public void refreshView(){
		
		ListaMensajesActivity.adaptador.notifyDataSetChanged();
		ListaMensajesActivity.lstMensajes.invalidate();
		Utilidades.setListViewHeightBasedOnChildren(ListaMensajesActivity.lstMensajes);
	}
	
	/**
	 * Caches the three child views of one row; it is stored in the row view's tag.
	 */
	class ViewHolder {
		ImageButton btnOpciones;
		TextView textNombreReceta;
		TextView textContactoEnvio;
	}

	/**
	 * Deletes one recipe in the background. It takes the uid and image URL as execute() parameters
	 * and keeps the RecetaPendiente so the same object can be removed from the list afterwards.
	 */
	public class EliminarRecetaTask extends AsyncTask<String, Void, Boolean> {

        DaoBBDD objDao;
        String resp = "";
        ImagesControler imgCon;
        int iDeleteImg = 0;
        boolean blnResp = false;
        RecetaPendiente recetaPendiente;

        public EliminarRecetaTask(RecetaPendiente recetaPendiente){
        	this.recetaPendiente = recetaPendiente;
        }
		@Override
		protected Boolean doInBackground(String... values) {

            try {
                objDao = new DaoBBDD();
                // The user id comes from private preferences and falls back to "" when it was
                // never stored.
                String userID = mContext.getSharedPreferences(LOCAL_PREFERENCES,Context.MODE_PRIVATE).getString(PREF_ID_USER, "");
                // Only a result of 1 triggers image deletion, but any result other than -1 counts
                // as success; e.g. 0 gives blnResp true with no image removed.
                iDeleteImg =  objDao.eliminarReceta(userID, values[0]);
                if(iDeleteImg == 1){
                	if(!"".equals(values[1])){
                		imgCon = new ImagesControler();
      					// Keeps the text after the last slash, e.g. "img/fotos/a.jpg" gives
      					// "a.jpg"; with no slash lastIndexOf returns -1, so the whole string is
      					// used.
      					String nombreImagen = values[1].substring(values[1].lastIndexOf('/') + 1, values[1].length());
      					imgCon.deleteImage(nombreImagen);
                	}
                }
                
                // eliminarReceta returns -1 when the server did not delete the recipe.
                blnResp = iDeleteImg != -1;
            }catch (SocketTimeoutException e) {
                // Timeouts set resp to "CONEX" and any other exception sets "ERROR"; blnResp keeps
                // its false default in both cases, so onPostExecute shows the error toast.
                resp = "CONEX";
            } catch (ConnectTimeoutException e) {
                resp = "CONEX";
            } catch (Exception e) {
                resp = "ERROR";
            } finally {
                objDao = null;
            }
            return blnResp;
        }

		@Override
		protected void onPostExecute(Boolean blnRespu) {
			
			// Runs on the UI thread, so the backing list and the ListView can be changed here.
			if(blnRespu){
				Toast.makeText(mContext, R.string.msg_receta_eliminada, Toast.LENGTH_SHORT).show();
				// Removes the deleted recipe's own entry, then redraws the list.
				listMensajes.remove(recetaPendiente);
				refreshView();
			}else{
				Toast.makeText(mContext, R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
			}
			//Recolector de basura para liberación de memoria
            System.gc();
		}
		
	}
}
