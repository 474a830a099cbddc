/*
 * Robolectric tests drive the shopping-list screens (ListasCompraActivity, ListaArticulosActivity,
 * ListaRecetasParaListaCompra) through their real dialogs, popup menus and confirmations, then
 * check both the rows on screen and what db holds. The static helpers aceptar, girado, opcion,
 * confirmar and dictar are also imported by MenusTest, so any change to them affects both suites.
 * Each helper works on the latest dialog or popup that the preceding action opened, so calls must
 * follow the order a user would take: open the menu, pick the option, then answer the dialog.
 */
package com.lorvinex.misrecetas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.ListaCompra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ComprasTest extends PruebaApp {

	/** Escribe en el campo del dialogo y pulsa OK. */
	static void aceptar(DialogFragment dialogo, int idCampo, String texto) {
		// esperar runs before the field is read and again after the click, so the dialog's view
		// exists and the result of OK is in place before the caller asserts.
		esperar();
		((EditText) dialogo.getView().findViewById(idCampo)).setText(texto);
		dialogo.getView().findViewById(R.id.btnOk).performClick();
		esperar();
	}

	/** Gira la pantalla con el dialogo abierto; devuelve el dialogo que rehace la pantalla nueva. */
	static DialogFragment girado(ActivityController<? extends FragmentActivity> pantalla) {
		// recreate stands in for a screen rotation: the old activity and its fields are dropped,
		// so the dialog must be fetched again from the new activity's fragment manager rather than
		// through any reference taken earlier.
		pantalla.recreate();
		esperar();
		return (DialogFragment) pantalla.get().getSupportFragmentManager().findFragmentByTag("");
	}

	/** Elige una opcion del ultimo menu emergente. */
	static void opcion(int idOpcion) {
		// The item is taken from the popup that was opened last, so the caller must open the row's
		// popup just before calling this.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's click listener is called directly with the item found by id, so the popup
		// never has to be shown on screen.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idOpcion));
		esperar();
	}

	/**
	 * Presses the positive button of the AlertDialog opened most recently, which is the delete
	 * confirmation in these tests.
	 */
	static void confirmar() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
	}

	/** Dicta el texto en el campo del dialogo, tocando su microfono. */
	static void dictar(Activity activity, DialogFragment dialogo, int idCampo, String texto) {
		esperar();
		View campo = dialogo.getView().findViewById(idCampo);
		// The touch is an ACTION_UP at x 10000, y 5 on the field; the field must answer by
		// starting a speech recognition activity for result, which the next lines check.
		campo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 5, 0));
		Intent reconocer = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, reconocer.getAction());
		ArrayList<String> resultados = new ArrayList<String>();
		resultados.add(texto);
		// The fake recognizer answers with one result holding the text, and the field must then
		// show it exactly as given, with no capitalization.
		shadowOf(activity).receiveResult(reconocer, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, resultados));
		assertEquals(texto, ((EditText) campo).getText().toString());
	}

	private static String nombreFila(Activity activity, int posicion, int idTexto) {
		return ((TextView) fila(activity, R.id.lista, posicion).findViewById(idTexto)).getText().toString();
	}

	private ListaArticulosActivity abrirArticulos(String nombreLista) {
		// The screen gets its list as a serialized ListaCompra under "objListaCompra", read back
		// from db so it matches the stored row.
		return abrir(ListaArticulosActivity.class, new Intent().putExtra("objListaCompra", db.getListaCompra(nombreLista)));
	}

	@Test
	public void listasDeLaCompraSeCreanRenombranYEliminan() {
		ListasCompraActivity compras = abrir(ListasCompraActivity.class, null);
		// Menu item 1 opens the new-list dialog. The name typed as "fruta" is stored and shown as
		// "Fruta", so names are capitalized on save.
		shadowOf(compras).clickMenuItem(1);
		aceptar(ListasCompraActivity.dFragment, R.id.etLista, "fruta");
		assertTrue(db.existeListaCompra("Fruta"));
		assertEquals("Fruta", nombreFila(compras, 0, R.id.textListaCompra));

		fila(compras, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.editar);
		aceptar(ListasCompraActivity.dFragment, R.id.etLista, "verdura");
		// After the rename the old name no longer resolves, so the list was renamed in place
		// rather than added again.
		assertNull(db.getListaCompra("Fruta"));
		assertEquals("Verdura", nombreFila(compras, 0, R.id.textListaCompra));

		fila(compras, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.detalle);
		assertEquals("Verdura", ((ListaCompra) siguiente(compras, ListaArticulosActivity.class).getSerializableExtra("objListaCompra")).getNombreLista());

		// The screen is opened again before deleting, so the popup and confirmation come from a
		// fresh activity.
		compras = abrir(ListasCompraActivity.class, null);
		fila(compras, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.eliminar);
		confirmar();
		// Once the last list is gone, db returns null rather than an empty list, and the static
		// list view's adapter is left with 0 rows.
		assertNull(db.getListasCompra());
		assertEquals(0, ListasCompraActivity.lstCompras.getAdapter().getCount());
	}

	@Test
	public void elDialogoRechazaUnNombreVacioORepetido() {
		db.addListaCompra("Fruta");
		ListasCompraActivity compras = abrir(ListasCompraActivity.class, null);
		shadowOf(compras).clickMenuItem(1);
		// A name of only spaces counts as empty. The dialog stays open after each rejection, so
		// the same dFragment takes the next attempt.
		aceptar(ListasCompraActivity.dFragment, R.id.etLista, "  ");
		assertEquals(app.getString(R.string.por_favor_introduce_un_nombre_de_lista), ShadowToast.getTextOfLatestToast());
		// "fruta" clashes with the stored "Fruta", so the duplicate check works on the capitalized
		// form and the count stays at 1.
		aceptar(ListasCompraActivity.dFragment, R.id.etLista, "fruta");
		assertEquals(app.getString(R.string.msg_lista_existe), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getListasCompra().size());

		ListaArticulosActivity articulos = abrirArticulos("Fruta");
		shadowOf(articulos).clickMenuItem(1);
		aceptar(ListaArticulosActivity.dFragment, R.id.etArticulo, "pera");
		shadowOf(articulos).clickMenuItem(1);
		aceptar(ListaArticulosActivity.dFragment, R.id.etArticulo, "pera");
		assertEquals(app.getString(R.string.msg_articulo_existe), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getListaArticulos("Fruta").size());
	}

	@Test
	public void losDialogosDeEdicionSiguenTrasGirarLaPantalla() {
		db.addListaCompra("Fruta");
		db.addListaCompra("Leche");
		ActivityController<ListasCompraActivity> compras = Robolectric.buildActivity(ListasCompraActivity.class).setup();
		// The second row's name is read from the screen instead of being assumed, so the check
		// does not depend on the order the screen sorts lists in.
		String segunda = nombreFila(compras.get(), 1, R.id.textListaCompra);
		fila(compras.get(), R.id.lista, 1).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.editar);
		aceptar(girado(compras), R.id.etLista, "verdura");
		assertNull(db.getListaCompra(segunda));
		// The old name is gone while the total stays at 2, which shows the dialog restored after
		// rotation renamed the row instead of adding one.
		assertEquals(2, db.getListasCompra().size());

		db.addArticulos(new Articulo("Verdura", "Col", 0, 0, ""));
		ActivityController<ListaArticulosActivity> articulos = Robolectric.buildActivity(ListaArticulosActivity.class,
				new Intent().putExtra("objListaCompra", db.getListaCompra("Verdura"))).setup();
		// Tapping the article's text opens its popup; article rows have no separate options
		// button.
		fila(articulos.get(), R.id.lista, 0).findViewById(R.id.textArticulo).performClick();
		opcion(R.id.editar);
		aceptar(girado(articulos), R.id.etArticulo, "puerro");
		assertEquals("Puerro", db.getListaArticulos("Verdura").get(0).getArticulo());

		db.addMenu("Semana");
		ActivityController<ListaMenusActivity> menus = Robolectric.buildActivity(ListaMenusActivity.class).setup();
		fila(menus.get(), R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.editar);
		aceptar(girado(menus), R.id.etNombreMenu, "fiesta");
		assertEquals("Fiesta", db.getMenus().get(0).getNombreMenu());
	}

	@Test
	public void articulosSeAnadenEditanTachanYEliminan() {
		db.addListaCompra("Fruta");
		ListaArticulosActivity articulos = abrirArticulos("Fruta");
		assertEquals("Fruta", articulos.getSupportActionBar().getTitle());
		shadowOf(articulos).clickMenuItem(1);
		aceptar(ListaArticulosActivity.dFragment, R.id.etArticulo, "manzana");
		// The row label puts the position before the capitalized name, so the first article
		// "manzana" is shown as "1- Manzana".
		assertEquals("1- Manzana", nombreFila(articulos, 0, R.id.textArticulo));

		fila(articulos, R.id.lista, 0).findViewById(R.id.textArticulo).performClick();
		opcion(R.id.editar);
		aceptar(ListaArticulosActivity.dFragment, R.id.etArticulo, "pera");
		assertEquals("Pera", db.getListaArticulos("Fruta").get(0).getArticulo());

		fila(articulos, R.id.lista, 0).findViewById(R.id.textArticulo).performClick();
		opcion(R.id.marcar);
		assertEquals(1, db.getListaArticulos("Fruta").get(0).getTachado());
		// With its only article struck out, the list has 0 pending articles.
		assertEquals(0, db.getListaCompra("Fruta").getiNumArticulosPend());

		articulos = abrirArticulos("Fruta");
		TextView tachado = (TextView) fila(articulos, R.id.lista, 0).findViewById(R.id.textArticulo);
		// On reopening, a struck article is drawn with the strike-through paint flag, and a long
		// click turns the mark off again.
		assertTrue((tachado.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		tachado.performLongClick();
		assertEquals(0, db.getListaArticulos("Fruta").get(0).getTachado());

		fila(articulos, R.id.lista, 0).findViewById(R.id.textArticulo).performClick();
		opcion(R.id.eliminar);
		confirmar();
		// Deleting the last article makes db return null for the list's articles.
		assertNull(db.getListaArticulos("Fruta"));
		articulos.onBackPressed();
		siguiente(articulos, ListasCompraActivity.class);
	}

	@Test
	public void listaDesdeRecetasReuneLosIngredientesDeLasElegidas() {
		guardarReceta("Bizcocho", 4, "Harina", "Huevos");
		guardarReceta("Flan", 4, "Huevos", "Leche");
		guardarReceta("Agua", 5);
		ListasCompraActivity compras = abrir(ListasCompraActivity.class, null);
		// Menu item 2 asks for a name first and then opens the recipe picker with the raw name
		// "fiesta". The list is only created once recipes are chosen.
		shadowOf(compras).clickMenuItem(2);
		aceptar(ListasCompraActivity.dFragment, R.id.etLista, "fiesta");
		Intent intent = siguiente(compras, ListaRecetasParaListaCompra.class);
		assertEquals("fiesta", intent.getStringExtra("NOMBRE_LISTA_COMPRA"));
		assertNull(db.getListaCompra("Fiesta"));

		ListaRecetasParaListaCompra elegir = abrir(ListaRecetasParaListaCompra.class, intent);
		shadowOf(elegir).clickMenuItem(1);
		// Accepting with no recipe selected only shows a toast, and no list is made.
		assertEquals(app.getString(R.string.no_has_seleccionado_ninguna_receta), ShadowToast.getTextOfLatestToast());
		assertNull(db.getListaCompra("Fiesta"));

		ListView lista = (ListView) elegir.findViewById(R.id.lista);
		// Clicking positions 0 to 2 selects all three recipes; a selected row shows its
		// imgSeleccionado mark.
		for (int i = 0; i < 3; i++) {
			lista.performItemClick(null, i, i);
		}
		assertEquals(View.VISIBLE, fila(elegir, R.id.lista, 0).findViewById(R.id.imgSeleccionado).getVisibility());
		shadowOf(elegir).clickMenuItem(1);
		List<Articulo> articulos = db.getListaArticulos("Fiesta");
		// The ingredients are merged without repeats: Harina and Huevos, plus Huevos and Leche,
		// plus none from Agua gives 2 + 2 + 0 = 4 entries, less the repeated Huevos, so 3
		// articles, starting with Harina.
		assertEquals(3, articulos.size());
		assertEquals("Harina", articulos.get(0).getArticulo());
		siguiente(elegir, ListasCompraActivity.class);
	}

	@Test
	public void elDictadoLlegaAlCampoDeLosDialogos() {
		ListasCompraActivity compras = abrir(ListasCompraActivity.class, null);
		shadowOf(compras).clickMenuItem(1);
		dictar(compras, ListasCompraActivity.dFragment, R.id.etLista, "cena");

		db.addListaCompra("Cena");
		ListaArticulosActivity articulos = abrirArticulos("Cena");
		shadowOf(articulos).clickMenuItem(1);
		dictar(articulos, ListaArticulosActivity.dFragment, R.id.etArticulo, "pan");
		// After dictation the article dialog is still open, so dictating only fills the field and
		// does not submit it.
		assertNotNull(ListaArticulosActivity.dFragment.getDialog());
	}

	@Test
	public void todasLasFilasSeMuestranSinHuecoAlFinal() {
		db.addListaCompra("Fruta");
		db.addListaCompra("Limpieza");
		db.addListaCompra("Pan");
		ListasCompraActivity compras = abrir(ListasCompraActivity.class, null);
		ListView lista = (ListView) compras.findViewById(R.id.lista);
		assertEquals(3, lista.getChildCount());
		// The last row's bottom equals the list's height, so the list view is sized to its rows
		// with no empty space below them.
		assertEquals(lista.getChildAt(2).getBottom(), lista.getHeight());

		// onComplete is called directly with a new list name, and after it the list must still fit
		// its rows, now 4.
		compras.onComplete("bebidas", true, 0);
		esperar();
		assertEquals(4, lista.getChildCount());
		assertEquals(lista.getChildAt(3).getBottom(), lista.getHeight());
	}
}
