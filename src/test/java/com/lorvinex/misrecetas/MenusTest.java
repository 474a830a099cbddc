/*
 * Robolectric tests of the menu screens: creating, renaming and deleting menus in
 * ListaMenusActivity, filling menu slots in CreadorMenusActivity, and the screens it opens and
 * returns from. They reuse the dialog and popup helpers from ComprasTest and build the creator's
 * starting intents by hand with the extras that screen reads: objMenu, ORIGEN, QUERY and
 * objReceta. Several tests follow a round trip in which one screen starts the next, the started
 * intent is captured with siguiente, and that intent is then used to open the target screen, so
 * each step checks the extras passed along the way.
 */
package com.lorvinex.misrecetas;

import static com.lorvinex.misrecetas.ComprasTest.aceptar;
import static com.lorvinex.misrecetas.ComprasTest.confirmar;
import static com.lorvinex.misrecetas.ComprasTest.dictar;
import static com.lorvinex.misrecetas.ComprasTest.opcion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.util.DialogoNuevaRecetaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MenusTest extends PruebaApp {

	/**
	 * The menu is read back after adding it so callers get the stored MenuRecetas with its id.
	 */
	private MenuRecetas crearMenu(String nombre) {
		db.addMenu(nombre);
		return db.getMenuRecetas(nombre);
	}

	private Intent desdeLaLista(Class<?> clase, MenuRecetas menu) {
		// Builds an explicit intent from the package and class name, marked with ORIGEN
		// "LISTA_MENUS" the same way the menu list screen marks it.
		return new Intent().setClassName("com.lorvinex.misrecetas", clase.getName()).putExtra("objMenu", menu).putExtra("ORIGEN", "LISTA_MENUS");
	}

	private static String nombreHueco(CreadorMenusActivity creador, int posicion) {
		return ((TextView) fila(creador, R.id.lista, posicion).findViewById(R.id.textNombreReceta)).getText().toString();
	}

	@Test
	public void menusSeCreanRenombranAbrenYEliminan() {
		ListaMenusActivity menus = abrir(ListaMenusActivity.class, null);
		shadowOf(menus).clickMenuItem(1);
		// As with shopping lists, "semana" is stored capitalized as "Semana".
		aceptar(ListaMenusActivity.dFragment, R.id.etNombreMenu, "semana");
		assertTrue(db.existeMenu("Semana"));

		fila(menus, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.editar);
		aceptar(ListaMenusActivity.dFragment, R.id.etNombreMenu, "fiesta");
		assertEquals("Fiesta", db.getMenus().get(0).getNombreMenu());

		fila(menus, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.configurar);
		Intent creador = siguiente(menus, CreadorMenusActivity.class);
		// The configure option must pass ORIGEN "LISTA_MENUS" and the renamed menu, so the creator
		// knows which screen to return to and which menu to load.
		assertEquals("LISTA_MENUS", creador.getStringExtra("ORIGEN"));
		assertEquals("Fiesta", ((MenuRecetas) creador.getSerializableExtra("objMenu")).getNombreMenu());
		fila(menus, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.detalle);
		siguiente(menus, DetalleMenuActivity.class);

		menus = abrir(ListaMenusActivity.class, null);
		fila(menus, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.eliminar);
		confirmar();
		// With no menus left, db returns null rather than an empty list.
		assertNull(db.getMenus());
	}

	@Test
	public void unMenuRepetidoSeRechazaPeroNoElNombreDeUnaLista() {
		crearMenu("Semana");
		db.addListaCompra("Cena");
		ListaMenusActivity menus = abrir(ListaMenusActivity.class, null);
		shadowOf(menus).clickMenuItem(1);
		aceptar(ListaMenusActivity.dFragment, R.id.etNombreMenu, "semana");
		assertEquals(app.getString(R.string.ya_existe_una_menu_con_ese_nombre), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getMenus().size());

		// A menu may share its name with an existing shopping list, because "Cena" is accepted
		// although a list with that name exists; only other menus are checked for duplicates.
		aceptar(ListaMenusActivity.dFragment, R.id.etNombreMenu, "cena");
		assertTrue(db.existeMenu("Cena"));
	}

	@Test
	public void elDictadoLlegaAlNombreDelMenu() {
		ListaMenusActivity menus = abrir(ListaMenusActivity.class, null);
		shadowOf(menus).clickMenuItem(1);
		dictar(menus, ListaMenusActivity.dFragment, R.id.etNombreMenu, "navidad");
	}

	@Test
	public void unHuecoRellenoSeLeeAlVolverAlCreador() {
		guardarReceta("Sopa", 1, "Agua");
		MenuRecetas menu = crearMenu("Semana");
		CreadorMenusActivity creador = abrir(CreadorMenusActivity.class, desdeLaLista(CreadorMenusActivity.class, menu));
		assertEquals("Semana", creador.getSupportActionBar().getTitle());
		shadowOf(creador).clickMenuItem(1);
		esperar();
		((DialogoNuevaRecetaFragment) creador.getSupportFragmentManager().findFragmentByTag("tipo")).getView().findViewById(R.id.btnPrimerPlato).performClick();
		esperar();
		assertEquals(1, CreadorMenusActivity.listCreadorMenu.getAdapter().getCount());
		assertEquals(1, app.getLstRecetas().size());

		fila(creador, R.id.lista, 0).findViewById(R.id.btnTipoReceta).performClick();
		Intent intent = siguiente(creador, ListaRecetasDesdeCreadorMenuActivity.class);
		// The slot's button opens the recipe picker with its type as "tipo" and the types of all
		// slots as QUERY, here only "1".
		assertEquals(1, intent.getIntExtra("tipo", -1));
		assertEquals("1", intent.getStringExtra("QUERY"));

		ListaRecetasDesdeCreadorMenuActivity selector = abrir(ListaRecetasDesdeCreadorMenuActivity.class, intent);
		ListView recetas = (ListView) selector.findViewById(R.id.lista);
		assertEquals(1, recetas.getAdapter().getCount());
		recetas.performItemClick(null, 0, 0);
		assertEquals("SOPA", db.getListaRecetasMenu(menu.getIdMenu()).get(0).getNombreReceta());
		// Picking the recipe stores it in upper case against the menu and sets the menu's recipe
		// flag to "S".
		assertEquals("S", db.getMenuRecetas(menu.getIdMenu()).getMenuConRecetas());

		Intent vuelta = siguiente(selector, CreadorMenusActivity.class);
		assertEquals("CREADOR_MENU", vuelta.getStringExtra("ORIGEN"));
		creador = abrir(CreadorMenusActivity.class, vuelta);
		assertEquals(1, CreadorMenusActivity.listCreadorMenu.getAdapter().getCount());
		assertEquals("SOPA", nombreHueco(creador, 0));

		// Desde contactos solo vuelven la receta del menu y los tipos: el hueco vacio se rehace
		Intent desdeContactos = new Intent().putExtra("ORIGEN", "CREADOR_MENU").putExtra("QUERY", "1#4")
				.putExtra("objReceta", db.getListaRecetasMenu(menu.getIdMenu()).get(0));
		// QUERY "1#4" holds one type per slot, separated by '#', so the creator rebuilds 2 slots.
		// Only the first gets the returned objReceta, so the second is shown with an empty name.
		creador = abrir(CreadorMenusActivity.class, desdeContactos);
		assertEquals(2, CreadorMenusActivity.listCreadorMenu.getAdapter().getCount());
		assertEquals("SOPA", nombreHueco(creador, 0));
		assertEquals("", nombreHueco(creador, 1));
	}

	@Test
	public void unHuecoSeVeHaceSuListaDeLaCompraYSeComparte() {
		guardarReceta("Sopa", 1, "Agua", "Fideos");
		guardarReceta("Te", 5);
		MenuRecetas menu = crearMenu("Semana");
		db.addRecetaMenu(new RecetaMenu(menu.getIdMenu(), "Semana", "SOPA", 1, ""));
		db.addRecetaMenu(new RecetaMenu(menu.getIdMenu(), "Semana", "TE", 5, ""));
		CreadorMenusActivity creador = abrir(CreadorMenusActivity.class, desdeLaLista(CreadorMenusActivity.class, menu));

		fila(creador, R.id.lista, 0).findViewById(R.id.btnDetalle).performClick();
		DetalleRecetaActivity detalle = abrir(DetalleRecetaActivity.class, siguiente(creador, DetalleRecetaActivity.class));
		assertEquals("SOPA", ((TextView) detalle.findViewById(R.id.textNombreReceta)).getText().toString());
		detalle.onBackPressed();
		Intent vuelta = siguiente(detalle, CreadorMenusActivity.class);
		// Returning from the recipe detail sends back the types of both slots as "1#5", so the
		// creator rebuilds the same 2 slots.
		assertEquals("1#5", vuelta.getStringExtra("QUERY"));
		creador = abrir(CreadorMenusActivity.class, vuelta);
		assertEquals(2, CreadorMenusActivity.listCreadorMenu.getAdapter().getCount());

		fila(creador, R.id.lista, 0).findViewById(R.id.btnListaCompra).performClick();
		// The shopping-list button creates a list named after the slot's recipe, holding its 2
		// ingredients.
		assertEquals(2, db.getListaArticulos("SOPA").size());
		fila(creador, R.id.lista, 1).findViewById(R.id.btnListaCompra).performClick();
		// A recipe with no ingredients still gets a list, and the toast adds its name after the
		// message.
		assertTrue(db.existeListaCompra("TE"));
		assertEquals(app.getString(R.string.msg_listacompra_creada) + " TE", ShadowToast.getTextOfLatestToast());

		// An empty contact list is set before sharing, so the invitation dialog opens with no
		// contacts.
		app.setLstContactos(new ArrayList<Contacto>());
		fila(creador, R.id.lista, 0).findViewById(R.id.btnCompartir).performClick();
		Dialog invitacion = ShadowDialog.getLatestDialog();
		invitacion.findViewById(R.id.btnCompartir).performClick();
		// The started activity carries the send intent inside EXTRA_INTENT, as a chooser does, and
		// its subject is read from there.
		Intent envio = shadowOf(creador).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.descargar_misrecetas), envio.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void detalleDelMenuMuestraSusRecetas() {
		MenuRecetas menu = crearMenu("Semana");
		db.addRecetaMenu(new RecetaMenu(menu.getIdMenu(), "Semana", "SOPA", 1, ""));
		db.addRecetaMenu(new RecetaMenu(menu.getIdMenu(), "Semana", "", 4, ""));
		DetalleMenuActivity detalle = abrir(DetalleMenuActivity.class, desdeLaLista(DetalleMenuActivity.class, menu));
		ListView lista = (ListView) detalle.findViewById(R.id.lista);
		// Of the two slots, the one with no recipe name is left out, so the detail shows only
		// SOPA.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("SOPA", ((RecetaMenu) lista.getAdapter().getItem(0)).getNombreReceta());
		detalle.onBackPressed();
		// Going back from the detail returns to the menu list, since the intent that opened it
		// carried ORIGEN "LISTA_MENUS".
		siguiente(detalle, ListaMenusActivity.class);
	}
}
