package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorCreadorMenus;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoNuevaRecetaFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Los huecos de un menu, uno por receta. Un hueco nuevo esta vacio hasta que se elige su receta;
 * los huecos vacios solo viven en memoria y viajan de pantalla en pantalla dentro de QUERY, los
 * tipos de todos los huecos unidos por '#'.
 */
public class CreadorMenusActivity extends ActionBarActivity implements DialogoNuevaRecetaFragment.OnCompleteListener {

	// AdaptadorCreadorMenus los refresca al borrar un hueco
	public static AdaptadorCreadorMenus adaptador;
	public static ListView listCreadorMenu;

	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String OBJ_MENU = "objMenu";
	private static final String OBJ_RECETA = "objReceta";
	private static final int MENU_ANADIR = 1;

	private MenuRecetas objMenu;
	private final List<RecetaMenu> huecos = new ArrayList<RecetaMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());

		// De vuelta de otra pantalla puede llegar solo la receta del menu
		objMenu = (MenuRecetas) getIntent().getSerializableExtra(OBJ_MENU);
		if (objMenu == null) {
			objMenu = db.getMenuRecetas(((RecetaMenu) getIntent().getSerializableExtra(OBJ_RECETA)).getIdMenu());
		}

		Utilidades.prepararActionBar(this, objMenu.getNombreMenu());

		// Cada tipo de QUERY toma un hueco guardado de ese tipo o, si no queda, uno vacio
		List<RecetaMenu> guardados = db.getListaRecetasMenu(objMenu.getIdMenu());
		if (guardados == null) {
			guardados = new ArrayList<RecetaMenu>();
		}
		String query = getIntent().getStringExtra(QUERY);
		if (query != null && !"".equals(query)) {
			for (String strTipo : query.split("#")) {
				int tipo = Integer.parseInt(strTipo);
				RecetaMenu hueco = new RecetaMenu(objMenu.getIdMenu(), objMenu.getNombreMenu(), "", tipo, "");
				for (RecetaMenu guardado : guardados) {
					if (guardado.getTipoReceta() == tipo) {
						hueco = guardado;
						break;
					}
				}
				guardados.remove(hueco);
				huecos.add(hueco);
			}
		}
		huecos.addAll(guardados);

		listCreadorMenu = (ListView) findViewById(R.id.lista);
		adaptador = new AdaptadorCreadorMenus(this, huecos, (MisRecetas) getApplication(), objMenu);
		listCreadorMenu.setAdapter(adaptador);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ANADIR, Menu.NONE, R.string.anadir_receta).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ANADIR) {
			new DialogoNuevaRecetaFragment().show(getSupportFragmentManager(), "tipo");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Añade un hueco vacio del tipo elegido.
	 */
	@Override
	public void onCompleteNuevaReceta(int tipo) {
		huecos.add(new RecetaMenu(objMenu.getIdMenu(), objMenu.getNombreMenu(), "", tipo, ""));
		adaptador.refreshView();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		Utilidades.irA(this, new Intent(getApplicationContext(), ListaMenusActivity.class));
	}
}
