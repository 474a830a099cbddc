/*
 * Keeps the articles of one shopping list in a list shown by the adapter. Every change is written
 * to DatabaseHandler first, and recargar then reloads the list whole. The add action opens
 * DialogoArticuloFragment. Its onComplete callback either inserts a new article or renames the one
 * at the given position. Back and up go to the shopping lists screen.
 */
package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaArticulos;
import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.ListaCompra;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoArticuloFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Los articulos de la lista de la compra recibida en objListaCompra.
 */
public class ListaArticulosActivity extends ActionBarActivity implements DialogoArticuloFragment.OnCompleteListener {

	// AdaptadorListaArticulos los usa para abrir el dialogo de edicion y refrescar la lista
	public static DialogoArticuloFragment dFragment;
	public static FragmentManager fm;
	public static AdaptadorListaArticulos adaptador;
	public static ListView lstArticulos;

	private static final String OBJ_LISTA_COMPRA = "objListaCompra";
	private static final int MENU_NUEVO_ARTICULO = 1;

	/**
	 * The same list object the adapter holds. recargar clears and refills it in place, so the
	 * adapter keeps seeing current data.
	 */
	private final List<Articulo> articulos = new ArrayList<Articulo>();
	private String nombreLista;
	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_scroll);

		// Only the list name is kept. It is used both for the database read and for new articles.
		nombreLista = ((ListaCompra) getIntent().getSerializableExtra(OBJ_LISTA_COMPRA)).getNombreLista();

		Utilidades.prepararActionBar(this, nombreLista);

		db = new DatabaseHandler(getApplicationContext());
		// Set in onCreate, before the add action or the adapter can show a dialog with it.
		fm = getSupportFragmentManager();
		lstArticulos = (ListView) findViewById(R.id.lista);
		adaptador = new AdaptadorListaArticulos(this, articulos);
		lstArticulos.setAdapter(adaptador);
		recargar();
	}

	private void recargar() {
		articulos.clear();
		List<Articulo> lstGuardados = db.getListaArticulos(nombreLista);
		// A null result from the database leaves the list empty.
		if (lstGuardados != null) {
			articulos.addAll(lstGuardados);
		}
		adaptador.refreshView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_NUEVO_ARTICULO, Menu.NONE, R.string.nuevo_articulo).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NUEVO_ARTICULO) {
			dFragment = new DialogoArticuloFragment(this, nombreLista);
			dFragment.show(fm, "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onComplete(String texto, boolean blnNuevo, int posicion) {
		if (blnNuevo) {
			db.addArticulos(new Articulo(nombreLista, texto, 0, 0, ""));
		} else {
			// posicion indexes articulos, so it must match the row that was edited. The text
			// before the edit goes to updateArticulo together with the changed object.
			Articulo objArticulo = articulos.get(posicion);
			String articuloAnt = objArticulo.getArticulo();
			objArticulo.setArticulo(texto);
			db.updateArticulo(objArticulo, articuloAnt);
		}
		// Reloading after either branch shows exactly what the database now holds.
		recargar();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		Utilidades.irA(this, new Intent(getApplicationContext(), ListasCompraActivity.class));
	}
}
