package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorRecetasCreadorMenus;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Elige la receta de un hueco del menu entre las recetas de su tipo.
 */
public class ListaRecetasDesdeCreadorMenuActivity extends ActionBarActivity {

	private static final String TIPO = "tipo";
	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String CREADOR_MENU = "CREADOR_MENU";
	private static final String OBJ_MENU = "objMenu";
	private static final String OBJ_RECETA = "objReceta";

	private MenuRecetas objMenu;
	private RecetaMenu hueco;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		int tipo = getIntent().getIntExtra(TIPO, 0);
		objMenu = (MenuRecetas) getIntent().getSerializableExtra(OBJ_MENU);
		hueco = (RecetaMenu) getIntent().getSerializableExtra(OBJ_RECETA);

		Utilidades.prepararActionBar(this, getResources().getStringArray(R.array.tipos_recetas_menu)[tipo]);

		final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		List<Receta> recetas = db.getRecetasTipo(tipo, 0);
		if (recetas == null) {
			recetas = new ArrayList<Receta>();
		}
		final AdaptadorRecetasCreadorMenus adaptador = new AdaptadorRecetasCreadorMenus(this, recetas, 0, null);
		ListView lista = (ListView) findViewById(R.id.lista);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Un hueco vacio aun no esta en la base de datos
				String nombreAnt = hueco.getNombreReceta();
				hueco.setNombreReceta(adaptador.getItem(position).getNombreReceta());
				if ("".equals(nombreAnt)) {
					db.addRecetaMenu(hueco);
				} else {
					db.updateRecetaMenu(hueco, nombreAnt);
				}
				db.updateMenuConRecetas(objMenu);
				volver();
			}
		});
	}

	private void volver() {
		Intent creador = new Intent(getApplicationContext(), CreadorMenusActivity.class);
		creador.putExtra(ORIGEN, CREADOR_MENU);
		creador.putExtra(OBJ_MENU, objMenu);
		creador.putExtra(OBJ_RECETA, hueco);
		creador.putExtra(QUERY, getIntent().getStringExtra(QUERY));
		Utilidades.irA(this, creador);
	}

	@Override
	public boolean onSupportNavigateUp() {
		volver();
		return true;
	}

	@Override
	public void onBackPressed() {
		volver();
	}
}
