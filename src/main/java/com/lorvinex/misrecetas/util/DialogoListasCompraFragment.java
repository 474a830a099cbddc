/*
 * Shows a dialog where the user types, or dictates, the name of a shopping list, either to create
 * one or to rename one. onAttach binds the host activity as OnCompleteListener, a constructor or
 * the saved state in onCreate supplies name, position, new/edit flag and the seleccionRecetas
 * origin, and onCreateView builds the view, applies the stored color theme and wires the buttons.
 * A tap on the field's right-hand icon starts the speech recognizer, and its first result replaces
 * the text in onActivityResult. OK rejects empty names and names that already exist as a list,
 * then either opens ListaRecetasParaListaCompra with the name, when seleccionRecetas is set, or
 * returns the name to the listener and dismisses.
 */
package com.lorvinex.misrecetas.util;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.ListaRecetasParaListaCompra;
import com.lorvinex.misrecetas.R;

public class DialogoListasCompraFragment extends DialogFragment {
	
	// Constantes
	private static final int REQUEST_CODE_NR = 1000;	
	/**
	 * Preference file and key holding the color theme; reading works only while they match the
	 * names the value was stored under.
	 */
	private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String COLOR_PREFER = "colorPrefer";
	/**
	 * Extra key under which the new list name is handed to ListaRecetasParaListaCompra.
	 */
	private static final String NOMBRE_LISTA_COMPRA = "NOMBRE_LISTA_COMPRA";
	 
	
	// Atributos
	private Context mContext;
	/**
	 * The view fields are assigned in onCreateView, so they are usable only from there on.
	 */
	private EditText etLista;
	private TextView textNuevaLista;
	private ImageButton btnCancel, btnOk;
	/**
	 * Current name when renaming; prefills the field and is null for a new list.
	 */
	private String nombreLista;
	/**
	 * Not used here; it is only carried through and returned to the listener.
	 */
	private int posicion;	
	/**
	 * False changes the title to the edit text; it is passed on to the listener but does not
	 * affect the duplicate check.
	 */
	private boolean blnNuevo;
	
	// Origen del llamado al dialog
	private boolean seleccionRecetas;
	
	// Listener	 	
	private OnCompleteListener mListener;	 
	   
    // Interface	 	
    public interface OnCompleteListener {	 		
    	/**
    	 * Receives the trimmed name together with the flag and position the dialog was built with.
    	 */
    	public abstract void onComplete(String nombreLista, boolean blnNuevo,int posicion);	 		
    }	 
	    
    @Override	 	
    public void onAttach(Activity activity) {	
    	super.onAttach(activity); 	
    	// Stored again here because after a recreation only the empty constructor has run, so this
    	// is the only source of the context.
    	mContext = activity;
    	try {	 		
    		// A host that does not implement the interface makes the cast fail, and the rethrown
    		// exception names that activity.
    		mListener = (OnCompleteListener) activity;	 			
    		} catch (ClassCastException e) {	 			
    			throw new ClassCastException(activity.toString()+" must implement OnCompleteListener");   			
    	}	 
    }
    
	/**
	 * Used by the framework to rebuild the dialog, for example after a rotation. The fields come
	 * back from the saved state in onCreate and the context in onAttach.
	 */
	public DialogoListasCompraFragment() {
	}

    /**
     * Utilizado para insertar, de una lista de compras nuevas
     * @param context Contexto
     * @param seleccionRecetas True o false
     */
	public DialogoListasCompraFragment(Context context, boolean seleccionRecetas) {
		this.mContext = context;
		// nombreLista stays null and posicion 0, so the field starts empty and the listener would
		// receive position 0.
		this.blnNuevo = true;
		this.seleccionRecetas = seleccionRecetas;
	}
	
	/**
	 * Utilizado para editar la lista de compra
	 * @param context Contexto
	 * @param nombreLista Nombre de la lista
	 * @param blnNuevo True o false
	 * @param posicion Posición en la lidtadata
	 */
	public DialogoListasCompraFragment(Context context, String nombreLista, boolean blnNuevo, int posicion) {	
		this.mContext = context;
		this.nombreLista = nombreLista;	
		this.blnNuevo = blnNuevo;		
		this.posicion = posicion;	
		// Renaming always returns through the listener, never through the recipe list.
		this.seleccionRecetas = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state appears only when the fragment is recreated; the keys must match those
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			nombreLista = savedInstanceState.getString("nombreLista");
			posicion = savedInstanceState.getInt("posicion");
			blnNuevo = savedInstanceState.getBoolean("blnNuevo");
			seleccionRecetas = savedInstanceState.getBoolean("seleccionRecetas");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves all four values, including seleccionRecetas, so a recreated dialog keeps the same
		// OK behavior.
		outState.putString("nombreLista", nombreLista);
		outState.putInt("posicion", posicion);
		outState.putBoolean("blnNuevo", blnNuevo);
		outState.putBoolean("seleccionRecetas", seleccionRecetas);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the DialogFragment places the returned view in its dialog
		// itself.
		View rootView = inflater.inflate(R.layout.dialog_nueva_listacompra, container, false);		
		
		textNuevaLista = (TextView)rootView.findViewById(R.id.textNuevaLista);
		etLista = (EditText)rootView.findViewById(R.id.etLista);
		btnCancel = (ImageButton)rootView.findViewById(R.id.btnCancel);
		btnOk = (ImageButton)rootView.findViewById(R.id.btnOk);

		// Color
		setConfiguration();		
		
		// Titulo
		if(!blnNuevo)
			textNuevaLista.setText(getString(R.string.editar_lista_de_compra));
		// Prefills only when a real name was given; null or empty leaves the field blank.
		if(nombreLista != null && !"".equals(nombreLista))
			etLista.setText(nombreLista);		
		
		// Boton de reconocimiento de voz
		etLista.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				boolean handled = false;
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						// Treats the lift as a tap on the right compound drawable when its raw X
						// is at or past the field's right edge minus the drawable width; for
						// example, with right edge 700 and a 48-pixel icon, any X of 652 or more
						// starts recognition.
						if (motionEvent.getRawX() >= (etLista.getRight() - etLista.getCompoundDrawables()[2].getBounds().width())) {
							startVoiceRecognitionActivity(REQUEST_CODE_NR);
							// Returning true consumes the event, so the field itself does not
							// handle this lift.
							handled = true;
						}
					}
				return handled;
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Si el nombre de la lista no está vacío
				if(!"".equals(etLista.getText().toString().trim())) {
					DatabaseHandler db = new DatabaseHandler(mContext);
					// Que la lista no esté ya agregado
					if(db.existeListaCompra(etLista.getText().toString().trim())) {
						Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.msg_lista_existe, Toast. LENGTH_SHORT);
						toast.show();
					}
					else{
						
						// Si viene de la selección de recetas, se abre la lista de recetas
						if(seleccionRecetas == true){
							// The recipe list receives the name under NOMBRE_LISTA_COMPRA; on this
							// path the listener is not called and dismiss is not called here.
							Intent listaRecetas = new Intent(mContext, ListaRecetasParaListaCompra.class);
							listaRecetas.putExtra(NOMBRE_LISTA_COMPRA, etLista.getText().toString().trim());
					
							// FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back stack
							// and finishes the activities above it, instead of stacking a new
							// copy.
							listaRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(listaRecetas);							
						}
						else {
							// The dialog closes only after the listener has the name, so an empty
							// or duplicate name leaves it open for correction.
							mListener.onComplete(etLista.getText().toString().trim(), blnNuevo, posicion);
							dismiss();
						}						
					}					
				}else{
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.por_favor_introduce_un_nombre_de_lista, Toast. LENGTH_SHORT);
					toast.show();
				}
			}
		});
		
		// Solicitar foco
		etLista.requestFocus();
		// Keeps the soft keyboard up as soon as the dialog shows, next to the focused field.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		return rootView;
	}
	
	// Resultado del reconocimiento de voz
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
			
		// A cancelled or failed recognition leaves the current text untouched.
		if (resultCode == Activity.RESULT_OK) { 		
			switch (requestCode) {			
			case REQUEST_CODE_NR:			
				// EXTRA_MAX_RESULTS is 1, so entry 0 is the only suggestion, and it replaces
				// whatever was typed.
				ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				etLista.setText(thingsYouSaid.get(0));
				break;			
			}		
		}		
		System.gc();
	}
	
	// Lanzar la actividad de reconocimiento de voz
	private void startVoiceRecognitionActivity(int request_code) { 
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);	
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
		// Free-form model with a single result; the result comes back to this fragment under
		// request_code.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		startActivityForResult(intent, request_code);
	}
	
	/**
	 * Configuración de la pantalla
	 */
	private void setConfiguration() {
		SharedPreferences settings;		
		
		settings = getActivity().getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
		
		// Color
		int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
		
		// Each case colors the title background and both buttons alike; a value with no case keeps
		// the layout's defaults.
		switch (colorSel) {
		case CommonUtilities.VERDE:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.verde));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_verde);
			break;
		case CommonUtilities.AMARILLO:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.amarillo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			break;
		case CommonUtilities.NARANJA:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.naranja));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_naranja);
			break;
		case CommonUtilities.ROJO:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.rojo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rojo);
			break;
		case CommonUtilities.ROSA:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.rosa));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rosa);
			break;
		case CommonUtilities.MORADO:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.morado));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_morado);
			break;
		case CommonUtilities.AZUL:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.azul));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_azul);
			break;
		case CommonUtilities.GRIS:
			textNuevaLista.setBackgroundColor(getResources().getColor(R.color.gris));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_gris);
			break;			
		default:
			break;
		}		
	}
	
	// Método del evento onStart
    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();        
        // getDialog returns null when the fragment is not shown as a dialog, so the window is
        // resized only when one exists.
        if (dialog != null)
        { 
        	int width = ViewGroup.LayoutParams.MATCH_PARENT;
        	int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Done in onStart, once the dialog window exists: full screen width and only as tall
            // as the content.
            dialog.getWindow().setLayout(width, height);
        }
    }
}
