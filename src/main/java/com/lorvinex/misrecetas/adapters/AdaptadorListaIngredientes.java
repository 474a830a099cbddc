/*
 * Backs an editable ingredient list for NuevaRecetaActivity, where each row shows a 1-based
 * number, an EditText bound to one Ingrediente and a delete button. Text is copied back into the
 * list when a field loses focus. Deleting a row removes it from the list and has the activity's
 * static adapter and ListView redraw and resize. A tap on the field's right drawable launches
 * speech recognition. The list passed in is kept by reference, so edits and removals change the
 * caller's data directly, and each row finds its list index through view tags rewritten on every
 * getView.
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
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.List;

public final class AdaptadorListaIngredientes extends BaseAdapter {

	private List<Ingrediente> listIngredientes = null;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * True only while a delete click is running, so the focus-loss handler skips writing text back
	 * into the list during removal and refresh.
	 */
	private boolean blnBorrado = false;

	public AdaptadorListaIngredientes(Context contexto, List<Ingrediente> items) {
		this.mContext = contexto;
		this.listIngredientes = items;
	}

	@Override
	public int getCount() {
		return listIngredientes.size();
	}

	@Override
	public Ingrediente getItem(int position) {
		return listIngredientes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holderRef;
		ViewHolder holder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_ingredientes, parent,
					false);

			holder = new ViewHolder();
			holder.numIngrediente = (TextView) convertView
					.findViewById(R.id.numIngrediente);
			holder.textoIngrediente = (EditText) convertView
					.findViewById(R.id.etIngrediente);
			holder.btnEliminarIngrediente = (ImageButton) convertView
					.findViewById(R.id.btnEliminarIngrediente);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is written to the button's tag on every bind because a recycled row still
		// carries the tag of its earlier position; the click handler reads it back.
		holder.btnEliminarIngrediente.setTag(Integer.valueOf(position));

		Ingrediente objIngrediente = getItem(position);
		holder.numIngrediente.setText(String.valueOf((position + 1)) + "-");
		holder.textoIngrediente.setText(objIngrediente.getIngrediente());
		// Example: position 3 gets id 2003 and tag "2003 3"; the listeners use the second token as
		// the list index and the first as the id handed to voice recognition.
		holder.textoIngrediente.setId(2000 + position);
		holder.textoIngrediente.setTag(holder.textoIngrediente.getId() + " "
				+ String.valueOf(position));
		holder.textoIngrediente
				.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On focus gain, or on focus loss during a delete, no text is saved and
						// the steps list is resized instead.
						if (!hasFocus && !blnBorrado) {
							String strTag = v.getTag().toString();
							int posicion = Integer.parseInt(strTag.split(" ")[1]);
							EditText txtIngrediente = (EditText) v;
							listIngredientes.get(posicion).setIngrediente(
									txtIngrediente.getText().toString());
						} else {
							Utilidades.setListViewHeightBasedOnChildren(NuevaRecetaActivity.lstPasos);
						}

					}
				});

		 holderRef = holder;
		holder.textoIngrediente.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right-hand slot of getCompoundDrawables, which returns left, top,
				// right, bottom.
				final int DRAWABLE_RIGHT = 2;
				boolean blnEjecutado = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The tap counts as hitting the drawable when its raw X lies within the
					// drawable's width of the field's right edge.
					if (event.getRawX() >= (holderRef.textoIngrediente
							.getRight() - holderRef.textoIngrediente
							.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
							.width())) {
						// A tap on the right drawable starts voice recognition
						String strTag = v.getTag().toString();
						String[] values = strTag.split(" ");
						int id = Integer.parseInt(values[0]);
						int posicion = Integer.parseInt(values[1]);
						startVoiceRecognitionActivity(2000, id, posicion);
						blnEjecutado = true;
					}
				}
				// True consumes the event only when recognition was started; any other touch falls
				// through to normal editing.
				return blnEjecutado;
			}
		});

		holder.btnEliminarIngrediente
				.setOnFocusChangeListener(new ImageButton.OnFocusChangeListener() {


					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus fires a click, so focusing the button deletes the row just
						// as tapping it does.
						if (hasFocus) {
							
							holderRef.btnEliminarIngrediente.performClick();
						}

					}
				});

		holder.btnEliminarIngrediente
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						blnBorrado = true;
						Integer posicion = (Integer) holderRef.btnEliminarIngrediente
								.getTag();
						// intValue() selects remove(int) by index; passing the Integer itself
						// would call remove(Object) and match no Ingrediente.
						listIngredientes.remove(posicion.intValue());
						refreshView();
						blnBorrado = false;

					}
				});

		return convertView;
	}

	/*
	 * Funcion que refresca los datos del listView. con NotifyDataSetChanged
	 */

	public void refreshView() {
		// Works through NuevaRecetaActivity's static adapter and ListView rather than this
		// instance, then resizes the ListView to fit all rows.
		NuevaRecetaActivity.adaptador.notifyDataSetChanged();
		NuevaRecetaActivity.lstIngredientes.invalidate();
		Utilidades
				.setListViewHeightBasedOnChildren(NuevaRecetaActivity.lstIngredientes);
	}

	class ViewHolder {
		TextView numIngrediente;
		EditText textoIngrediente;
		ImageButton btnEliminarIngrediente;
	}

	/**
	 * Records the field id and list position on the MisRecetas application object, then starts a
	 * free-form recognizer for at most one result with the given request code. mContext must be an
	 * Activity and its application a MisRecetas, or the casts throw ClassCastException.
	 */
	private void startVoiceRecognitionActivity(int requestCode, int idEditText,
			int position) {
		((MisRecetas) mContext.getApplicationContext())
				.setIdEditTextVoiceRecognizer(idEditText);
		((MisRecetas) mContext.getApplicationContext())
				.setPositionEditText(position);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass()
				.getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		((Activity) mContext).startActivityForResult(intent, requestCode);

	}

}
