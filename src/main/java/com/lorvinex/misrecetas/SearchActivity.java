/*
 * Recipe search screen with a selectable sort order. The search button and the keyboard's search
 * key both pass the trimmed text to buscar. buscar reads matching recipes from DatabaseHandler
 * using the current tipoOrden and replaces the static adaptador and listMisRecetas. Choosing an
 * order from the menu stores it and re-runs the stored query. Back and up both lead to
 * MainActivity.
 */
package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaRecetas;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Busca recetas cuyo nombre contiene el texto. Al volver de una receta (ORIGEN DETALLE) repite la
 * busqueda que recibe en QUERY. El orden elegido en el menu vale para la busqueda hecha y las
 * siguientes.
 */
public class SearchActivity extends ActionBarActivity {

	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String DETALLE = "DETALLE";

	// AdaptadorListaRecetas los refresca al borrar una receta
	public static AdaptadorListaRecetas adaptador;
	public static ListView listMisRecetas;

	private EditText etBuscar;
	/**
	 * Stays null until the first search, so choosing an order before any search re-runs nothing.
	 */
	private String query;
	/**
	 * Starts at 0, the first entry of the order titles (name).
	 */
	private int tipoOrden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		Utilidades.prepararActionBar(this, getString(R.string.buscar));

		listMisRecetas = (ListView) findViewById(R.id.lista);
		etBuscar = (EditText) findViewById(R.id.etBuscar);
		findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buscar(etBuscar.getText().toString().trim());
			}
		});
		etBuscar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					buscar(etBuscar.getText().toString().trim());
					// Returning true consumes the search action; any other action returns false
					// and keeps its default handling.
					return true;
				}
				return false;
			}
		});

		// This local shadows the field; the field is set only inside buscar.
		String query = getIntent().getStringExtra(QUERY);
		if (DETALLE.equals(getIntent().getStringExtra(ORIGEN)) && query != null) {
			etBuscar.setText(query);
			buscar(query);
		}
	}

	/**
	 * Cada busqueda lleva su propio adaptador, que guarda la consulta para volver a ella.
	 */
	private void buscar(String query) {
		this.query = query;
		List<Receta> lstRecetas = new DatabaseHandler(getApplicationContext()).getRecetasNombre(tipoOrden, query);
		// A null result becomes an empty list, so the old results are still cleared.
		if (lstRecetas == null) {
			lstRecetas = new ArrayList<Receta>();
		}
		adaptador = new AdaptadorListaRecetas(this, lstRecetas, 1, query);
		listMisRecetas.setAdapter(adaptador);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utilidades.addOpcionesOrden(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu ids are order plus one: id 3 gives order 2, while ids outside 1 to 5 give -1 and go
		// to super.
		int orden = Utilidades.getOrden(item);
		if (orden >= 0) {
			tipoOrden = orden;
			if (query != null) {
				buscar(query);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow set by prepararActionBar follows the same path as back.
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// irA clears the screens above MainActivity and finishes this one.
		Utilidades.irA(this, new Intent(getApplicationContext(), MainActivity.class));
	}
}
