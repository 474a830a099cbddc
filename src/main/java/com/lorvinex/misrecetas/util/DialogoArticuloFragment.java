/*
 * Shows a dialog where the user types, or dictates, the name of a shopping-list article, either a
 * new one or an edit of an existing one, and hands the trimmed name back to the hosting activity.
 * onAttach binds that activity as the OnCompleteListener, a constructor or the saved state in
 * onCreate supplies the list name, original text, new/edit flag and position, and onCreateView
 * builds the view, applies the stored color theme and wires the buttons. A touch on the field's
 * right-hand icon launches the speech recognizer, whose first result arrives in onActivityResult
 * and replaces the text. OK only reaches the listener and dismisses when the text is non-empty and
 * not already an article of that list.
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

import com.lorvinex.misrecetas.R;

public class DialogoArticuloFragment extends DialogFragment {
	
	// Constantes
	private static final int REQUEST_CODE_NR = 1000;
	/**
	 * Preference file and key from which setConfiguration reads the color theme; reading works
	 * only while they match the names the value was stored under.
	 */
	private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String COLOR_PREFER = "colorPrefer";	
	
	// Atributos
	private Context mContext;
	/**
	 * The view fields are assigned in onCreateView, so they are usable only from there on.
	 */
	private EditText etArticulo;
	private TextView textNuevoArticulo;
	private ImageButton btnCancel, btnOk;
	
	/**
	 * Name of the shopping list whose articles the OK button checks for duplicates.
	 */
	private String nombreLista;	
	/**
	 * True for an insert, false for an edit; an edit changes the title and skips the duplicate
	 * check when the name is unchanged.
	 */
	private boolean blnNuevo;
	/**
	 * Original name when editing: it prefills the field and is compared with the new text on OK.
	 */
	private String textoArticulo;
	/**
	 * Not used here; it is only carried through and returned to the listener.
	 */
	private int posicion;
	
	 // Listener
	private OnCompleteListener mListener;	 
   
    // Interface
    public interface OnCompleteListener {
    	/**
    	 * Receives the trimmed text together with the flag and position the dialog was built with.
    	 */
    	public abstract void onComplete(String texto, boolean blnNuevo, int posicion);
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
	public DialogoArticuloFragment() {
	}

	/**
	 * Constructor para insertar un nuevo artículo
	 * @param context Contexto
	 * @param nombreLista Nombre lista de compra
	 */
	public DialogoArticuloFragment(Context context, String nombreLista) {		
		this.mContext = context;		
		this.nombreLista = nombreLista;		
		// textoArticulo stays null and posicion 0, so nothing is prefilled and the listener
		// receives position 0.
		blnNuevo = true;
	}
	
	
	/**
	 * Constructor para editar un artículo
	 * @param context Contexto
	 * @param nombreLista Nombre lista de compra
	 * @param nombreArticulo Nombre del articulo
	 * @param blnNuevo Para saber si es nuevo artículo o es edición
	 * @param posicion Posición del articulo en la lista
	 */
	public DialogoArticuloFragment(Context context, String nombreLista, String nombreArticulo, boolean blnNuevo, int posicion) {	
		this.mContext = context;
		this.nombreLista = nombreLista;	
		this.textoArticulo = nombreArticulo;
		this.blnNuevo = blnNuevo;		
		this.posicion = posicion;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null state appears only when the fragment is recreated; the keys must match those
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			nombreLista = savedInstanceState.getString("nombreLista");
			textoArticulo = savedInstanceState.getString("textoArticulo");
			blnNuevo = savedInstanceState.getBoolean("blnNuevo");
			posicion = savedInstanceState.getInt("posicion");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the four values the constructors set, because the framework rebuilds the fragment
		// with the empty constructor.
		outState.putString("nombreLista", nombreLista);
		outState.putString("textoArticulo", textoArticulo);
		outState.putBoolean("blnNuevo", blnNuevo);
		outState.putInt("posicion", posicion);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the DialogFragment places the returned view in its dialog
		// itself.
		View rootView = inflater.inflate(R.layout.dialog_nuevo_articulo, container, false);		
		
		textNuevoArticulo = (TextView)rootView.findViewById(R.id.textNuevoArticulo);
		etArticulo = (EditText)rootView.findViewById(R.id.etArticulo);
		btnCancel = (ImageButton)rootView.findViewById(R.id.btnCancel);
		btnOk = (ImageButton)rootView.findViewById(R.id.btnOk);
		
		// Titulo
		if(!blnNuevo)
			textNuevoArticulo.setText(getString(R.string.editar_articulo));
		// Prefills only when editing with a real name; a null or empty text leaves the field
		// blank.
		if(textoArticulo != null && !"".equals(textoArticulo))
			etArticulo.setText(textoArticulo);		
		
		// Configuración
		setConfiguration();
		
		// Boton de reconocimiento de voz
		etArticulo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				boolean handled = false;
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						// Treats the lift as a tap on the right compound drawable when its raw X
						// is at or past the field's right edge minus the drawable width; for
						// example, with right edge 700 and a 48-pixel icon, any X of 652 or more
						// starts recognition.
						if (motionEvent.getRawX() >= (etArticulo.getRight() - etArticulo.getCompoundDrawables()[2].getBounds().width())) {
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
				// Whitespace-only input trims to an empty string and gets the please-enter toast.
				if(!"".equals(etArticulo.getText().toString().trim())){
					DatabaseHandler db = new DatabaseHandler(mContext);
					// The duplicate check only looks at the articles of nombreLista; an edited
					// article keeping its own name is no duplicate.
					if((blnNuevo || !etArticulo.getText().toString().trim().equals(textoArticulo)) && db.existeArticulo(nombreLista, etArticulo.getText().toString().trim())){
						Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.msg_articulo_existe, Toast.LENGTH_SHORT);
						toast.show();
					}else{
						// The dialog closes only on this path, so a duplicate or empty name leaves
						// it open for correction.
						mListener.onComplete(etArticulo.getText().toString().trim(), blnNuevo, posicion);
						dismiss();
					}					
				}else{
					Toast toast = Toast.makeText(mContext, R.string.por_favor_introduce_un_articulo, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
		
  	  	// Solicitar foco
		etArticulo.requestFocus();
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
				etArticulo.setText(thingsYouSaid.get(0));
				break;			
			}		
		}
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
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.verde));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_verde);
			break;
		case CommonUtilities.AMARILLO:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.amarillo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			break;
		case CommonUtilities.NARANJA:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.naranja));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_naranja);
			break;
		case CommonUtilities.ROJO:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.rojo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rojo);
			break;
		case CommonUtilities.ROSA:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.rosa));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rosa);
			break;
		case CommonUtilities.MORADO:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.morado));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_morado);
			break;
		case CommonUtilities.AZUL:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.azul));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_azul);
			break;
		case CommonUtilities.GRIS:
			textNuevoArticulo.setBackgroundColor(getResources().getColor(R.color.gris));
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
