package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaTiposRecetas;
import com.lorvinex.misrecetas.adapters.AdaptadorLorvinex;
import com.lorvinex.misrecetas.beans.Lorvinex;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.DialogoNuevaRecetaFragment;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pantalla de inicio: los seis tipos de receta y, desde la barra de accion, el resto de la app.
 */
public class MainActivity extends ActionBarActivity implements DialogoNuevaRecetaFragment.OnCompleteListener {

	private static final String TIPO = "tipo";
	private static final int MENU_NUEVA_RECETA = 1;
	private static final int MENU_BUSCAR = 2;
	private static final int MENU_LISTAS_COMPRA = 3;
	private static final int MENU_MENUS = 4;
	private static final int MENU_MENSAJES = 5;
	private static final int MENU_CONFIGURACION = 6;

	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setTitle(R.string.app_name);
		Utilidades.setColorActionBar(this, mActionBar);

		// La posicion de cada fila es su tipo de receta, de 0 a 5
		List<String> tipos = Arrays.asList(getResources().getStringArray(R.array.tipos_recetas_menu));
		ListView lstTiposRecetas = (ListView) findViewById(R.id.lstTiposRecetas);
		lstTiposRecetas.setAdapter(new AdaptadorListaTiposRecetas(this, tipos));

		List<Lorvinex> lstApps = new ArrayList<Lorvinex>();
		lstApps.add(new Lorvinex(1, getString(R.string.app_name), getString(R.string.url_misrecetas), R.drawable.ic_launcher));
		ListView lstLorvinex = (ListView) findViewById(R.id.lstLorvinex);
		lstLorvinex.setAdapter(new AdaptadorLorvinex(this, lstApps));

		// Con la base de datos vacia se cargan las recetas de ejemplo del servidor
		db = new DatabaseHandler(getApplicationContext());
		if (db.getRowCount() == 0 && new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			new PrecargaTask().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_NUEVA_RECETA, Menu.NONE, R.string.nueva_receta).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_BUSCAR, Menu.NONE, R.string.buscar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_LISTAS_COMPRA, Menu.NONE, R.string.listas_compra);
		menu.add(Menu.NONE, MENU_MENUS, Menu.NONE, R.string.menus);
		menu.add(Menu.NONE, MENU_MENSAJES, Menu.NONE, R.string.recetas_recibidas);
		menu.add(Menu.NONE, MENU_CONFIGURACION, Menu.NONE, R.string.configuracion);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_NUEVA_RECETA:
			new DialogoNuevaRecetaFragment().show(getSupportFragmentManager(), "nuevaReceta");
			return true;
		case MENU_BUSCAR:
			Utilidades.irA(this, new Intent(this, SearchActivity.class));
			return true;
		case MENU_LISTAS_COMPRA:
			Utilidades.irA(this, new Intent(this, ListasCompraActivity.class));
			return true;
		case MENU_MENUS:
			Utilidades.irA(this, new Intent(this, ListaMenusActivity.class));
			return true;
		case MENU_MENSAJES:
			Utilidades.irA(this, new Intent(this, ListaMensajesActivity.class));
			return true;
		case MENU_CONFIGURACION:
			// Sin ORIGEN, para que la configuracion vuelva aqui al salir
			Utilidades.irA(this, new Intent(this, ConfigActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCompleteNuevaReceta(int tipo) {
		Intent nuevaReceta = new Intent(this, NuevaRecetaActivity.class);
		nuevaReceta.putExtra(TIPO, tipo);
		Utilidades.irA(this, nuevaReceta);
	}

	/**
	 * Descarga las recetas de precarga y guarda cada una. Sin respuesta del servidor la base de
	 * datos sigue vacia y se intenta otra vez en el proximo arranque.
	 */
	private class PrecargaTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				List<Receta> lstRecetas = new DaoBBDD().recibirRecetasPrecarga();
				if (lstRecetas != null) {
					for (Receta objReceta : lstRecetas) {
						db.addReceta(objReceta);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
