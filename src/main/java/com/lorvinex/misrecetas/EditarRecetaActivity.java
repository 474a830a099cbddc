package com.lorvinex.misrecetas;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaIngredientesEdit;
import com.lorvinex.misrecetas.adapters.AdaptadorListaPasosEdit;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.File;

/**
 * El formulario de NuevaRecetaActivity relleno con una receta guardada; al guardar la actualiza
 * y vuelve a la lista o a la busqueda de la que se vino.
 */
public class EditarRecetaActivity extends NuevaRecetaActivity {

	// Los adaptadores de las filas de edicion usan estos
	public static ListView lstIngredientes;
	public static ListView lstPasos;
	public static AdaptadorListaIngredientesEdit adaptador;
	public static AdaptadorListaPasosEdit adaptadorPasos;

	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String SEARCH = "SEARCH";
	private static final String DETALLE = "DETALLE";
	private static final String OBJ_RECETA = "objReceta";

	// Nombre con que esta guardada la receta
	private String nombreRecetaAnt;

	@Override
	protected void cargarReceta() {
		mActionBar.setTitle(R.string.editar_receta);
		Receta recibida = (Receta) getIntent().getSerializableExtra(OBJ_RECETA);
		Receta objReceta = db.getReceta(recibida.getNombreReceta());
		nombreRecetaAnt = objReceta.getNombreReceta();
		tipo = objReceta.getTipoReceta();
		etNombreReceta.setText(objReceta.getNombreReceta());
		etComentario.setText(objReceta.getComentario());
		spPersonas.setSelection(objReceta.getNumPersonas());
		spDificultad.setSelection(objReceta.getDificultad());
		ratingValoracion.setRating(objReceta.getValoracion());
		if (objReceta.getLstIngredientes() != null) {
			ingredientes.addAll(objReceta.getLstIngredientes());
		}
		if (objReceta.getLstPasos() != null) {
			pasos.addAll(objReceta.getLstPasos());
		}
		nombreFoto = objReceta.getNombreFoto();
		nombreFotoThumb = objReceta.getNombreFotoThumb();
		if (new File(nombreFotoThumb).exists()) {
			btnFoto.setImageBitmap(BitmapFactory.decodeFile(nombreFotoThumb));
		}
	}

	@Override
	protected void crearListas() {
		lstIngredientes = vistaIngredientes;
		lstPasos = vistaPasos;
		adaptador = new AdaptadorListaIngredientesEdit(this, ingredientes);
		adaptadorPasos = new AdaptadorListaPasosEdit(this, pasos);
		adaptadorIngredientes = adaptador;
		adaptadorDePasos = adaptadorPasos;
		lstIngredientes.setAdapter(adaptador);
		lstPasos.setAdapter(adaptadorPasos);
	}

	/**
	 * Conservar el nombre no cuenta como nombre ocupado.
	 */
	@Override
	protected boolean nombreOcupado(String nombreMayusculas) {
		return !nombreMayusculas.equals(nombreRecetaAnt) && super.nombreOcupado(nombreMayusculas);
	}

	@Override
	protected boolean grabar(Receta objReceta) {
		return db.updateReceta(objReceta, nombreRecetaAnt);
	}

	@Override
	protected void irTrasGuardar() {
		volver();
	}

	/**
	 * Vuelve a la busqueda o a la lista de la que se vino.
	 */
	@Override
	protected void volver() {
		if (SEARCH.equals(getIntent().getStringExtra(ORIGEN))) {
			Intent search = new Intent(getApplicationContext(), SearchActivity.class);
			search.putExtra(ORIGEN, DETALLE);
			search.putExtra(QUERY, getIntent().getStringExtra(QUERY));
			Utilidades.irA(this, search);
		} else {
			super.irTrasGuardar();
		}
	}
}
