/*
 * Shows the Articulo entries of a list, numbered from 1, with struck-through grey text when the
 * item is marked (tachado 1) and blue text otherwise. Tapping an entry opens a popup menu that
 * edits it through ListaArticulosActivity's static dialog fragment, toggles its mark, or deletes
 * it after a confirmation dialog. A long press toggles the mark directly and vibrates. Marks and
 * deletions update both the adapter's list and the database through DatabaseHandler. Refreshing
 * after a delete goes through static fields of ListaArticulosActivity (adaptador, lstArticulos),
 * so those must be set while this adapter is in use.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.ListaArticulosActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoArticuloFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.lang.reflect.Field;
import java.util.List;

public final class AdaptadorListaArticulos extends BaseAdapter {
	
	/**
	 * Created lazily, the first time getView has to inflate a row.
	 */
	private LayoutInflater mInflater = null;
	private List<Articulo> listArticulos = null;
	
	class ViewHolder {
		TextView textArticulo;
	}

	private Context mContext;
	
	public AdaptadorListaArticulos(Context c, List<Articulo> listObjArticulos) {
		mContext = c;
		listArticulos = listObjArticulos;
	}

    public int getCount() {
    	return listArticulos.size();
	}

	public Articulo getItem(int position) {
		return listArticulos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final ViewHolder holderRef;
		if (convertView == null) 
		{			
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_articulos,parent, false);
			holder = new ViewHolder();
			holder.textArticulo = (TextView) convertView.findViewById(R.id.textArticulo);
			convertView.setTag(holder);
		}else holder = (ViewHolder) convertView.getTag();
		// Listeners read the row position back from this tag on the clicked view rather than from
		// the getView argument.
		holder.textArticulo.setTag(position);
		// Final copy of the holder so the anonymous listeners below can reach the same TextView.
		holderRef = holder;
		Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);  
		final Articulo articulo = getItem(position);

		if(articulo != null && !"".equals(articulo) )
		{
			// The label is the 1-based position plus the article text: position 0 with "Pan" shows
			// "1- Pan".
			holder.textArticulo.setText((position+1)+"- "+articulo.getArticulo());
		}

			holder.textArticulo.setTypeface(font_regular);
			/*
			 * Verifica si la cadena de texto está tachada, y pinta el texto depende el caso
			 */
			if(1 == articulo.getTachado())
			{
				// Only a tachado value of exactly 1 strikes the text; any other value gets the
				// unstruck blue style. OR and AND-NOT change just the strike flag and keep the
				// TextView's other paint flags. The else branch is needed because a recycled view
				// may still carry the previous item's strike.
				holder.textArticulo.setPaintFlags(holder.textArticulo.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
				holder.textArticulo.setTextColor(mContext.getResources().getColor(R.color.gris));
			}else{
				holder.textArticulo.setPaintFlags(holder.textArticulo.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				holder.textArticulo.setTextColor(mContext.getResources().getColor(R.color.texto_azul));
			}
		
		// Listeners are replaced on every getView, so a recycled view only keeps those set for its
		// current item.
		holder.textArticulo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final int pos = (int) v.getTag();
				PopupMenu popup = new PopupMenu(mContext, v);
		        popup.getMenuInflater().inflate(R.menu.main_articulos, popup.getMenu());
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		             public boolean onMenuItemClick(MenuItem item) {
		            	 switch(item.getItemId()){
		            	 case R.id.editar:
		            		// Opens the edit dialog with the list name, the article text, false
		            		// and the position, shown on the activity's static fragment manager.
		            		ListaArticulosActivity.dFragment = new DialogoArticuloFragment(mContext, articulo.getNombreLista(), articulo.getArticulo(), false, pos);
	            			ListaArticulosActivity.dFragment.show(ListaArticulosActivity.fm, "");
	            			return true;
		            	 case R.id.marcar:
		            		 	DatabaseHandler db = new DatabaseHandler(mContext);
		                     	Articulo objArticuloAux;
		            		 	// The toggle is decided from the strike flag currently on the
		            		 	// view, not from the stored tachado. If the flag is set, the view
		            		 	// turns blue and unstruck and the item is saved with tachado 0;
		            		 	// otherwise it is struck, grey and saved with 1.
		            		 	if((holderRef.textArticulo.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0 ){
		            		 			holderRef.textArticulo.setPaintFlags(holderRef.textArticulo.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		            		 			holderRef.textArticulo.setTextColor(mContext.getResources().getColor(R.color.texto_azul));
		            		 			objArticuloAux = listArticulos.get(pos);
		                     			objArticuloAux.setTachado(0);
		                     			db.tacharArticulo(objArticuloAux);
		            		 	}else{
		            		 			holderRef.textArticulo.setPaintFlags(holderRef.textArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		            		 			holderRef.textArticulo.setTextColor(mContext.getResources().getColor(R.color.gris));
		            		 			objArticuloAux = listArticulos.get(pos);
		                     			objArticuloAux.setTachado(1);
		                     			db.tacharArticulo(objArticuloAux);
		            		 	}
		            		 	return true;
		                     case R.id.eliminar:
		                    	 new AlertDialog.Builder(mContext)
			    		    	    .setIcon(android.R.drawable.ic_dialog_alert)
			    		    	    .setTitle(R.string.eliminar_articulo)
			    		    	    .setMessage(R.string.msg_eliminar_articulo)
			    		    	    .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
			    		    	        public void onClick(DialogInterface dialog, int which) {
			    		    	        	//SQLITE
			    		    	        	DatabaseHandler db = new DatabaseHandler(mContext);
			    		    	        	// Deletes the row from the database first, then
			    		    	        	// removes it from the adapter's list at pos;
			    		    	        	// refreshView then makes the list view redraw.
			    		    	        	db.eliminarArticulo(articulo );
			    		    	        	listArticulos.remove(pos);
			    		    	        	refreshView();
			    		    	        	//Crea notificación de artículo eliminado
			    		    	        	Toast toast = Toast.makeText(mContext, R.string.articulo_eliminado, Toast.LENGTH_SHORT);
			    		    	        	toast.show();
			    		    	        }
			    		    	     })
			    		    	    .setNegativeButton(R.string.no, null)
			    		    	    .show();
		                    	 return true;
		            	 default :
		            		 return false;
		            	 }
		             }
		        });
		        
		        // Fuerza a mostrar los iconos del menú emergente
		        try {
		        	Field fMenuHelper;
					// Reads PopupMenu's private field mPopup and calls its setForceShowIcon(true)
					// so menu icons appear. If any step throws, for example because the field or
					// method is absent, the popup is shown without icons, and the return skips the
					// second show call.
					fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
					fMenuHelper.setAccessible(true);
			        Object menuHelper = fMenuHelper.get(popup);
			        Class[] argTypes = new Class[] { boolean.class };
			        menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
		        } catch (Exception e) {
		        	popup.show();
		        	return;
		        }
		        popup.show(); 
			}
		});
		
		holder.textArticulo.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Same mark toggle as the menu's marcar option, followed by a 100 ms vibration as
				// feedback.
				final int pos = (int) v.getTag();
				DatabaseHandler db = new DatabaseHandler(mContext);
            	Articulo objArticuloAux;
	 			if((holderRef.textArticulo.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0 ){
        		 			holderRef.textArticulo.setPaintFlags(holderRef.textArticulo.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        		 			holderRef.textArticulo.setTextColor(mContext.getResources().getColor(R.color.texto_azul));
        		 			objArticuloAux = listArticulos.get(pos);
                 			objArticuloAux.setTachado(0);
                 			db.tacharArticulo(objArticuloAux);
        		 	}else{
        		 			holderRef.textArticulo.setPaintFlags(holderRef.textArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        		 			holderRef.textArticulo.setTextColor(mContext.getResources().getColor(R.color.gris));
        		 			objArticuloAux = listArticulos.get(pos);
                 			objArticuloAux.setTachado(1);
                 			db.tacharArticulo(objArticuloAux);
        		 	}
				vibrator.vibrate(100);
				return true;
			}
		});
		return convertView;
	}

    /**
     * Notifies the activity's static adapter of the changed data, invalidates the list view, and
     * then passes it to Utilidades.setListViewHeightBasedOnChildren to adjust its height after the
     * change.
     */
    public void refreshView(){
		ListaArticulosActivity.adaptador.notifyDataSetChanged();
		ListaArticulosActivity.lstArticulos.invalidate();
		//AdaptarListaTamaño
		Utilidades.setListViewHeightBasedOnChildren(ListaArticulosActivity.lstArticulos);
	}

}
