/*
 * Binds a list of Paso steps to editable rows for EditarRecetaActivity, each with a step number,
 * an EditText and a delete button. Typed text reaches the list only when a field loses focus. A
 * tap on the field's right drawable launches speech recognition, and a delete removes the step and
 * refreshes the adapter and ListView stored in EditarRecetaActivity's static fields, which must be
 * set before any delete.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvinex.misrecetas.EditarRecetaActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.List;

public final class AdaptadorListaPasosEdit extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so edits and deletions here change the list the caller passed in.
	 */
	private List<Paso> listPasos = null;
	private LayoutInflater mInflater;
	/**
	 * Raised only for the duration of a delete, so focus changes triggered by the removal and
	 * refresh skip saving text into an index that moved or vanished.
	 */
	private boolean blnBorrado = false;
	
	public AdaptadorListaPasosEdit(Context contexto, List<Paso> listPasos){
		this.mContext = contexto;		
		this.listPasos = listPasos;		
	}	
	
	@Override
	public int getCount() {	
		return listPasos.size();
	}

	@Override
	public Paso getItem(int position) {
		return listPasos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;		
		
		if (convertView == null) {
			
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_pasos, parent, false);
			
			holder = new ViewHolder();
			holder.numPaso = (TextView)convertView.findViewById(R.id.numPaso);
			holder.textoPaso = (EditText)convertView.findViewById(R.id.etPaso);
			holder.btnEliminarPaso = (ImageButton)convertView.findViewById(R.id.btnEliminarPaso);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Refreshed on each bind because a recycled row must delete the step it currently
		// displays.
		holder.btnEliminarPaso.setTag(position);
		
		Paso objPaso = getItem(position);
		
		holder.numPaso.setText(String.valueOf(position+1)+"-");
		holder.textoPaso.setText(objPaso.getPaso());		
		// The id is 3000 plus the position and the tag is "id position"; position 4 gives id 3004
		// and tag "3004 4", split on the space by the listeners.
		holder.textoPaso.setId(position+3000);
		holder.textoPaso.setTag(holder.textoPaso.getId()+" "+String.valueOf(position));		

		holder.textoPaso.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Only a focus loss outside a delete saves the text, into the list index taken
				// from the tag's second word.
				if (!hasFocus && !blnBorrado) {
					
					String cadena= (String) v.getTag();
					String delimitador = " ";
					String[] palabras = cadena.split(delimitador);
					int position = Integer.parseInt(palabras[1]);					
					
					EditText Caption = (EditText) v;
					listPasos.get(position).setPaso(Caption.getText().toString());
					
				} else {
					// Runs on focus gain and on focus loss during a delete, resizing
					// EditarRecetaActivity.lstIngredientes.
					Utilidades.setListViewHeightBasedOnChildren(EditarRecetaActivity.lstIngredientes);
						
				}
				
			}
		});	
		
		final ViewHolder viewHolder = holder; 		
		viewHolder.textoPaso.setOnTouchListener(new View.OnTouchListener(){
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        	
	        	boolean consumed=true;
	             // An ACTION_UP whose raw X reaches the right edge minus the width of the right
	             // compound drawable, index 2, is treated as a tap on that drawable; any other
	             // touch returns false so editing works normally.
	             if (event.getAction() == MotionEvent.ACTION_UP 
	            		 && event.getRawX() >= (viewHolder.textoPaso.getRight() - viewHolder.textoPaso.getCompoundDrawables()[2].getBounds().width())) {	
	            	 
	            	 String cadena= (String) v.getTag();
	 				 String delimitador = " ";
	 				 String[] palabras = cadena.split(delimitador);
	
	 				 int id = Integer.parseInt(palabras[0]);
	 				 int position = Integer.parseInt(palabras[1]);    					
	 				 
	            	 startVoiceRecognitionActivity(3000, id, position);
	            	
	             } else {	             	
	             	consumed=false;             	
	             }	
	             
	             return consumed;
	        }
	    });
		
		viewHolder.btnEliminarPaso.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					viewHolder.btnEliminarPaso.performClick();
				} 				
			}
		});
		
		viewHolder.btnEliminarPaso.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {		
				
				blnBorrado = true;
				Integer pos = (Integer) viewHolder.btnEliminarPaso.getTag();
				// intValue() makes the call resolve to List.remove(int), deleting by index rather
				// than by Integer equality.
				listPasos.remove(pos.intValue());		
					refreshView();
				blnBorrado = false;				
			}
		});	
		
		return convertView;
	}

	public void refreshView() {
		
		// Rebinding through notifyDataSetChanged renumbers the rows and resets ids and tags; the
		// ListView height is then recomputed from its children.
		EditarRecetaActivity.adaptadorPasos.notifyDataSetChanged();
		EditarRecetaActivity.lstPasos.invalidate();
		Utilidades.setListViewHeightBasedOnChildren(EditarRecetaActivity.lstPasos);
       
    }
	
	class ViewHolder {

		TextView numPaso;
		EditText textoPaso;
		ImageButton btnEliminarPaso;

	}
	
	/**
	 * Fire an intent to start the speech recognition activity.
	 */
	private void startVoiceRecognitionActivity(int position, int id, int posEditText) {
				
		MisRecetas app = (MisRecetas) mContext.getApplicationContext();
		// The id and position are kept on the application object instead of the Intent, so they
		// are still there when the recognizer's result comes back.
		app.setIdEditTextVoiceRecognizer(id);
		app.setPositionEditText(posEditText);
		
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        // Requests free-form recognition with at most one result; the context must be an Activity
        // or the cast on the next call fails.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);        
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);        
        ((Activity) mContext).startActivityForResult(intent, position);
        
    }
	
}
