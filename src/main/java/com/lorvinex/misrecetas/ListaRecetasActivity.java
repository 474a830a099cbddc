package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorListaRecetas;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Las recetas de un tipo, por orden alfabetico o por el orden que se elija en el menu.
 */
public class ListaRecetasActivity extends ActionBarActivity {

	private static final String TEXTO_TIPO = "textoTipo";
	private static final String TIPO = "tipo";

	// AdaptadorListaRecetas los refresca al borrar una receta
	public static AdaptadorListaRecetas adaptador;
	public static ListView listMisRecetas;

	private int tipo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		tipo = getIntent().getIntExtra(TIPO, 0);

		Utilidades.prepararActionBar(this, getIntent().getStringExtra(TEXTO_TIPO));

		listMisRecetas = (ListView) findViewById(R.id.lista);
		cargar(0);
	}

	private void cargar(int tipoOrden) {
		List<Receta> lstRecetas = new DatabaseHandler(getApplicationContext()).getRecetasTipo(tipo, tipoOrden);
		if (lstRecetas == null) {
			lstRecetas = new ArrayList<Receta>();
		}
		adaptador = new AdaptadorListaRecetas(this, lstRecetas, 0, null);
		listMisRecetas.setAdapter(adaptador);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utilidades.addOpcionesOrden(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int tipoOrden = Utilidades.getOrden(item);
		if (tipoOrden >= 0) {
			cargar(tipoOrden);
			return true;
		}
		return super.onOptionsItemSelected(item);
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
