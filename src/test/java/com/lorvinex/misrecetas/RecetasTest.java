/*
 * Drives the app's screens end to end under Robolectric on top of the setup in PruebaApp. It
 * covers the home screen and its menu, the per-type lists, search with sorting and deletion, the
 * detail screen and its share checks, creating and editing recipes, and building a shopping list.
 * Creating a recipe includes a dictated ingredient, a gallery photo and recycled list rows. Each
 * test stores data directly through the DatabaseHandler, opens a screen with a built Intent, and
 * acts on views, menu items or activity results. It then checks the database, the latest toast and
 * the next started Intent.
 */
package com.lorvinex.misrecetas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.DialogoAddImageFragment;
import com.lorvinex.misrecetas.util.DialogoNuevaRecetaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class RecetasTest extends PruebaApp {

	private static Intent conReceta(Class<?> clase, Receta receta, String origen) {
		// The component is named under the app package. objReceta carries the recipe, and ORIGEN
		// names the screen it came from, which decides where the opened screen returns later.
		Intent intent = new Intent().setClassName("com.lorvinex.misrecetas", clase.getName());
		intent.putExtra("objReceta", receta);
		intent.putExtra("ORIGEN", origen);
		return intent;
	}

	private static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Un toque al final del campo, donde esta el microfono. */
	private static void tocarMicrofono(View campo) {
		// Only an ACTION_UP is sent, at y 5 and with an x of 10000, which lies past the right end
		// of any field of ordinary width.
		campo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 5, 0));
	}

	private static void dictar(Activity activity, String texto) {
		ArrayList<String> resultados = new ArrayList<String>();
		resultados.add(texto);
		// Pops the next activity started for a result, expected to be the recognizer opened by
		// tocarMicrofono, and answers it with RESULT_OK and a one-item EXTRA_RESULTS list holding
		// the text.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, resultados));
	}

	@Test
	public void inicioMuestraLosTiposYAbreLaListaDelTipoTocado() {
		MainActivity main = abrir(MainActivity.class, null);
		// Six type rows are listed, plus a separate list with a single row.
		assertEquals(6, ((ListView) main.findViewById(R.id.lstTiposRecetas)).getAdapter().getCount());
		assertEquals(1, ((ListView) main.findViewById(R.id.lstLorvinex)).getAdapter().getCount());

		// Row 2 gives tipo 2 with the label Segundos, so the type matches the row position, and
		// the home screen finishes once the list is started.
		fila(main, R.id.lstTiposRecetas, 2).findViewById(R.id.btnTipoReceta).performClick();
		Intent lista = siguiente(main, ListaRecetasActivity.class);
		assertEquals(2, lista.getIntExtra("tipo", -1));
		assertEquals("Segundos", lista.getStringExtra("textoTipo"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void laPrecargaSoloLlenaUnaBaseDeDatosVaciaConConexion() {
		// Offline, opening the home screen loads nothing into the empty database.
		conexion(false);
		abrir(MainActivity.class, null);
		assertEquals(0, db.getRowCount());

		// With the connection back and the table empty, the preload stores two recipes, the potato
		// tortilla among them with four ingredients.
		conexion(true);
		abrir(MainActivity.class, null);
		assertEquals(2, db.getRowCount());
		assertEquals(4, db.getReceta("TORTILLA DE PATATAS").getLstIngredientes().size());

		// A table that is no longer empty blocks another preload, so the count stays at 2.
		abrir(MainActivity.class, null);
		assertEquals(2, db.getRowCount());
	}

	@Test
	public void lasOpcionesDelInicioAbrenCadaPantalla() {
		Class<?>[] pantallas = {SearchActivity.class, ListasCompraActivity.class, ListaMenusActivity.class,
				ListaMensajesActivity.class, ConfigActivity.class};
		for (int i = 0; i < pantallas.length; i++) {
			MainActivity main = abrir(MainActivity.class, null);
			// Item id i+2 opens pantallas[i]; for example, i = 0 clicks id 2 and expects
			// SearchActivity, so ids 2 to 6 cover the five screens.
			shadowOf(main).clickMenuItem(i + 2);
			Intent intent = siguiente(main, pantallas[i]);
			assertNull(intent.getStringExtra("ORIGEN"));
		}
	}

	@Test
	public void listaDeUnTipoMuestraSusRecetasYVuelveAlInicio() {
		guardarReceta("Tarta", 4, "Harina");
		guardarReceta("Caldo", 0, "Agua");
		ListaRecetasActivity lista = abrir(ListaRecetasActivity.class, new Intent().putExtra("tipo", 4).putExtra("textoTipo", "Postres"));
		// Only the type-4 recipe is listed, read through the activity's static list view, and its
		// name is shown upper-cased.
		assertEquals(1, ListaRecetasActivity.listMisRecetas.getAdapter().getCount());
		assertEquals("TARTA", ((TextView) fila(lista, R.id.lista, 0).findViewById(R.id.textNombreReceta)).getText().toString());

		// Tipo 5 has no recipes, and pressing back on that list starts MainActivity.
		ListaRecetasActivity vacia = abrir(ListaRecetasActivity.class, new Intent().putExtra("tipo", 5));
		assertEquals(0, ListaRecetasActivity.listMisRecetas.getAdapter().getCount());
		vacia.onBackPressed();
		siguiente(vacia, MainActivity.class);
	}

	@Test
	public void busquedaMuestraLasCoincidenciasYRepiteLaConsultaAlVolver() {
		guardarReceta("Tarta de queso", 4, "Queso");
		guardarReceta("Queso fresco", 0, "Leche");
		guardarReceta("Pan", 0, "Harina");
		SearchActivity buscar = abrir(SearchActivity.class, null);
		((EditText) buscar.findViewById(R.id.etBuscar)).setText("queso");
		buscar.findViewById(R.id.btnBuscar).performClick();
		// The lowercase query finds two of the three recipes; case does not matter even though
		// names are stored upper-cased.
		assertEquals(2, SearchActivity.listMisRecetas.getAdapter().getCount());

		fila(buscar, R.id.lista, 0).findViewById(R.id.btnDetalle).performClick();
		Intent detalle = siguiente(buscar, DetalleRecetaActivity.class);
		// Detail is told it came from SEARCH and is given the query. Reopening search with ORIGEN
		// DETALLE and a QUERY reruns that search, as the pan case below shows with one match.
		assertEquals("SEARCH", detalle.getStringExtra("ORIGEN"));
		assertEquals("queso", detalle.getStringExtra("QUERY"));

		abrir(SearchActivity.class, new Intent().putExtra("ORIGEN", "DETALLE").putExtra("QUERY", "pan"));
		assertEquals(1, SearchActivity.listMisRecetas.getAdapter().getCount());
	}

	/** Elige en el menu de opciones de la pantalla el orden con ese titulo; devuelve los nombres de la lista. */
	private static String ordenar(ActionBarActivity activity, int titulo) {
		// The PopupMenu only supplies an empty Menu. The activity fills it in onCreateOptionsMenu,
		// and the item whose title matches the string is passed to onOptionsItemSelected, as if it
		// had been chosen from the action bar.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.lista)).getMenu();
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (activity.getString(titulo).equals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
		ListView lista = (ListView) activity.findViewById(R.id.lista);
		StringBuilder nombres = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Each name is followed by ';', so two items give "A;B;" and the expected strings end
			// with a semicolon.
			nombres.append(((Receta) lista.getAdapter().getItem(i)).getNombreReceta()).append(';');
		}
		return nombres.toString();
	}

	@Test
	public void lasRecetasSeOrdenanPorValoracionODificultadDesdeElMenu() {
		String[] nombres = {"Arroz con leche", "Bizcocho", "Crema"};
		float[] valoraciones = {2f, 5f, 3.5f};
		int[] dificultades = {3, 1, 4};
		for (int i = 0; i < nombres.length; i++) {
			db.addReceta(new Receta(nombres[i], 4, 1, "", "", 0, 0, valoraciones[i], dificultades[i], "",
					new ArrayList<Ingrediente>(), new ArrayList<Paso>()));
		}
		ListaRecetasActivity lista = abrir(ListaRecetasActivity.class, new Intent().putExtra("tipo", 4));
		// Ratings 2, 5 and 3.5 sort descending as BIZCOCHO, CREMA, ARROZ CON LECHE. Difficulties
		// 3, 1 and 4 sort ascending as BIZCOCHO (1), ARROZ CON LECHE (3), CREMA (4).
		assertEquals("BIZCOCHO;CREMA;ARROZ CON LECHE;", ordenar(lista, R.string.orden_valoracion_desc));
		assertEquals("BIZCOCHO;ARROZ CON LECHE;CREMA;", ordenar(lista, R.string.orden_dificultad_asc));

		SearchActivity buscar = abrir(SearchActivity.class, null);
		((EditText) buscar.findViewById(R.id.etBuscar)).setText("o");
		buscar.findViewById(R.id.btnBuscar).performClick();
		// The query "o" leaves out CREMA, which has no o, and sorting works on search results too:
		// BIZCOCHO (5) comes before ARROZ CON LECHE (2).
		assertEquals("BIZCOCHO;ARROZ CON LECHE;", ordenar(buscar, R.string.orden_valoracion_desc));
	}

	@Test
	public void eliminarDesdeLaListaBorraLaRecetaAunqueNoTengaFoto() {
		// Both photo name fields are null, so the deletion runs with no photo to remove.
		db.addReceta(new Receta("Tarta", 4, 1, null, null, 0, 0, 3f, 1, "", new ArrayList<Ingrediente>(), new ArrayList<Paso>()));
		ListaRecetasActivity lista = abrir(ListaRecetasActivity.class, new Intent().putExtra("tipo", 4));
		fila(lista, R.id.lista, 0).findViewById(R.id.btnEliminar).performClick();
		// Deleting asks for confirmation, which ComprasTest.confirmar answers.
		ComprasTest.confirmar();
		assertNull(db.getReceta("TARTA"));
		assertEquals(0, ListaRecetasActivity.listMisRecetas.getAdapter().getCount());
	}

	@Test
	public void detalleMuestraLaRecetaSinFotoConElIconoDeSuTipo() {
		guardarReceta("Sopa", 1, "Agua", "Fideos");
		Receta deLaLista = db.getRecetasTipo(1, 0).get(0);
		// Passed with ORIGEN LISTA, as the list screen would pass it.
		DetalleRecetaActivity detalle = abrir(DetalleRecetaActivity.class, conReceta(DetalleRecetaActivity.class, deLaLista, "LISTA"));

		assertEquals("SOPA", texto(detalle, R.id.textNombreReceta));
		assertEquals("Primer plato", texto(detalle, R.id.textValorTipoReceta));
		assertEquals("Ingredientes (2 personas):", texto(detalle, R.id.textIngredientes));
		assertEquals(2, ((ListView) detalle.findViewById(R.id.lstIngredientes)).getAdapter().getCount());
		assertEquals(1, ((ListView) detalle.findViewById(R.id.lstPasos)).getAdapter().getCount());
		// Dificultad 2, the value guardarReceta stores, is shown as Media.
		assertEquals("Media", texto(detalle, R.id.textValorDificultad));
		assertEquals(3.5f, ((RatingBar) detalle.findViewById(R.id.ratingValoracion)).getRating(), 0.01);
		assertEquals("Rica", texto(detalle, R.id.textValorComentario));
		// With no photo, the image button still shows, holding the grey icon of the recipe's type
		// (type 1 here).
		ImageButton foto = (ImageButton) detalle.findViewById(R.id.imgFotoRecetaLand);
		assertEquals(View.VISIBLE, foto.getVisibility());
		assertEquals(R.drawable.ic_primeros_gris, shadowOf(foto.getDrawable()).getCreatedFromResId());

		// Back from a detail opened from LISTA starts the list of that recipe's type.
		detalle.onBackPressed();
		Intent lista = siguiente(detalle, ListaRecetasActivity.class);
		assertEquals(1, lista.getIntExtra("tipo", -1));
	}

	@Test
	public void compartirDesdeElDetalleSigueLasGuardasDeLaLista() {
		Receta receta = guardarReceta("Sopa", 1, "Agua");
		Intent intent = conReceta(DetalleRecetaActivity.class, receta, "LISTA");

		// Offline, share only shows the no-internet toast and opens nothing.
		conexion(false);
		DetalleRecetaActivity detalle = abrir(DetalleRecetaActivity.class, intent);
		shadowOf(detalle).clickMenuItem(1);
		assertEquals(app.getString(R.string.msg_sin_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detalle).getNextStartedActivity());

		// Online but before any contact list is set on the app, share sends the user to settings
		// with ORIGEN DETALLE and keeps the detail open.
		conexion(true);
		shadowOf(detalle).clickMenuItem(1);
		assertEquals("DETALLE", siguiente(detalle, ConfigActivity.class).getStringExtra("ORIGEN"));
		assertFalse(detalle.isFinishing());

		// An empty contact list instead shows an invitation dialog. Its share button starts a
		// chooser whose wrapped Intent has the download subject.
		app.setLstContactos(new ArrayList<Contacto>());
		shadowOf(detalle).clickMenuItem(1);
		Dialog invitacion = ShadowDialog.getLatestDialog();
		assertTrue(invitacion.isShowing());
		invitacion.findViewById(R.id.btnCompartir).performClick();
		Intent chooser = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.descargar_misrecetas), envio.getStringExtra(Intent.EXTRA_SUBJECT));

		// Once the list has a contact, share opens the contacts screen with the recipe and ORIGEN
		// DETALLE.
		app.getLstContactos().add(new Contacto("Ana", "200", "", false, true));
		shadowOf(detalle).clickMenuItem(1);
		Intent contactos = siguiente(detalle, ContactosActivity.class);
		assertEquals("DETALLE", contactos.getStringExtra("ORIGEN"));
		assertEquals("SOPA", ((Receta) contactos.getSerializableExtra("objReceta")).getNombreReceta());
	}

	@Test
	public void nuevaRecetaDesdeElInicioSeGuardaSinLasFilasVacias() {
		MainActivity main = abrir(MainActivity.class, null);
		// Menu item 1 adds the new-recipe dialog fragment, and esperar lets that transaction run
		// so the fragment can be found by its tag.
		shadowOf(main).clickMenuItem(1);
		esperar();
		DialogoNuevaRecetaFragment dialogo = (DialogoNuevaRecetaFragment) main.getSupportFragmentManager().findFragmentByTag("nuevaReceta");
		// The dessert button picks tipo 4 for the new recipe.
		dialogo.getView().findViewById(R.id.btnPostre).performClick();
		Intent intent = siguiente(main, NuevaRecetaActivity.class);
		assertEquals(4, intent.getIntExtra("tipo", -1));

		NuevaRecetaActivity nueva = abrir(NuevaRecetaActivity.class, intent);
		((EditText) nueva.findViewById(R.id.etNombreReceta)).setText("Flan");
		((Spinner) nueva.findViewById(R.id.spPersonas)).setSelection(3);
		// El ingrediente se dicta y el paso se escribe
		tocarMicrofono(nueva.findViewById(2000));
		dictar(nueva, "leche");
		// The extra ingredient row this adds stays empty, and saving leaves it out, so only Leche
		// is stored.
		nueva.findViewById(R.id.btnAnadirIngrediente).performClick();
		esperar();
		EditText paso = (EditText) nueva.findViewById(3000);
		paso.requestFocus();
		// Robolectric no sigue el foco de la ventana: se le dice cual es
		shadowOf(nueva).setCurrentFocus(paso);
		paso.setText("batir y cuajar");
		// Save is menu item 1. Texts are stored with a capital first letter (leche becomes Leche),
		// the name is upper-cased, and with no photo chosen the photo name is an empty string.
		shadowOf(nueva).clickMenuItem(1);

		Receta flan = db.getReceta("FLAN");
		assertEquals(4, flan.getTipoReceta());
		assertEquals(3, flan.getNumPersonas());
		assertEquals(1, flan.getNumIngredientes());
		assertEquals("Leche", flan.getLstIngredientes().get(0).getIngrediente());
		assertEquals(1, flan.getNumPasos());
		assertEquals("Batir y cuajar", flan.getLstPasos().get(0).getPaso());
		assertEquals("", flan.getNombreFoto());
		// After saving, the screen opens the list of the recipe's type.
		assertEquals(4, siguiente(nueva, ListaRecetasActivity.class).getIntExtra("tipo", -1));
	}

	@Test
	public void nuevaRecetaRechazaUnNombreVacioOYaGuardado() {
		guardarReceta("Flan", 4, "Leche");
		NuevaRecetaActivity nueva = abrir(NuevaRecetaActivity.class, new Intent().putExtra("tipo", 4));
		// With the name empty, save only shows a prompt toast.
		shadowOf(nueva).clickMenuItem(1);
		assertEquals(app.getString(R.string.introduce_nombre_receta), ShadowToast.getTextOfLatestToast());

		((EditText) nueva.findViewById(R.id.etNombreReceta)).setText("flan");
		shadowOf(nueva).clickMenuItem(1);
		assertEquals(app.getString(R.string.msg_receta_existe), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getRowCount());
		assertNull(shadowOf(nueva).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fotoDeLaGaleriaSeGuardaConSuMiniatura() {
		NuevaRecetaActivity nueva = abrir(NuevaRecetaActivity.class, new Intent().putExtra("tipo", 2));
		nueva.findViewById(R.id.btnFoto).performClick();
		esperar();
		// esperar has run the fragment transaction, so the photo dialog can be found by its tag,
		// and its gallery button starts ACTION_PICK for a result.
		DialogoAddImageFragment dialogo = (DialogoAddImageFragment) nueva.getSupportFragmentManager().findFragmentByTag("foto");
		dialogo.getView().findViewById(R.id.btnGaleria).performClick();
		Intent galeria = shadowOf(nueva).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, galeria.getAction());

		// A 400x300 red PNG is registered as the content stream of a media URI and returned as the
		// pick result, so the screen reads the image through the ContentResolver.
		Bitmap imagen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		imagen.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(nueva).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(uri));

		((EditText) nueva.findViewById(R.id.etNombreReceta)).setText("Lomo");
		shadowOf(nueva).clickMenuItem(1);
		Receta lomo = db.getReceta("LOMO");
		// Saving writes the full photo and a thumbnail whose path contains thumbs/thumb_, and both
		// files must exist.
		assertTrue(new File(lomo.getNombreFoto()).exists());
		assertTrue(lomo.getNombreFotoThumb().contains(File.separator + "thumbs" + File.separator + "thumb_"));
		assertTrue(new File(lomo.getNombreFotoThumb()).exists());
	}

	@Test
	public void editarRecetaLaActualizaYVuelveDeDondeVino() {
		guardarReceta("Tarta", 4, "Harina", "Huevos");
		Receta deLaLista = db.getRecetasTipo(4, 0).get(0);
		// Opened from LISTA, the edit form is filled from the recipe with its name and its two
		// ingredient rows.
		EditarRecetaActivity editar = abrir(EditarRecetaActivity.class, conReceta(EditarRecetaActivity.class, deLaLista, "LISTA"));
		assertEquals("TARTA", ((EditText) editar.findViewById(R.id.etNombreReceta)).getText().toString());
		assertEquals(2, EditarRecetaActivity.lstIngredientes.getAdapter().getCount());

		((EditText) editar.findViewById(R.id.etNombreReceta)).setText("Tarta de manzana");
		// Renaming replaces the record: the old name is gone, the new name keeps both ingredients,
		// and the type list opens.
		shadowOf(editar).clickMenuItem(1);
		assertNull(db.getReceta("TARTA"));
		assertEquals(2, db.getReceta("TARTA DE MANZANA").getLstIngredientes().size());
		assertEquals(4, siguiente(editar, ListaRecetasActivity.class).getIntExtra("tipo", -1));

		// Opened from SEARCH with a query, saving returns to search with ORIGEN DETALLE and the
		// same query, so the search runs again.
		Intent desdeBusqueda = conReceta(EditarRecetaActivity.class, db.getReceta("TARTA DE MANZANA"), "SEARCH").putExtra("QUERY", "tar");
		EditarRecetaActivity otra = abrir(EditarRecetaActivity.class, desdeBusqueda);
		shadowOf(otra).clickMenuItem(1);
		Intent busqueda = siguiente(otra, SearchActivity.class);
		assertEquals("DETALLE", busqueda.getStringExtra("ORIGEN"));
		assertEquals("tar", busqueda.getStringExtra("QUERY"));
	}

	/**
	 * Como al desplazar la lista: la fila creada para la posicion 0 se reutiliza para la 2 y su
	 * boton de borrar debe quitar lo que muestra, no la primera.
	 */
	private static void borrarConFilaReciclada(ListView lista, int idBoton) {
		// The items are kept so that a later identity check can show positions 0 and 1 untouched.
		Object primero = lista.getAdapter().getItem(0);
		Object segundo = lista.getAdapter().getItem(1);
		View fila = lista.getAdapter().getView(0, null, lista);
		// Rebinding the row made for position 0 to position 2 mimics scrolling. The click must
		// then remove item 2, leaving a count of 2 with items 0 and 1 unchanged.
		lista.getAdapter().getView(2, fila, lista);
		fila.findViewById(idBoton).performClick();
		assertEquals(2, lista.getAdapter().getCount());
		assertTrue(primero == lista.getAdapter().getItem(0) && segundo == lista.getAdapter().getItem(1));
	}

	@Test
	public void unaFilaRecicladaBorraElIngredienteOElPasoQueMuestra() {
		NuevaRecetaActivity nueva = abrir(NuevaRecetaActivity.class, new Intent().putExtra("tipo", 4));
		// The helper needs three rows and leaves two. The screen's starting row plus the two added
		// here gives three of each.
		for (int i = 0; i < 2; i++) {
			nueva.findViewById(R.id.btnAnadirIngrediente).performClick();
			nueva.findViewById(R.id.btnAnadirPaso).performClick();
		}
		borrarConFilaReciclada(NuevaRecetaActivity.lstIngredientes, R.id.btnEliminarIngrediente);
		borrarConFilaReciclada(NuevaRecetaActivity.lstPasos, R.id.btnEliminarPaso);

		// Editing gets three ingredients from the stored recipe, and its one stored step plus the
		// two added below makes three steps.
		guardarReceta("Tarta", 4, "Harina", "Huevos", "Leche");
		EditarRecetaActivity editar = abrir(EditarRecetaActivity.class, conReceta(EditarRecetaActivity.class, db.getRecetasTipo(4, 0).get(0), "LISTA"));
		editar.findViewById(R.id.btnAnadirPaso).performClick();
		editar.findViewById(R.id.btnAnadirPaso).performClick();
		borrarConFilaReciclada(EditarRecetaActivity.lstIngredientes, R.id.btnEliminarIngrediente);
		borrarConFilaReciclada(EditarRecetaActivity.lstPasos, R.id.btnEliminarPaso);
	}

	@Test
	public void listaDeLaCompraDeUnaRecetaSinIngredientes() {
		// The recipe has no ingredients. Building its list still creates the list and toasts its
		// name, but stores no articles, so getListaArticulos returns null.
		guardarReceta("Agua fria", 5);
		ListaRecetasActivity lista = abrir(ListaRecetasActivity.class, new Intent().putExtra("tipo", 5));
		fila(lista, R.id.lista, 0).findViewById(R.id.btnGenerarLista).performClick();
		assertEquals(app.getString(R.string.msg_listacompra_creada) + " AGUA FRIA", ShadowToast.getTextOfLatestToast());
		assertTrue(db.existeListaCompra("AGUA FRIA"));
		assertNull(db.getListaArticulos("AGUA FRIA"));
	}
}
