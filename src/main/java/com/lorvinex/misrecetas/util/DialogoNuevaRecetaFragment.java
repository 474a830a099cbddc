/*
 * Offers six buttons for choosing the kind of a new recipe, reports the choice to the hosting
 * activity as an integer from 0 to 5, then closes. The activity must implement OnCompleteListener,
 * which onAttach checks by casting. onCreateView inflates the layout, finds the title and the six
 * buttons, colours them from the stored colour preference, and gives each button a listener with
 * its fixed number. Nothing is saved across recreation, since the dialog holds only its views and
 * the listener.
 */
package com.lorvinex.misrecetas.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;

public class DialogoNuevaRecetaFragment extends DialogFragment {
	
	/**
	 * The title and the six choice buttons, found in onCreateView and recoloured by
	 * setConfiguration.
	 */
	private TextView textNuevaReceta;
	private ImageButton btnAperitivo;
	private ImageButton btnPrimerPlato;
	private ImageButton btnSegundoPlato;
	private ImageButton btnSalsa;
	private ImageButton btnPostre;
	private ImageButton btnBebida;

	/**
	 * Implemented by the host activity; tipo is the fixed number of the button that was pressed.
	 */
	public interface OnCompleteListener {
		 void onCompleteNuevaReceta(int tipo);
	}
	private OnCompleteListener mListener;
	// make sure the Activity implemented it
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the callback fails at attach time with a
		// ClassCastException naming the activity.
		try {
			this.mListener = (OnCompleteListener)activity;
		}
		catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
		}
	}	
	
	/**
	 * The only constructor. The dialog takes no arguments, so the framework can recreate it as is.
	 */
	public DialogoNuevaRecetaFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because DialogFragment places the returned view into
		// its dialog itself.
		View rootView = inflater.inflate(R.layout.dialog_nueva_receta, container, false);
	
		textNuevaReceta = (TextView)rootView.findViewById(R.id.textNuevaReceta);
		btnAperitivo = (ImageButton)rootView.findViewById(R.id.btnAperitivo);
		btnPrimerPlato = (ImageButton)rootView.findViewById(R.id.btnPrimerPlato);
		btnSegundoPlato = (ImageButton)rootView.findViewById(R.id.btnSegundoPlato);
		btnSalsa = (ImageButton)rootView.findViewById(R.id.btnSalsa);
		btnPostre = (ImageButton)rootView.findViewById(R.id.btnPostre);
		btnBebida = (ImageButton)rootView.findViewById(R.id.btnBebida);

		// Must run after all seven views are found, since it sets their backgrounds; calling it
		// earlier would hit null fields.
		setConfiguration();

		// Buttons map to numbers in order: Aperitivo 0, PrimerPlato 1, SegundoPlato 2, Salsa 3,
		// Postre 4, Bebida 5. Each listener reports its number and then dismisses, so one tap
		// gives one callback and closes the dialog.
		btnAperitivo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(0);
				dismiss();							
			}
		});	
		
		btnPrimerPlato.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(1);
				dismiss();							
			}
		});	
		
		btnSegundoPlato.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(2);
				dismiss();							
			}
		});	
		
		btnSalsa.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(3);
				dismiss();							
			}
		});	
		
		btnPostre.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(4);
				dismiss();							
			}
		});	
		
		// Renumbering any of these listeners changes what the host receives for that button, so
		// the host's handling of tipo must change with it.
		btnBebida.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListener.onCompleteNuevaReceta(5);
				dismiss();							
			}
		});	
		
		return rootView;
	}

	private static final String LOCAL_PREFERENCES = "localPreferences";  
    private static final String COLOR_PREFER = "colorPrefer";
	/**
	 * Reads colorPrefer from the private localPreferences file, using VERDE when nothing is
	 * stored. It gives the title that colour's background and all six buttons the matching round
	 * drawable. An unmatched value leaves the layout's own look, as in the menu dialog.
	 */
	private void setConfiguration(){
		int colorSel = this.getActivity().getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE).getInt(COLOR_PREFER, CommonUtilities.VERDE);
		
		switch(colorSel){
		// Every case sets the same seven views, so adding a button means adding a line to all
		// eight cases.
		case CommonUtilities.VERDE:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.verde));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_verde);
			break;
		case CommonUtilities.AMARILLO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.amarillo));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			break;
		case CommonUtilities.NARANJA:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.naranja));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_naranja);
			break;
		case CommonUtilities.ROJO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.rojo));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_rojo);
			break;
		case CommonUtilities.ROSA:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.rosa));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_rosa);
			break;
		case CommonUtilities.MORADO:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.morado));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_morado);
			break;
		case CommonUtilities.AZUL:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.azul));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_azul);
			break;
		case CommonUtilities.GRIS:
			textNuevaReceta.setBackgroundColor(getResources().getColor(R.color.gris));
			btnAperitivo.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnPrimerPlato.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnSegundoPlato.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnSalsa.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnPostre.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnBebida.setBackgroundResource(R.drawable.boton_redondo_gris);
			break;	
		}		
	}
	
	/**
	 * Only defers to the superclass. Unlike the menu dialog, no window size is set here, so this
	 * dialog keeps its default width.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	}
}
