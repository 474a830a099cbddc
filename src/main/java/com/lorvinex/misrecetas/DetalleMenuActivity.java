/*
 * Shows the recipes stored for the menu that arrives in objMenu, read again from the database each
 * time the screen is created. Rows with an empty recipe name are dropped, so slots saved before a
 * recipe was chosen do not appear, and a null result from the database leaves the list empty. Back
 * and up both go to the list of menus.
 */
package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.lorvinex.misrecetas.adapters.AdaptadorMenuDetalleGeneric;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Las recetas de un menu, ordenadas por tipo.
 */
public class DetalleMenuActivity extends ActionBarActivity {

	private static final String OBJ_MENU = "objMenu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);

		MenuRecetas objMenu = (MenuRecetas) getIntent().getSerializableExtra(OBJ_MENU);

		Utilidades.prepararActionBar(this, objMenu.getNombreMenu());

		List<RecetaMenu> recetas = new ArrayList<RecetaMenu>();
		List<RecetaMenu> guardadas = new DatabaseHandler(getApplicationContext()).getListaRecetasMenu(objMenu.getIdMenu());
		if (guardadas != null) {
			for (RecetaMenu objRecetaMenu : guardadas) {
				// Written as "".equals(...), so a null recipe name is kept instead of throwing.
				if (!"".equals(objRecetaMenu.getNombreReceta())) {
					recetas.add(objRecetaMenu);
				}
			}
		}
		((ListView) findViewById(R.id.lista)).setAdapter(new AdaptadorMenuDetalleGeneric(this, recetas));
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
