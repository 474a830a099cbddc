/*
 * Shows a dialog offering two image sources, gallery and camera, themed with the user's stored
 * color. The host activity must implement OnCompleteListener, and onAttach keeps it as the
 * listener. onCreateView then inflates the layout, finds the header and the buttons, tints them,
 * and wires each button to report its code and close the dialog. The fragment lifecycle runs
 * onAttach before onCreateView, so the listener is set before any click can arrive.
 */
package com.lorvinex.misrecetas.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;

public class DialogoAddImageFragment extends DialogFragment {	

		
	/**
	 * Name of the preferences file and the key read for the theme color; they have to match
	 * wherever the color is saved, or the default VERDE is used.
	 */
	private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String COLOR_PREFER = "colorPrefer";
	
	private TextView textNuevaReceta;
	private ImageButton btnGaleria;
	private ImageButton btnCamara;	
	
	 // Variable que contiene el listener
    private OnCompleteListener mListener;

    // Interfaz OnCompleteListener, cualquier actividad que llame a este fragmento debe implementar este método para recoger los resultados
    public interface OnCompleteListener {
        public abstract void onCompleteAddImage(int provenienciaImagen);
    }
	
    /**
     * Throws a ClassCastException naming the activity when the host does not implement the
     * interface, so a misconfigured host fails on attach rather than on a click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Comprobamos que la actividad que ha llamado a esta implementa el listener
        try {
            mListener = (OnCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {		
		
		// attachToRoot is false because the fragment machinery adds the returned view itself.
		View rootView = inflater.inflate(R.layout.dialog_add_image, container, false);
		
		textNuevaReceta = (TextView) rootView.findViewById(R.id.textNuevaReceta);
		btnGaleria = (ImageButton) rootView.findViewById(R.id.btnGaleria);
		btnCamara = (ImageButton) rootView.findViewById(R.id.btnCamara);
		
		// Must follow the three findViewById calls, since it sets backgrounds on those fields.
		setConfiguration();		
		
		btnGaleria.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 signals gallery and 1 signals camera; the host tells the two sources apart
				// only by this int.
				mListener.onCompleteAddImage(0);
				dismiss();
			}
		});	
		
		btnCamara.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onCompleteAddImage(1);
				dismiss();
			}
		});	    

		return rootView;    	
	
	}	
		
	
	private void setConfiguration(){
				
		//Preferences
		SharedPreferences prefs = getActivity().getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
		// With no stored value the theme falls back to VERDE; a stored value outside 0 to 7
		// matches no case, and the layout's own backgrounds stay.
		int colorSel = prefs.getInt(COLOR_PREFER, CommonUtilities.VERDE);
		
		switch(colorSel){
		
		case CommonUtilities.VERDE:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.verde));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_verde);
			break;
		case CommonUtilities.AMARILLO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.amarillo));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			break;		
		case CommonUtilities.NARANJA:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.naranja));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_naranja);
			break;		
		case CommonUtilities.ROJO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.rojo));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_rojo);
			break;
		case CommonUtilities.ROSA:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.rosa));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_rosa);
			break;
		case CommonUtilities.MORADO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.morado));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_morado);
			break;
		case CommonUtilities.AZUL:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.azul));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_azul);
			break;
		case CommonUtilities.GRIS:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.gris));
			btnGaleria.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnCamara.setBackgroundResource(R.drawable.boton_redondo_gris);
			break;
		}
	}
		
	/**
	 * Only delegates to the superclass.
	 */
	@Override
    public void onStart() {
        super.onStart();
    }	
    
}
