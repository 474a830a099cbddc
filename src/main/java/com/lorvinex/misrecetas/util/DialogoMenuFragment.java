/*
 * Shows a dialog where the user types or dictates a menu name, then hands the trimmed name back to
 * the hosting activity with the new-or-edit flag and position it was opened with. The activity
 * must implement OnCompleteListener, which onAttach checks. The name, flag and position survive
 * recreation through onSaveInstanceState and onCreate. onCreateView builds the views, colours them
 * from the stored preference, and makes a tap on the field's right drawable open speech
 * recognition, whose best match comes back through onActivityResult into the same field. OK
 * reports a name only when it is non-blank and existeMenu on a new DatabaseHandler returns false.
 */
package com.lorvinex.misrecetas.util;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.R;

public class DialogoMenuFragment extends DialogFragment {

	/**
	 * Used to build the DatabaseHandler on OK. Either argument constructor sets it, and onAttach
	 * sets it again, so after recreation through the no-argument constructor it still has a value.
	 */
	private Context mContext;
	private TextView textNuevoMenu;
	private EditText etNombreMenu;
	private ImageButton btnCancel;
	private ImageButton btnOk;
	
	/**
	 * These three are handed back unchanged to onComplete, and nombreMenu also pre-fills the
	 * field. blnNuevo false swaps the title for the edit text.
	 */
	private String nombreMenu;
	private boolean blnNuevo;
	private int posicion;
	
	/**
	 * Request code for the speech activity; onActivityResult acts only on results that carry this
	 * value.
	 */
	private static final int REQUEST_CODE_NR = 1000;
	
	/**
	 * Gets the trimmed name plus the flag and position this dialog was given, so the host knows
	 * whether to add or replace.
	 */
	public interface OnCompleteListener {
		 void onComplete(String nombre, boolean blnNuevo, int posicion);
	}
	private OnCompleteListener mListener;
	// make sure the Activity implemented it
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		// The cast makes a host without the callback fail as soon as the dialog attaches, with a
		// message naming the activity, rather than later when OK is pressed.
		try {
			this.mListener = (OnCompleteListener)activity;
		}
		catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
		}
	}		
	
	/**
	 * Used by the framework to rebuild the dialog, for example after a rotation. The fields come
	 * back from the saved state in onCreate and the context in onAttach.
	 */
	public DialogoMenuFragment() {
	}

	/**
	 * New-menu case: blnNuevo is true, the name stays null so the field starts empty, and posicion
	 * stays 0.
	 */
	public DialogoMenuFragment(Context context){
		this.mContext = context;
		this.blnNuevo = true;
	}
	
	/**
	 * Edit case: the given name pre-fills the field, and posicion is returned as given so the
	 * caller can locate the item.
	 */
	public DialogoMenuFragment(Context context, String nombreMenu, boolean blnNuevo, int posicion){
		this.mContext = context;
		this.nombreMenu = nombreMenu;
		this.blnNuevo = blnNuevo;
		this.posicion = posicion;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on first creation, when the constructor values stand. On recreation the saved
		// values replace the defaults left by the no-argument constructor.
		if (savedInstanceState != null) {
			nombreMenu = savedInstanceState.getString("nombreMenu");
			blnNuevo = savedInstanceState.getBoolean("blnNuevo");
			posicion = savedInstanceState.getInt("posicion");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("nombreMenu", nombreMenu);
		outState.putBoolean("blnNuevo", blnNuevo);
		outState.putInt("posicion", posicion);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_nuevo_menu, container, false);
		
		textNuevoMenu = (TextView)rootView.findViewById(R.id.textNuevoMenu);
		etNombreMenu = (EditText)rootView.findViewById(R.id.etNombreMenu);
		btnCancel = (ImageButton)rootView.findViewById(R.id.btnCancel);
		btnOk = (ImageButton)rootView.findViewById(R.id.btnOk);
		
		// Must come after the findViewById calls, because it sets backgrounds on these views.
		setConfiguration();
		
		if(!blnNuevo) textNuevoMenu.setText(getString(R.string.editar_menu));
		// A null or empty name leaves the field as the layout defines it.
		if (nombreMenu != null && !"".equals(nombreMenu)) etNombreMenu.setText(nombreMenu);

		etNombreMenu.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
			       
			    // Index 2 of getCompoundDrawables is the right drawable. On finger lift, if the
			    // field's right edge is at 1000 and that drawable is 80 wide, a raw x of 920 or
			    // more starts voice input and consumes the event. Anything else returns false, so
			    // the EditText handles the touch normally.
			    if(event.getAction() == MotionEvent.ACTION_UP) {
			        // Touch on the right drawable starts voice input
			        if(event.getRawX() >= (etNombreMenu.getRight() - etNombreMenu.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
			        	// startActivityForResult is called on the fragment, so the result comes
			        	// back to this fragment's onActivityResult.
			        	startVoiceRecognitionActivity(REQUEST_CODE_NR);
			            return true;
			        }
			    }
				return false;
			}
		});

		btnCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();							
			}
		});

		btnOk.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so a name of only spaces counts as empty
				// and gets the please-enter-a-name toast.
				if (!"".equals(etNombreMenu.getText().toString().trim())){
					DatabaseHandler db = new DatabaseHandler(mContext);
				 	// The same trimmed text is looked up and reported, so "  Cena " is checked and
				 	// returned as "Cena". If existeMenu returns true, a toast shows and the dialog
				 	// stays open for another try.
				 	if(db.existeMenu(etNombreMenu.getText().toString().trim())){
						Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.ya_existe_una_menu_con_ese_nombre, Toast.LENGTH_SHORT);
						toast.show();
					}
					else{
						// The only path that reports a name; Cancel dismisses without calling the
						// listener.
						mListener.onComplete(etNombreMenu.getText().toString().trim(), blnNuevo, posicion);
						dismiss();	
					}
				}
				else{
					Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.por_favor_introduce_un_nombre_de_menu, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	
		// Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard on the name field as soon
		// as the dialog shows.
		etNombreMenu.requestFocus();
		getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		return rootView;
	}
	

	 /**
     * Handle the results from the recognition activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed recognition leaves the field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_NR:
					// Put the best recognition match into the name field
					ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// startVoiceRecognitionActivity asks for one result, so the first match is the
					// one used. It replaces any text already typed.
					etNombreMenu.setText(matches.get(0));
					
					break;
			}
		}
	}

	/**
	 * Builds a free-form speech recognition request for a single result, tagged with this class's
	 * package name.
	 */
	private void startVoiceRecognitionActivity(int req_code) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		startActivityForResult(intent, req_code);
	}

	private static final String LOCAL_PREFERENCES = "localPreferences";  
    private static final String COLOR_PREFER = "colorPrefer";
	/**
	 * Reads colorPrefer from the private localPreferences file, using VERDE when nothing is
	 * stored. It paints the title background and both buttons in that colour. A value that matches
	 * no case leaves the layout's own backgrounds.
	 */
	private void setConfiguration(){
		int colorSel = this.getActivity().getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE).getInt(COLOR_PREFER, CommonUtilities.VERDE);
		
		switch(colorSel){
		case CommonUtilities.VERDE:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.verde));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_verde);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_verde);
			break;
		case CommonUtilities.AMARILLO:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.amarillo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_amarillo);
			break;
		case CommonUtilities.NARANJA:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.naranja));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_naranja);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_naranja);
			break;
		case CommonUtilities.ROJO:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.rojo));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rojo);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rojo);
			break;
		case CommonUtilities.ROSA:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.rosa));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_rosa);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_rosa);
			break;
		case CommonUtilities.MORADO:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.morado));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_morado);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_morado);
			break;
		case CommonUtilities.AZUL:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.azul));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_azul);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_azul);
			break;
		case CommonUtilities.GRIS:
			textNuevoMenu.setBackgroundColor(getResources().getColor(R.color.gris));
			btnCancel.setBackgroundResource(R.drawable.boton_redondo_gris);
			btnOk.setBackgroundResource(R.drawable.boton_redondo_gris);
			break;	
		}		
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen width but
	    // only as tall as its content. getDialog is null when the fragment is shown as an embedded
	    // view, so the size is set only when a dialog exists.
	    int width = LayoutParams.MATCH_PARENT;
	    int height = LayoutParams.WRAP_CONTENT;
	
	    Dialog dialog = getDialog();
	    if (dialog != null)
	        dialog.getWindow().setLayout(width, height);

	}
}
