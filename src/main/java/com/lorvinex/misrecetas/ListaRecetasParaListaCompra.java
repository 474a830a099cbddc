package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinex.misrecetas.adapters.AdaptadorRecetasListaCompra;
import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Crea la lista de la compra NOMBRE_LISTA_COMPRA con los ingredientes de las recetas marcadas.
 */
public class ListaRecetasParaListaCompra extends ActionBarActivity {

	private static final String NOMBRE_LISTA_COMPRA = "NOMBRE_LISTA_COMPRA";
	private static final int MENU_OK = 1;

	private List<Receta> recetas;
	private String nombreLista;
	private DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		String nombre = getIntent().getStringExtra(NOMBRE_LISTA_COMPRA);
		nombreLista = Character.toUpperCase(nombre.charAt(0)) + nombre.substring(1);

		Utilidades.prepararActionBar(this, nombreLista);

		db = new DatabaseHandler(getApplicationContext());
		recetas = db.getTodasRecetas();
		if (recetas == null) {
			recetas = new ArrayList<Receta>();
		}
		final AdaptadorRecetasListaCompra adaptador = new AdaptadorRecetasListaCompra(this, recetas, 0, null);
		ListView lista = (ListView) findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Receta objReceta = recetas.get(position);
				objReceta.setBlnSeleccionado(!objReceta.isBlnSeleccionado());
				adaptador.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, MENU_OK, Menu.NONE, R.string.ok);
		item.setIcon(R.drawable.ic_ok);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_OK) {
			crearLista();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void crearLista() {
		List<Receta> elegidas = new ArrayList<Receta>();
		for (Receta objReceta : recetas) {
			if (objReceta.isBlnSeleccionado()) {
				elegidas.add(objReceta);
			}
		}
		if (elegidas.isEmpty()) {
			Toast.makeText(this, R.string.no_has_seleccionado_ninguna_receta, Toast.LENGTH_SHORT).show();
			return;
		}

		db.addListaCompra(nombreLista);
		for (Receta objReceta : elegidas) {
			List<Ingrediente> lstIngredientes = db.getIngredientes(objReceta.getNombreReceta());
			if (lstIngredientes != null) {
				for (Ingrediente objIngrediente : lstIngredientes) {
					// Un ingrediente repetido en otra receta ya esta en la lista y no se añade
					db.addArticulos(new Articulo(nombreLista, objIngrediente.getIngrediente(), 0, 0, ""));
				}
			}
		}
		Toast.makeText(this, getString(R.string.msg_listacompra_creada) + " " + nombreLista, Toast.LENGTH_SHORT).show();
		Utilidades.irA(this, new Intent(getApplicationContext(), ListasCompraActivity.class));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
