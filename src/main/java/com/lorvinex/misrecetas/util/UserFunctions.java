/*
 * Each public call builds an ordered form map that starts with the tag, adds its own fields and
 * hands it to getJSONFromUrl, which sends it through post and parses the reply body as one JSON
 * object. Contact lists travel as a JSON array of their ids, and a whole recipe travels as JSON
 * text in a single field. post is package-visible and is also the path ImagesControler uses for
 * the image server. No state is kept between calls, and the server address is read from the system
 * properties on every request.
 */
package com.lorvinex.misrecetas.util;

import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receta;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Llamadas al servidor de recetas. Cada una es un POST de formulario a SERVER_URL con el campo
 * tag que dice la operacion; la respuesta es un objeto JSON que interpreta DaoBBDD. La propiedad
 * del sistema misrecetas.server_url cambia la direccion del servidor.
 */
public class UserFunctions {

	private static final String PROP_SERVER_URL = "misrecetas.server_url";
	// Milisegundos; pasado este tiempo salta SocketTimeoutException
	private static final int TIMEOUT = 15000;

	/**
	 * Request keys used only in this class; the other keys come from DaoBBDD constants, the same
	 * ones used to read the replies.
	 */
	private static final String KEY_TAG = "tag";
	private static final String KEY_ID_CONTACTO = "id_contacto";
	private static final String KEY_NOMBRE_SENDER = "nombre_sender";

	/**
	 * Values of the tag field; each public method sends exactly one of them.
	 */
	private static final String comprobar_contactos_tag = "comprobar_contactos";
	private static final String enviar_receta_tag = "enviar_receta";
	private static final String recibir_receta_tag = "recibir_receta";
	private static final String comprobar_pendientes_tag = "comprobar_pendientes";
	private static final String eliminar_receta_tag = "eliminar_receta";
	private static final String recetas_precarga_tag = "recetas_precarga";

	/**
	 * Envia los ids de los contactos en su orden; la respuesta trae una entrada por cada uno.
	 */
	public JSONObject comprobarContactos(List<Contacto> lstContactos) throws Exception {
		// parametros runs first, so the tag is always the first field of the body.
		Map<String, String> params = parametros(comprobar_contactos_tag);
		// The ids go as the text of a JSON array, e.g. contacts 200 and 300 give ["200","300"]; an
		// empty list gives [].
		params.put(DaoBBDD.KEY_CONTACTOS, ids(lstContactos).toString());
		return getJSONFromUrl(params);
	}

	/**
	 * strURL goes unchanged into the recipe's image field, and callers pass an empty string for a
	 * recipe without a photo. The recipe and its two lists end up as one JSON text sent in a
	 * single parameter.
	 */
	public JSONObject enviarReceta(List<Contacto> lstDestinatarios, Receta objReceta, String nombreRemitente, String idRemitente, String strURL) throws Exception {
		JSONObject receta = new JSONObject();
		receta.put(DaoBBDD.KEY_NOMBRE_RECETA, objReceta.getNombreReceta());
		receta.put(DaoBBDD.KEY_TIPO_RECETA, objReceta.getTipoReceta());
		receta.put(DaoBBDD.KEY_NUM_INGREDIENTES, objReceta.getNumIngredientes());
		receta.put(DaoBBDD.KEY_NUM_PASOS, objReceta.getNumPasos());
		receta.put(DaoBBDD.KEY_NUM_PERSONAS, objReceta.getNumPersonas());
		receta.put(DaoBBDD.KEY_DIFICULTAD, objReceta.getDificultad());
		// Valoracion is sent as its String.valueOf text, not as the getter's own type.
		receta.put(DaoBBDD.KEY_VALORACION, String.valueOf(objReceta.getValoracion()));
		receta.put(DaoBBDD.KEY_COMENTARIO, objReceta.getComentario());
		receta.put(DaoBBDD.KEY_URL_IMAGEN, strURL);

		// getReceta deja la lista a null cuando la receta no tiene filas
		JSONArray ingredientes = new JSONArray();
		if (objReceta.getLstIngredientes() != null) {
			for (Ingrediente objIngrediente : objReceta.getLstIngredientes()) {
				ingredientes.put(new JSONObject().put(DaoBBDD.KEY_INGREDIENTE, objIngrediente.getIngrediente()));
			}
		}
		// The key is always present, so a recipe with no ingredient rows sends ingredientes as []
		// rather than leaving the key out.
		receta.put(DaoBBDD.KEY_INGREDIENTES, ingredientes);

		JSONArray pasos = new JSONArray();
		if (objReceta.getLstPasos() != null) {
			for (Paso objPaso : objReceta.getLstPasos()) {
				pasos.put(new JSONObject().put(DaoBBDD.KEY_PASO, objPaso.getPaso()));
			}
		}
		receta.put(DaoBBDD.KEY_PASOS, pasos);

		Map<String, String> params = parametros(enviar_receta_tag);
		// Recipients go as an id array in the order of the list.
		params.put(DaoBBDD.KEY_CONTACTOS, ids(lstDestinatarios).toString());
		params.put(DaoBBDD.KEY_USERID_SENDER, idRemitente);
		params.put(KEY_NOMBRE_SENDER, nombreRemitente);
		// The whole recipe JSON goes as one string value, which post URL-encodes like any other
		// field.
		params.put(DaoBBDD.KEY_RECETA, receta.toString());
		return getJSONFromUrl(params);
	}

	public JSONObject recibirReceta(int uidReceta, String idContacto) throws Exception {
		Map<String, String> params = parametros(recibir_receta_tag);
		// The numeric uid goes as decimal text; eliminarReceta takes it already as a String.
		params.put(DaoBBDD.KEY_UID_RECETA, String.valueOf(uidReceta));
		params.put(KEY_ID_CONTACTO, idContacto);
		return getJSONFromUrl(params);
	}

	public JSONObject comprobarPendientes(String idContacto) throws Exception {
		Map<String, String> params = parametros(comprobar_pendientes_tag);
		params.put(KEY_ID_CONTACTO, idContacto);
		return getJSONFromUrl(params);
	}

	public JSONObject eliminarReceta(String idContacto, String uidReceta) throws Exception {
		Map<String, String> params = parametros(eliminar_receta_tag);
		params.put(KEY_ID_CONTACTO, idContacto);
		params.put(DaoBBDD.KEY_UID_RECETA, uidReceta);
		return getJSONFromUrl(params);
	}

	public JSONObject recibirRecetasPrecarga() throws Exception {
		// Only the tag is sent.
		return getJSONFromUrl(parametros(recetas_precarga_tag));
	}

	private Map<String, String> parametros(String tag) {
		// LinkedHashMap keeps insertion order, so the tag comes first in the body and the other
		// fields follow in the order each caller put them.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(KEY_TAG, tag);
		return params;
	}

	private JSONArray ids(List<Contacto> lstContactos) {
		JSONArray ids = new JSONArray();
		// A null list throws NullPointerException here; an empty one yields an empty array.
		for (Contacto objContacto : lstContactos) {
			ids.put(objContacto.getId());
		}
		return ids;
	}

	private JSONObject getJSONFromUrl(Map<String, String> params) throws Exception {
		// The property is read on every call, so changing it affects the next request. A body that
		// is not a JSON object makes the JSONObject constructor throw, and that exception reaches
		// the caller.
		return new JSONObject(post(System.getProperty(PROP_SERVER_URL, CommonUtilities.SERVER_URL), params));
	}

	/**
	 * POST de formulario con los valores codificados en UTF-8. Devuelve el cuerpo de la respuesta;
	 * un estado distinto de 200 lanza IOException.
	 */
	static String post(String strUrl, Map<String, String> params) throws Exception {
		// Joins the entries as key=value pairs with & in between, e.g. tag comprobar_pendientes
		// and id_contacto 200 give tag=comprobar_pendientes&id_contacto=200.
		StringBuilder cuerpo = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (cuerpo.length() > 0) {
				cuerpo.append('&');
			}
			// Only the values are URL-encoded; the keys are constants and go as they are. A null
			// value becomes the text null through String.valueOf.
			cuerpo.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		// After URL encoding the body is plain ASCII, so its byte count is the exact length that
		// fixed-length streaming needs.
		byte[] bytes = cuerpo.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// It must be set before getOutputStream; the body is then streamed with that exact
			// length, and writing a different number of bytes fails.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// Any status other than 200 ends here and the body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("Respuesta " + conn.getResponseCode() + " de " + strUrl);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			// Reads to end of stream in 4096-byte chunks, so a reply of any length is collected
			// whole.
			while ((leidos = in.read(buffer)) != -1) {
				respuesta.write(buffer, 0, leidos);
			}
			in.close();
			return respuesta.toString("UTF-8");
		} finally {
			// Runs on success and after every exception above, so the connection is released in
			// both cases.
			conn.disconnect();
		}
	}
}
