/*
 * Drives the sharing features end to end under Robolectric: configuration preferences, sign-in,
 * sending recipes to contacts, the list of received recipes, receiving and saving one, GCM
 * notifications and PDF export. Before acting, the helpers put the device and the server into a
 * known state by writing the signed-in user into the preferences, registering ids with the server
 * and playing the sender side through DaoBBDD and ImagesControler. Each test then opens a screen,
 * works its views or menu, waits with esperar for background work, and checks toasts, started
 * intents, preferences, app state and what the server reports through DaoBBDD.
 */
package com.lorvinex.misrecetas;

import static com.lorvinex.misrecetas.ComprasTest.confirmar;
import static com.lorvinex.misrecetas.ComprasTest.opcion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ElegirCuentaActivity;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaPendiente;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.ImagesControler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Native graphics makes drawing into a Bitmap produce real pixels, which colorBarra reads and the
 * photos are made from.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompartirTest extends PruebaApp {

	/**
	 * The same localPreferences file that Utilidades.getColorPrefer reads; the tests both set keys
	 * in it and check them.
	 */
	private SharedPreferences preferencias() {
		return app.getSharedPreferences("localPreferences", 0);
	}

	/** Inicia sesion como lo deja hecho la configuracion. */
	private void sesion(String id, String nombre) {
		// commit writes synchronously, so a screen opened right after already sees the signed-in
		// user id and name.
		preferencias().edit().putString("PREF_ID_USER", id).putString("PREF_NAME_USER", nombre).commit();
	}

	/** Registra un usuario en el servidor como lo hace la configuracion de su telefono. */
	private void registrar(String id) throws Exception {
		// Posts to the address in the misrecetas.registro_url property; id 200 gives regId gcm200
		// and idUsuario 200. Ids that were never registered are refused by the server, as later
		// tests show.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("misrecetas.registro_url")).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(("regId=gcm" + id + "&idUsuario=" + id + "&email=" + id + "@correo.es").getBytes("UTF-8"));
		// Reading the status also sends the request; anything but 200 fails the test.
		assertEquals(200, conn.getResponseCode());
	}

	private static Contacto contacto(String nombre, String id) {
		// Registered, unselected and with an empty photo address; only the id matters to enviar
		// and to the server.
		return new Contacto(nombre, id, "", false, true);
	}

	private Receta recetaConFoto(String nombre) throws Exception {
		// A blue 300 by 200 JPEG in a temporary file gives the recipe a real photo path to upload
		// and copy.
		Bitmap imagen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		imagen.eraseColor(Color.BLUE);
		File foto = File.createTempFile("foto", ".jpg");
		FileOutputStream out = new FileOutputStream(foto);
		imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Receta receta = guardarReceta(nombre, 1, "Agua", "Fideos");
		receta.setNombreFoto(foto.getAbsolutePath());
		// updateReceta takes the current name as the key of the row to change.
		db.updateReceta(receta, receta.getNombreReceta());
		// The recipe is read again so that the returned object carries what the database stored,
		// including the photo path.
		return db.getReceta(receta.getNombreReceta());
	}

	/** Envia la receta como lo hace la pantalla de contactos, con su foto subida. */
	private void enviar(Receta receta, String remitente, String... destinatarios) throws Exception {
		List<Contacto> lista = new ArrayList<Contacto>();
		for (String id : destinatarios) {
			lista.add(contacto("", id));
		}
		String url = "";
		// Only a recipe with a photo path uploads it. The address sent is the uploads base plus
		// the name the image server returns; without a photo an empty address is sent.
		if (!"".equals(receta.getNombreFoto())) {
			url = System.getProperty("misrecetas.uploads_url") + new ImagesControler().sendPostRequest(receta.getNombreFoto(),
					android.graphics.BitmapFactory.decodeFile(receta.getNombreFoto()));
		}
		// The remitente id passed here is what the receiver later sees through getUserIdSender.
		assertTrue(new DaoBBDD().enviarReceta(lista, receta, "Ana", remitente, url));
	}

	/** El color que se ve en la barra de accion. */
	private static int colorBarra(Activity activity) {
		// Draws the bar container into a bitmap and reads one pixel near its corner, so the check
		// covers what is painted and not a stored value.
		View barra = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		Bitmap imagen = Bitmap.createBitmap(barra.getWidth(), barra.getHeight(), Bitmap.Config.ARGB_8888);
		barra.draw(new Canvas(imagen));
		return imagen.getPixel(1, 1);
	}

	/** El estado HTTP con que el servidor de imagenes responde a la direccion. */
	private static int estadoImagen(String url) throws Exception {
		// Only the status is read: 200 while the image is served and 404 once it has been deleted.
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void laConfiguracionGuardaElColorElSonidoYLaVibracion() {
		ConfigActivity config = abrir(ConfigActivity.class, null);
		// With no colorPrefer saved the bar is green, index 0. Clicking red stores 3, the index of
		// rojo in Utilidades.COLORES, repaints this bar and gives the down background only to the
		// pressed button.
		assertEquals(app.getResources().getColor(R.color.verde), colorBarra(config));
		config.findViewById(R.id.btnRojo).performClick();
		assertEquals(3, preferencias().getInt("colorPrefer", -1));
		assertEquals(app.getResources().getColor(R.color.rojo), colorBarra(config));
		assertEquals(R.drawable.boton_recuadro_color_down, shadowOf(config.findViewById(R.id.btnRojo).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.boton_recuadro_color, shadowOf(config.findViewById(R.id.btnVerde).getBackground()).getCreatedFromResId());

		config.findViewById(R.id.tbSonido).performClick();
		config.findViewById(R.id.tbVibracion).performClick();
		// The getInt defaults are the opposite of the expected values, so a key that was never
		// written fails the check. The second click on sound turns it back to 0.
		assertEquals(1, preferencias().getInt("SONIDO_PREF", 0));
		assertEquals(1, preferencias().getInt("VIBRA_PREF", 0));
		config.findViewById(R.id.tbSonido).performClick();
		assertEquals(0, preferencias().getInt("SONIDO_PREF", 1));

		config.onBackPressed();
		// A screen opened after going back reads the preference again and shows red.
		siguiente(config, MainActivity.class);
		assertEquals(app.getResources().getColor(R.color.rojo), colorBarra(abrir(ListasCompraActivity.class, null)));
	}

	@Test
	public void iniciarSesionRegistraAlUsuarioYGuardaSoloLosContactosRegistrados() throws Exception {
		// These properties describe the account the chooser returns; personas lists id=name pairs
		// separated by semicolons. Only 200 is registered, so only that person is kept as a
		// contact.
		System.setProperty("gms.cuenta.id", "100");
		System.setProperty("gms.cuenta.nombre", "Ana");
		System.setProperty("gms.cuenta.email", "ana@correo.es");
		System.setProperty("gms.cuenta.personas", "200=Luis;300=Eva");
		registrar("200");
		shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");

		ConfigActivity config = abrir(ConfigActivity.class, null);
		assertEquals(View.VISIBLE, config.findViewById(R.id.signinFrame).getVisibility());
		config.findViewById(R.id.signin).performClick();
		// Sign-in starts the account chooser for a result. The test runs that activity, delivers
		// RESULT_OK to the configuration screen and waits while the rest runs in the background.
		Intent eleccion = shadowOf(config).getNextStartedActivityForResult().intent;
		assertEquals(ElegirCuentaActivity.class.getName(), eleccion.getComponent().getClassName());
		Robolectric.buildActivity(ElegirCuentaActivity.class, eleccion).setup();
		shadowOf(config).receiveResult(eleccion, Activity.RESULT_OK, null);
		esperar();

		assertEquals(View.VISIBLE, config.findViewById(R.id.profileFrame).getVisibility());
		assertEquals("ana@correo.es", ((TextView) config.findViewById(R.id.email)).getText().toString());
		assertEquals("100", preferencias().getString("PREF_ID_USER", ""));
		assertEquals("Ana", preferencias().getString("PREF_NAME_USER", ""));
		assertEquals(1, app.getLstContactos().size());
		assertEquals("Luis", app.getLstContactos().get(0).getNombre());
		// A non-empty GCM registration id has been stored in the MyRecipesGCM preferences.
		assertFalse("".equals(app.getSharedPreferences("MyRecipesGCM", 0).getString("PREF_GCM_REG_ID", "")));
		// El servidor ya cuenta a este usuario como registrado
		assertEquals(1, new DaoBBDD().comprobarContactos(Arrays.asList(contacto("Ana", "100"))).size());

		ViewGroup perfil = (ViewGroup) config.findViewById(R.id.profileFrame);
		// The last child of the profile frame acts as sign-out; afterwards the contact list is
		// null again and the sign-in frame is back.
		perfil.getChildAt(perfil.getChildCount() - 1).performClick();
		esperar();
		assertNull(app.getLstContactos());
		assertEquals(View.VISIBLE, config.findViewById(R.id.signinFrame).getVisibility());
	}

	@Test
	public void sinConexionNoSeIniciaSesion() {
		shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");
		// With the network reported down, tapping sign-in only shows a toast and starts no
		// chooser.
		conexion(false);
		ConfigActivity config = abrir(ConfigActivity.class, null);
		config.findViewById(R.id.signin).performClick();
		assertEquals(app.getString(R.string.msg_sin_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(config).getNextStartedActivityForResult());
	}

	@Test
	public void enviarUnaRecetaConFotoDejaUnaPendientePorContactoElegido() throws Exception {
		registrar("200");
		registrar("300");
		// Signed in as 100, sending to 200 and 300, both registered so the server accepts them.
		sesion("100", "Ana");
		app.setLstContactos(new ArrayList<Contacto>(Arrays.asList(contacto("Luis", "200"), contacto("Eva", "300"))));
		Receta receta = recetaConFoto("Sopa");
		Intent intent = new Intent().putExtra("objReceta", db.getRecetasTipo(1, 0).get(0)).putExtra("ORIGEN", "LISTA");
		List<Contacto> deLaSesion = app.getLstContactos();
		// First pass with no contact list in the app: the send menu item only warns that nothing
		// is selected.
		app.setLstContactos(null);
		ContactosActivity sinLista = abrir(ContactosActivity.class, intent);
		shadowOf(sinLista).clickMenuItem(0);
		assertEquals(app.getString(R.string.no_has_seleccionado_ningun_contacto), ShadowToast.getTextOfLatestToast());
		app.setLstContactos(deLaSesion);
		ContactosActivity contactos = abrir(ContactosActivity.class, intent);

		shadowOf(contactos).clickMenuItem(0);
		// Second pass with the list but nothing selected: the same warning, and nothing is sent.
		assertEquals(app.getString(R.string.no_has_seleccionado_ningun_contacto), ShadowToast.getTextOfLatestToast());

		((ListView) contactos.findViewById(R.id.LstContactos)).performItemClick(null, 0, 0);
		// With row 0 (id 200) selected, sending succeeds and returns to the recipe list of type 1.
		shadowOf(contactos).clickMenuItem(0);
		esperar();
		assertEquals(app.getString(R.string.receta_enviada), ShadowToast.getTextOfLatestToast());
		assertEquals(1, siguiente(contactos, ListaRecetasActivity.class).getIntExtra("tipo", -1));

		// The server holds one pending recipe for 200, named in upper case, from sender 100 and
		// with an image it serves, and none for 300, who was not selected.
		List<RecetaPendiente> pendientes = new DaoBBDD().comprobarPendientes("200");
		assertEquals(1, pendientes.size());
		assertEquals("SOPA", pendientes.get(0).getNombreReceta());
		assertEquals("100", pendientes.get(0).getUserIdSender());
		assertEquals(200, estadoImagen(pendientes.get(0).getUrlImagen()));
		assertEquals(0, new DaoBBDD().comprobarPendientes("300").size());
		// Selections are cleared after sending, and the local photo is kept.
		assertFalse(app.getLstContactos().get(0).isBlnSeleccionado());
		assertTrue(new File(receta.getNombreFoto()).exists());
	}

	@Test
	public void siElServidorNoGuardaLaRecetaSeAvisaYSeBorraLaFotoSubida() throws Exception {
		sesion("100", "Ana");
		// Id 300 is not registered in this test, so the server refuses the recipe after its photo
		// has been uploaded.
		app.setLstContactos(new ArrayList<Contacto>(Arrays.asList(contacto("Eva", "300"))));
		recetaConFoto("Sopa");
		ContactosActivity contactos = abrir(ContactosActivity.class,
				new Intent().putExtra("objReceta", db.getRecetasTipo(1, 0).get(0)).putExtra("ORIGEN", "LISTA"));
		((ListView) contactos.findViewById(R.id.LstContactos)).performItemClick(null, 0, 0);
		shadowOf(contactos).clickMenuItem(0);
		esperar();
		// The failure shows MSGERROR001, and the uploaded image is removed again, so its address
		// answers 404.
		assertEquals(app.getString(R.string.MSGERROR001), ShadowToast.getTextOfLatestToast());
		String base = System.getProperty("misrecetas.uploads_url");
		assertEquals(404, estadoImagen(base + "1_" + new File(db.getReceta("SOPA").getNombreFoto()).getName()));
	}

	@Test
	public void lasRecetasRecibidasSeAbrenYSeEliminan() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		app.setLstContactos(new ArrayList<Contacto>(Arrays.asList(contacto("Ana", "100"))));
		// Two recipes go from 100 to 200, the first without a photo and the second with one, so
		// both sending paths reach the list.
		enviar(guardarReceta("Sopa", 1, "Agua"), "100", "200");
		enviar(recetaConFoto("Pisto"), "100", "200");

		ListaMensajesActivity mensajes = abrir(ListaMensajesActivity.class, null);
		// lstMensajes is a static field of the activity and is read here to count the rows shown.
		assertEquals(2, ListaMensajesActivity.lstMensajes.getAdapter().getCount());
		View primera = fila(mensajes, R.id.lista, 0);
		assertEquals("Enviada por Ana", ((TextView) primera.findViewById(R.id.textContactoEnvio)).getText().toString());

		// Deleting the second row through its options menu and the confirmation dialog removes it
		// from the list and from the server.
		fila(mensajes, R.id.lista, 1).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.eliminar);
		confirmar();
		assertEquals(app.getString(R.string.msg_receta_eliminada), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ListaMensajesActivity.lstMensajes.getAdapter().getCount());
		assertEquals(1, new DaoBBDD().comprobarPendientes("200").size());

		// Tapping the name of the remaining row opens the receiver with that row's uid and
		// LISTAMENSAJES as the origin.
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();
		fila(mensajes, R.id.lista, 0).findViewById(R.id.textNombreReceta).performClick();
		Intent receptor = siguiente(mensajes, ReceptorRecetaActivity.class);
		assertEquals(uid, receptor.getIntExtra("uid", -1));
		assertEquals("LISTAMENSAJES", receptor.getStringExtra("ORIGEN"));
	}

	@Test
	public void unaRecibidaSoloSeQuitaDeLaListaCuandoElServidorLaBorra() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		for (String nombre : new String[] {"Sopa", "Pisto", "Flan"}) {
			enviar(guardarReceta(nombre, 1, "Agua"), "100", "200");
		}
		ListaMensajesActivity mensajes = abrir(ListaMensajesActivity.class, null);
		// The first row is deleted on the server without the screen knowing, so deleting it from
		// the screen fails with an error toast and all three rows stay.
		RecetaPendiente yaBorrada = (RecetaPendiente) ListaMensajesActivity.lstMensajes.getAdapter().getItem(0);
		new DaoBBDD().eliminarReceta("200", String.valueOf(yaBorrada.getUidReceta()));
		fila(mensajes, R.id.lista, 0).findViewById(R.id.btnOpciones).performClick();
		opcion(R.id.eliminar);
		confirmar();
		assertEquals(app.getString(R.string.se_ha_producido_un_error), ShadowToast.getTextOfLatestToast());
		assertEquals(3, ListaMensajesActivity.lstMensajes.getAdapter().getCount());

		// Dos borrados confirmados antes de que termine el primero
		final List<Runnable> tareas = new ArrayList<Runnable>();
		// Queues every AsyncTask runnable instead of running it, so both deletes below are
		// confirmed before either one starts.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable tarea) {
				tareas.add(tarea);
			}
		});
		for (int i = 1; i < 3; i++) {
			fila(mensajes, R.id.lista, i).findViewById(R.id.btnOpciones).performClick();
			opcion(R.id.eliminar);
			confirmar();
		}
		// The tasks run in the order they were queued, and esperar then lets their results reach
		// the screen.
		for (Runnable tarea : tareas) {
			tarea.run();
		}
		esperar();
		// The row left must be the very object whose delete failed earlier; removing rows by a
		// stale position would have left a different one.
		assertEquals(1, ListaMensajesActivity.lstMensajes.getAdapter().getCount());
		assertTrue(yaBorrada == ListaMensajesActivity.lstMensajes.getAdapter().getItem(0));
		assertEquals(0, new DaoBBDD().comprobarPendientes("200").size());
	}

	@Test
	public void laListaDeRecibidasAvisaDeSusErrores() throws Exception {
		// Without a signed-in user the screen sends the user to configuration, passing
		// LISTAMENSAJES as the origin.
		ListaMensajesActivity sinSesion = abrir(ListaMensajesActivity.class, null);
		assertEquals("LISTAMENSAJES", siguiente(sinSesion, ConfigActivity.class).getStringExtra("ORIGEN"));

		sesion("200", "Luis");
		conexion(false);
		// Signed in but offline, the screen shows the no-internet toast.
		abrir(ListaMensajesActivity.class, null);
		assertEquals(app.getString(R.string.msg_sin_internet), ShadowToast.getTextOfLatestToast());

		// Un usuario que el servidor no conoce
		conexion(true);
		abrir(ListaMensajesActivity.class, null);
		assertEquals(app.getString(R.string.se_ha_producido_un_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recibirUnaRecetaLaMuestraYLaGuardaConUnNombreLibre() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		// Sender and receiver share this device's database, so SOPA already exists here before it
		// is received.
		Receta propia = recetaConFoto("Sopa");
		enviar(propia, "100", "200");
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();
		String url = new DaoBBDD().comprobarPendientes("200").get(0).getUrlImagen();

		ReceptorRecetaActivity receptor = abrir(ReceptorRecetaActivity.class, new Intent().putExtra("uid", uid).putExtra("ORIGEN", "LISTAMENSAJES"));
		// Opening the receiver fetches the recipe by uid and shows it with its photo, which opens
		// through a file URI to a local copy.
		assertEquals(app.getString(R.string.receta_recibida), ShadowToast.getTextOfLatestToast());
		assertEquals("SOPA", ((TextView) receptor.findViewById(R.id.textNombreReceta)).getText().toString());
		assertEquals(View.VISIBLE, receptor.findViewById(R.id.imgFotoRecetaLand).getVisibility());
		receptor.findViewById(R.id.imgFotoRecetaLand).performClick();
		Intent verFoto = shadowOf(receptor).getNextStartedActivity();
		assertEquals("file", verFoto.getData().getScheme());
		assertTrue(new File(verFoto.getData().getPath()).exists());
		// Receiving takes the recipe off the server's pending list.
		assertEquals(0, new DaoBBDD().comprobarPendientes("200").size());
		// Era su unica receta pendiente, asi que la foto ya no esta en el servidor
		assertEquals(404, estadoImagen(url));

		// Saving under a name already in use gives SOPA (1), with both ingredients, the photo and
		// a thumbnail stored locally.
		shadowOf(receptor).clickMenuItem(R.id.guardar);
		Receta guardada = db.getReceta("SOPA (1)");
		assertEquals(2, guardada.getLstIngredientes().size());
		assertTrue(new File(guardada.getNombreFoto()).exists());
		assertTrue(new File(guardada.getNombreFotoThumb()).exists());
		// Back returns to the received list because the origin was LISTAMENSAJES.
		receptor.onBackPressed();
		siguiente(receptor, ListaMensajesActivity.class);
	}

	@Test
	public void alSalirSinGuardarSeBorranLosFicherosDescargados() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		enviar(recetaConFoto("Pisto"), "100", "200");
		// With the local PISTO deleted, the downloaded copy is the only one, so the cleanup can be
		// checked by name.
		db.eliminarReceta("PISTO");
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();

		ReceptorRecetaActivity receptor = abrir(ReceptorRecetaActivity.class, new Intent().putExtra("uid", uid).putExtra("ORIGEN", "LISTAMENSAJES"));
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.album_name));
		// The receiver has written one thumbnail named thumb_ followed by the photo's name; the
		// photo itself is either in the album or in the temporary directory.
		File[] miniaturas = new File(album, "thumbs").listFiles();
		assertEquals(1, miniaturas.length);
		String foto = miniaturas[0].getName().substring("thumb_".length());
		assertTrue(new File(album, foto).exists() || new File(System.getProperty("java.io.tmpdir"), foto).exists());

		// Leaving asks whether to save. The negative button declines, after which the thumbnail
		// and the photo are deleted and no PISTO row exists.
		receptor.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();
		assertFalse(miniaturas[0].exists());
		assertFalse(new File(album, foto).exists() || new File(System.getProperty("java.io.tmpdir"), foto).exists());
		assertNull(db.getReceta("PISTO"));
		siguiente(receptor, ListaMensajesActivity.class);
	}

	/** Entrega al telefono el mensaje de GCM de una receta pendiente. */
	private Notification mensajeGcm(NotificationManager notificaciones, int uid) {
		// A GCM receive broadcast addressed to the app package, carrying the uid as text and the
		// sender's name; the notification is then looked up with the uid as its id.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("uid", String.valueOf(uid)).putExtra("nombre_sender", "Ana"));
		esperar();
		return shadowOf(notificaciones).getNotification(uid);
	}

	@Test
	public void elMensajeDeGcmAvisaConSonidoOVibracionYAbreLaReceta() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		enviar(guardarReceta("Sopa", 1, "Agua"), "100", "200");
		// With the local SOPA deleted, the name checked later can only come from the received
		// recipe.
		db.eliminarReceta("SOPA");
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();
		NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Sound on and vibration off give a notification with only DEFAULT_SOUND, and its text is
		// the enviada_por_ string followed by the sender's name.
		preferencias().edit().putInt("SONIDO_PREF", 1).putInt("VIBRA_PREF", 0).commit();
		Notification aviso = mensajeGcm(notificaciones, uid);
		assertEquals(1, shadowOf(notificaciones).getAllNotifications().size());
		assertEquals(Notification.DEFAULT_SOUND, aviso.defaults);
		assertEquals(app.getString(R.string.enviada_por_) + "Ana", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The tap intent opens the receiver; loading the recipe takes it off the server and
		// cancels the notification.
		Intent toque = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(ReceptorRecetaActivity.class.getName(), toque.getComponent().getClassName());
		ReceptorRecetaActivity receptor = abrir(ReceptorRecetaActivity.class, toque);
		assertEquals("SOPA", ((TextView) receptor.findViewById(R.id.textNombreReceta)).getText().toString());
		assertEquals(0, new DaoBBDD().comprobarPendientes("200").size());
		assertEquals(0, shadowOf(notificaciones).getAllNotifications().size());

		// Vibration alone gives DEFAULT_VIBRATE; uid + 1 makes it a separate notification id.
		preferencias().edit().putInt("SONIDO_PREF", 0).putInt("VIBRA_PREF", 1).commit();
		assertEquals(Notification.DEFAULT_VIBRATE, mensajeGcm(notificaciones, uid + 1).defaults);
	}

	@Test
	public void sinSesionNoSeRecibeNada() throws Exception {
		registrar("200");
		enviar(guardarReceta("Sopa", 1, "Agua"), "100", "200");
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();
		// Without a session the receiver redirects to configuration with origin NOTIFICACION,
		// whatever origin the intent carried, and leaves the recipe pending; back still leads to
		// the received list.
		ReceptorRecetaActivity receptor = abrir(ReceptorRecetaActivity.class, new Intent().putExtra("uid", uid).putExtra("ORIGEN", "LISTAMENSAJES"));
		assertEquals("NOTIFICACION", siguiente(receptor, ConfigActivity.class).getStringExtra("ORIGEN"));
		assertEquals(1, new DaoBBDD().comprobarPendientes("200").size());
		receptor.onBackPressed();
		siguiente(receptor, ListaMensajesActivity.class);
	}

	@Test
	public void elPdfGuardaLaPantallaDeLaReceta() throws Exception {
		registrar("200");
		sesion("200", "Luis");
		enviar(guardarReceta("Sopa", 1, "Agua"), "100", "200");
		int uid = new DaoBBDD().comprobarPendientes("200").get(0).getUidReceta();
		// Una receta que no llega no da PDF
		ReceptorRecetaActivity fallida = abrir(ReceptorRecetaActivity.class, new Intent().putExtra("uid", uid + 1).putExtra("ORIGEN", "LISTAMENSAJES"));
		assertEquals(app.getString(R.string.se_ha_producido_un_error), ShadowToast.getTextOfLatestToast());
		shadowOf(fallida).clickMenuItem(R.id.gen_pdf);
		assertNull(shadowOf(fallida).getNextStartedActivity());
		ReceptorRecetaActivity receptor = abrir(ReceptorRecetaActivity.class, new Intent().putExtra("uid", uid).putExtra("ORIGEN", "LISTAMENSAJES"));

		// The PDF is written to the PDF folder of the app's album and named after the recipe.
		shadowOf(receptor).clickMenuItem(R.id.gen_pdf);
		File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				app.getString(R.string.album_name) + "/PDF/SOPA.pdf");
		assertTrue(pdf.exists());
		// The first four bytes must be the %PDF signature, and a size over 1000 bytes rules out an
		// almost empty file.
		byte[] cabecera = new byte[4];
		FileInputStream in = new FileInputStream(pdf);
		in.read(cabecera);
		in.close();
		assertEquals("%PDF", new String(cabecera, "US-ASCII"));
		assertTrue(pdf.length() > 1000);
		// After writing the file, the screen starts a viewer intent with the application/pdf type.
		Intent ver = shadowOf(receptor).getNextStartedActivity();
		assertEquals("application/pdf", ver.getType());
	}
}
