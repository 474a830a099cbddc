/*
 * With a saved user id and a connection, ComprobarPendientesTask asks DaoBBDD for the pending
 * recipes off the main thread. onPostExecute then fills the list with them. Sender names are
 * filled in from the contacts held by MisRecetas before the adapter is built. Back and up return
 * to MainActivity.
 */
package com.lorvinex.misrecetas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvinex.misrecetas.adapters.AdaptadorListaMensajes;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.RecetaPendiente;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.List;

/**
 * Las recetas que otros usuarios han enviado al usuario y que aun no ha recibido. Sin sesion
 * iniciada abre la configuracion.
 */
public class ListaMensajesActivity extends ActionBarActivity {

	// AdaptadorListaMensajes los refresca al eliminar una receta
	public static AdaptadorListaMensajes adaptador;
	public static ListView lstMensajes;

	private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String PREF_ID_USER = "PREF_ID_USER";
	private static final String ORIGEN = "ORIGEN";
	private static final String LISTAMENSAJES = "LISTAMENSAJES";

	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_scroll);

		Utilidades.prepararActionBar(this, getString(R.string.recetas_recibidas));

		lstMensajes = (ListView) findViewById(R.id.lista);
		// An empty string, the default when no id was saved, means there is no session.
		userID = getSharedPreferences(LOCAL_PREFERENCES, MODE_PRIVATE).getString(PREF_ID_USER, "");

		if ("".equals(userID)) {
			// The configuration screen is started directly with CLEAR_TOP. This screen then loads
			// nothing.
			Intent config = new Intent(this, ConfigActivity.class);
			config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			config.putExtra(ORIGEN, LISTAMENSAJES);
			startActivity(config);
		} else if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			new ComprobarPendientesTask().execute();
		} else {
			Toast.makeText(this, R.string.msg_sin_internet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pide al servidor las recetas pendientes; null si el servidor falla o no responde.
	 */
	private class ComprobarPendientesTask extends AsyncTask<Void, Void, List<RecetaPendiente>> {

		@Override
		protected List<RecetaPendiente> doInBackground(Void... params) {
			// Any exception from the request becomes null, so onPostExecute shows a single error
			// toast.
			try {
				return new DaoBBDD().comprobarPendientes(userID);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RecetaPendiente> lstPendientes) {
			// Only null counts as an error. An empty list simply builds an empty adapter.
			if (lstPendientes == null) {
				Toast.makeText(getApplicationContext(), R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// El servidor solo da el id del remitente; su nombre sale de los contactos
			List<Contacto> lstContactos = ((MisRecetas) getApplicationContext()).getLstContactos();
			// Without contacts, the sender names stay as the server left them. Each pending recipe
			// scans every contact, and the last matching id decides the name.
			if (lstContactos != null) {
				for (RecetaPendiente objPendiente : lstPendientes) {
					for (Contacto objContacto : lstContactos) {
						if (objContacto.getId().equals(objPendiente.getUserIdSender())) {
							objPendiente.setNombreSender(objContacto.getNombre());
						}
					}
				}
			}
			// A new adapter is built on the main thread for each load and replaces the static one.
			adaptador = new AdaptadorListaMensajes(ListaMensajesActivity.this, lstPendientes);
			lstMensajes.setAdapter(adaptador);
			// Called only after setAdapter, once the rows exist.
			Utilidades.setListViewHeightBasedOnChildren(lstMensajes);
		}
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
