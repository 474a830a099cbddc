package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaCompra;
import com.lorvinex.misrecetas.beans.ListaCompra;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoListasCompraFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Las listas de la compra con sus articulos y pendientes. Se crean vacias o a partir de recetas.
 */
public class ListasCompraActivity extends ActionBarActivity implements DialogoListasCompraFragment.OnCompleteListener {

	// AdaptadorListaCompra los usa para abrir el dialogo de edicion y refrescar la lista
	public static DialogoListasCompraFragment dFragment;
	public static FragmentManager fm;
	public static AdaptadorListaCompra adaptador;
	public static ListView lstCompras;

	private static final int MENU_NUEVA_LISTA = 1;
	private static final int MENU_LISTA_RECETAS = 2;

	private final List<ListaCompra> listas = new ArrayList<ListaCompra>();
	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_scroll);

		Utilidades.prepararActionBar(this, getString(R.string.listas_compra));

		db = new DatabaseHandler(getApplicationContext());
		fm = getSupportFragmentManager();
		lstCompras = (ListView) findViewById(R.id.lista);
		adaptador = new AdaptadorListaCompra(this, listas);
		lstCompras.setAdapter(adaptador);
		recargar();
	}

	/**
	 * Vuelve a leer las listas, con los nombres tal como quedaron guardados y sus contadores.
	 */
	private void recargar() {
		listas.clear();
		List<ListaCompra> lstGuardadas = db.getListasCompra();
		if (lstGuardadas != null) {
			listas.addAll(lstGuardadas);
		}
		adaptador.refreshView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_NUEVA_LISTA, Menu.NONE, R.string.nueva_lista).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_LISTA_RECETAS, Menu.NONE, R.string.lista_desde_recetas).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NUEVA_LISTA || item.getItemId() == MENU_LISTA_RECETAS) {
			// Desde recetas, el dialogo abre la eleccion de recetas en lugar de llamar a onComplete
			dFragment = new DialogoListasCompraFragment(this, item.getItemId() == MENU_LISTA_RECETAS);
			dFragment.show(fm, "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onComplete(String nombreLista, boolean blnNuevo, int posicion) {
		if (blnNuevo) {
			db.addListaCompra(Character.toUpperCase(nombreLista.charAt(0)) + nombreLista.substring(1));
		} else {
			ListaCompra objListaCompra = listas.get(posicion);
			String nombreAnt = objListaCompra.getNombreLista();
			objListaCompra.setNombreLista(nombreLista);
			db.updateListaCompra(objListaCompra, nombreAnt);
		}
		recargar();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		Utilidades.irA(this, new Intent(getApplicationContext(), MainActivity.class));
	}
}
