/*
 * Binds a list of Paso steps to editable rows, each with a step number, an EditText and a delete
 * button. Typed text is copied back into the list only when the EditText loses focus. Tapping the
 * field's right-hand drawable starts speech recognition, and deleting removes the step and
 * refreshes the static adapter and ListView held by NuevaRecetaActivity, so those fields must be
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

import com.lorvinex.misrecetas.NuevaRecetaActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.List;

public final class AdaptadorListaPasos extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, so removals and saved edits change the caller's list directly.
	 */
	private List<Paso> listPasos = null;
	private LayoutInflater mInflater;
	/**
	 * True only while a delete runs, so focus loss caused by the removal and refresh does not copy
	 * a row's text into a list index that has shifted or no longer exists.
	 */
	private boolean blnBorrado = false;
	
	public AdaptadorListaPasos(Context contexto, List<Paso> listPasos){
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
		// Set on every bind, not only on inflation, because a recycled row must delete the step it
		// now shows.
		holder.btnEliminarPaso.setTag(position);
		
		Paso objPaso = getItem(position);
		
		holder.numPaso.setText(String.valueOf(position+1)+"-");
		holder.textoPaso.setText(objPaso.getPaso());		
		// Gives each EditText the id 3000 plus its position and the tag "id position"; position 2
		// gives id 3002 and tag "3002 2", which the listeners split on the space.
		holder.textoPaso.setId(position+3000);
		holder.textoPaso.setTag(holder.textoPaso.getId()+" "+String.valueOf(position));		
		
		holder.textoPaso.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Saves the text only on focus loss outside a delete, into the index parsed from
				// the tag's second word.
				if (!hasFocus && !blnBorrado) {
					
					String cadena= (String) v.getTag();
					String delimitador = " ";
					String[] palabras = cadena.split(delimitador);
					int position = Integer.parseInt(palabras[1]);					
					
					EditText Caption = (EditText) v;
					listPasos.get(position).setPaso(Caption.getText().toString());
					
				} else {
					// Reached on focus gain and on focus loss during a delete; it resizes
					// NuevaRecetaActivity.lstIngredientes.
					Utilidades.setListViewHeightBasedOnChildren(NuevaRecetaActivity.lstIngredientes);
						
				}
				
			}
		});	
		
		final ViewHolder viewHolder = holder; 
		viewHolder.textoPaso.setOnTouchListener(new View.OnTouchListener(){
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	boolean consumed=true;
	             // A release counts as a tap on the right compound drawable, index 2 of
	             // getCompoundDrawables, when its raw X reaches the field's right edge minus that
	             // drawable's width; other touches return false and edit normally.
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
				// intValue() selects List.remove(int), removing by index instead of searching for
				// an equal Integer.
				listPasos.remove(pos.intValue());				
					refreshView();
				blnBorrado = false;				
			}
		});		
		
		return convertView;
	}

	public void refreshView() {
		
		// Notifying the adapter rebinds rows so numbers, ids and tags match the new positions; the
		// list height is then recomputed from its children.
		NuevaRecetaActivity.adaptadorPasos.notifyDataSetChanged();
		NuevaRecetaActivity.lstPasos.invalidate();
		Utilidades.setListViewHeightBasedOnChildren(NuevaRecetaActivity.lstPasos);
       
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
		// The target field's id and position go on the application object rather than into the
		// Intent, so they remain available after the recognizer returns.
		app.setIdEditTextVoiceRecognizer(id);
		app.setPositionEditText(posEditText);
		
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        // Asks for free-form speech and at most one result; mContext must be an Activity for the
        // cast that follows to succeed.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);        
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);        
        ((Activity) mContext).startActivityForResult(intent, position);
        
    }
	
}
