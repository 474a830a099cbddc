/*
 * Loads the saved menus from DatabaseHandler into a list shared with AdaptadorListaMenus and
 * reloads it after every change. The add action opens DialogoMenuFragment. Its onComplete callback
 * either adds a menu with the given name or renames the menu at posicion, then rereads everything.
 * Back and up return to MainActivity.
 */
package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaMenus;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoMenuFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Los menus guardados, en el orden en que se crearon.
 */
public class ListaMenusActivity extends ActionBarActivity implements DialogoMenuFragment.OnCompleteListener {

	// AdaptadorListaMenus los usa para abrir el dialogo de edicion y refrescar la lista
	public static DialogoMenuFragment dFragment;
	public static FragmentManager fm;
	public static AdaptadorListaMenus adaptador;
	public static ListView lstMenus;

	private static final int MENU_NUEVO_MENU = 1;

	/**
	 * Refilled in place by recargar, so the adapter always holds the same list object.
	 */
	private final List<MenuRecetas> menus = new ArrayList<MenuRecetas>();
	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_scroll);

		Utilidades.prepararActionBar(this, getString(R.string.menus));

		db = new DatabaseHandler(getApplicationContext());
		// Set in onCreate, before the add action or the adapter can show a dialog with it.
		fm = getSupportFragmentManager();
		lstMenus = (ListView) findViewById(R.id.lista);
		adaptador = new AdaptadorListaMenus(this, menus);
		lstMenus.setAdapter(adaptador);
		recargar();
	}

	private void recargar() {
		menus.clear();
		List<MenuRecetas> lstGuardados = db.getMenus();
		// A null result from the database leaves the list empty.
		if (lstGuardados != null) {
			menus.addAll(lstGuardados);
		}
		adaptador.refreshView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_NUEVO_MENU, Menu.NONE, R.string.nuevo_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_NUEVO_MENU) {
			dFragment = new DialogoMenuFragment(this);
			dFragment.show(fm, "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onComplete(String nombre, boolean blnNuevo, int posicion) {
		// Only the first character is upper-cased, so "ensalada de PASTA" becomes "Ensalada de
		// PASTA". The name needs at least one character.
		String nombreMenu = Character.toUpperCase(nombre.charAt(0)) + nombre.substring(1);
		if (blnNuevo) {
			db.addMenu(nombreMenu);
		} else {
			// posicion indexes menus. That object gets the new name and is then written with
			// updateMenu.
			MenuRecetas objMenu = menus.get(posicion);
			objMenu.setNombreMenu(nombreMenu);
			db.updateMenu(objMenu);
		}
		// Rereads from the database, so the list shows the stored state after either branch.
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
