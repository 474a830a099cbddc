/*
 * Sets up every Robolectric test that extends it. Before each test it starts the local recipe
 * server, makes paused AsyncTasks run on the calling thread, clears the static account flag of the
 * Play services client, and opens a DatabaseHandler on the test application. After each test it
 * stops the server. Subclasses use the helpers to switch connectivity, open an activity and drain
 * the main looper, check the next started Intent, build a list row through its adapter and store a
 * recipe.
 */
package com.lorvinex.misrecetas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import servidor.ServidorRecetas;

/**
 * Base de las pruebas: el servidor de sustitucion en 127.0.0.1, las tareas en segundo plano
 * ejecutadas en el acto y ayudas para abrir pantallas y recorrer filas.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	protected ServidorRecetas servidor;
	protected MisRecetas app;
	protected DatabaseHandler db;
	/**
	 * The network info Robolectric reports at first, saved on the first conexion call so it can be
	 * restored after it has been set to null.
	 */
	private NetworkInfo red;

	@Before
	public void arrancar() throws Exception {
		servidor = ServidorRecetas.arrancar();
		// Each task runs on the calling thread as soon as it is executed, so a test never has to
		// wait on a background thread.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable tarea) {
				tarea.run();
			}
		});
		// The flag is static in the client, so resetting it here stops an account chosen in one
		// test from carrying over into the next.
		GoogleApiClient.setCuentaElegida(false);
		app = (MisRecetas) RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(app);
	}

	@After
	public void parar() {
		servidor.parar();
	}

	/** Quita o devuelve la red que Robolectric da por conectada. */
	protected void conexion(boolean conectado) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (red == null) {
			red = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(conectado ? red : null);
	}

	protected static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		// setup() takes the activity through create, start and resume; esperar then runs whatever
		// those steps posted to the main looper.
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return activity;
	}

	/** La pantalla que la actividad abrio despues, comprobando su clase. */
	protected static Intent siguiente(Activity activity, Class<?> esperada) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no se abrio " + esperada.getSimpleName(), intent);
		org.junit.Assert.assertEquals(esperada.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** La fila de la posicion dada, creada por el adaptador de la lista. */
	protected static View fila(Activity activity, int idLista, int posicion) {
		ListView lista = (ListView) activity.findViewById(idLista);
		// A null convertView makes the adapter inflate a fresh row instead of reusing one.
		return lista.getAdapter().getView(posicion, null, lista);
	}

	protected Receta guardarReceta(String nombre, int tipo, String... ingredientes) {
		List<Ingrediente> lstIngredientes = new ArrayList<Ingrediente>();
		for (String ingrediente : ingredientes) {
			lstIngredientes.add(new Ingrediente(ingrediente));
		}
		List<Paso> lstPasos = new ArrayList<Paso>();
		lstPasos.add(new Paso("Mezclar"));
		Receta receta = new Receta(nombre, tipo, 1, "", "", lstIngredientes.size(), 1, 3.5f, 2, "Rica", lstIngredientes, lstPasos);
		db.addReceta(receta);
		// Read back by the upper-cased name, which is how these tests look recipes up, so the
		// caller gets the stored record.
		return db.getReceta(nombre.toUpperCase());
	}
}
