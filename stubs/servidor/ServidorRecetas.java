/*
 * Working replacement for the app's backend and image host, which can't be had here. An HTTP
 * server on 127.0.0.1 that keeps in memory what it is sent: users registered by the app, the
 * recipes sent to each contact (pending until received or deleted) and the uploaded photos, and
 * answers every call of UserFunctions and ImagesControler, and the registration POST of
 * ConfigActivity, from that state. The preloaded recipes are read from precarga.json beside it.
 * arrancar() points the app's URL settings (system properties) at it; parar() takes them back.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServidorRecetas {

	private static final String[] PROPIEDADES = {"misrecetas.server_url", "misrecetas.images_server_url",
			"misrecetas.registro_url", "misrecetas.uploads_url"};

	private final HttpServer http;
	// id de usuario -> regId de GCM
	private final Map<String, String> usuarios = new HashMap<String, String>();
	private final List<Pendiente> pendientes = new ArrayList<Pendiente>();
	private final Map<String, byte[]> imagenes = new HashMap<String, byte[]>();
	private final JSONArray precarga;
	private int ultimoUid = 0;
	private int ultimaImagen = 0;

	private static final class Pendiente {
		int uid;
		String destinatario;
		String remitente;
		JSONObject receta;
	}

	private ServidorRecetas() throws Exception {
		InputStream in = ServidorRecetas.class.getResourceAsStream("precarga.json");
		precarga = new JSONArray(new String(leer(in), "UTF-8"));
		in.close();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			try {
				atender(exchange);
			} catch (Exception e) {
				responder(exchange, 500, e.toString().getBytes("UTF-8"));
			}
		});
		http.start();
	}

	/** Arranca el servidor en un puerto libre y apunta a el las direcciones de la app. */
	public static ServidorRecetas arrancar() throws Exception {
		ServidorRecetas servidor = new ServidorRecetas();
		String base = "http://127.0.0.1:" + servidor.http.getAddress().getPort();
		System.setProperty(PROPIEDADES[0], base + "/recipes/");
		System.setProperty(PROPIEDADES[1], base + "/recipes/");
		System.setProperty(PROPIEDADES[2], base + "/misrecetas/");
		System.setProperty(PROPIEDADES[3], base + "/images/");
		return servidor;
	}

	public void parar() {
		http.stop(0);
		for (String propiedad : PROPIEDADES) {
			System.clearProperty(propiedad);
		}
	}

	private synchronized void atender(HttpExchange exchange) throws Exception {
		String ruta = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod()) && ruta.startsWith("/images/")) {
			byte[] imagen = imagenes.get(ruta.substring("/images/".length()));
			responder(exchange, imagen == null ? 404 : 200, imagen == null ? new byte[0] : imagen);
			return;
		}
		Map<String, String> form = formulario(new String(leer(exchange.getRequestBody()), "UTF-8"));
		String respuesta;
		if (ruta.equals("/misrecetas/")) {
			usuarios.put(form.get("idUsuario"), form.get("regId"));
			respuesta = "OK";
		} else if (ruta.equals("/recipes/upphoto.php")) {
			String nombre = (++ultimaImagen) + "_" + form.get("name");
			imagenes.put(nombre, Base64.getMimeDecoder().decode(form.get("image")));
			respuesta = nombre;
		} else if (ruta.equals("/recipes/downphoto.php")) {
			respuesta = imagenes.remove(form.get("name")) != null ? "1" : "0";
		} else if (ruta.equals("/recipes/")) {
			respuesta = operacion(form).toString();
		} else {
			responder(exchange, 404, new byte[0]);
			return;
		}
		responder(exchange, 200, respuesta.getBytes("UTF-8"));
	}

	private JSONObject operacion(Map<String, String> form) throws Exception {
		String tag = String.valueOf(form.get("tag"));
		JSONObject json = new JSONObject().put("success", "0").put("deleteimage", "0");
		if (tag.equals("comprobar_contactos")) {
			JSONArray ids = new JSONArray(form.get("contactos"));
			JSONArray contactos = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				contactos.put(new JSONObject().put("registrado", usuarios.containsKey(ids.getString(i))));
			}
			json.put("success", "1").put("contactos", contactos);
		} else if (tag.equals("enviar_receta")) {
			JSONArray ids = new JSONArray(form.get("contactos"));
			int guardadas = 0;
			for (int i = 0; i < ids.length(); i++) {
				if (usuarios.containsKey(ids.getString(i))) {
					Pendiente pendiente = new Pendiente();
					pendiente.uid = ++ultimoUid;
					pendiente.destinatario = ids.getString(i);
					pendiente.remitente = form.get("userId_sender");
					pendiente.receta = new JSONObject(form.get("receta"));
					pendientes.add(pendiente);
					guardadas++;
				}
			}
			json.put("success", String.valueOf(guardadas));
		} else if (tag.equals("comprobar_pendientes")) {
			if (usuarios.containsKey(form.get("id_contacto"))) {
				JSONArray recetas = new JSONArray();
				for (Pendiente pendiente : pendientes) {
					if (pendiente.destinatario.equals(form.get("id_contacto"))) {
						recetas.put(new JSONObject().put("uid_receta", pendiente.uid)
								.put("userId_sender", pendiente.remitente)
								.put("nombre_receta", pendiente.receta.getString("nombre_receta"))
								.put("url_imagen", pendiente.receta.getString("url_imagen")));
					}
				}
				json.put("success", "1").put("recetas", recetas);
			}
		} else if (tag.equals("recibir_receta") || tag.equals("eliminar_receta")) {
			Pendiente pendiente = quitar(form.get("uid_receta"), form.get("id_contacto"));
			if (pendiente != null) {
				json.put("success", "1").put("deleteimage", ultimaConImagen(pendiente) ? "1" : "0");
				if (tag.equals("recibir_receta")) {
					json.put("receta", pendiente.receta);
				}
			}
		} else if (tag.equals("recetas_precarga")) {
			json.put("success", "1").put("recetas", precarga);
		}
		return json;
	}

	private Pendiente quitar(String uid, String destinatario) {
		for (Iterator<Pendiente> it = pendientes.iterator(); it.hasNext(); ) {
			Pendiente pendiente = it.next();
			if (String.valueOf(pendiente.uid).equals(uid) && pendiente.destinatario.equals(destinatario)) {
				it.remove();
				return pendiente;
			}
		}
		return null;
	}

	/** La foto se puede borrar cuando ninguna otra receta pendiente la usa. */
	private boolean ultimaConImagen(Pendiente quitada) throws Exception {
		String url = quitada.receta.getString("url_imagen");
		if (url.isEmpty()) {
			return false;
		}
		for (Pendiente pendiente : pendientes) {
			if (url.equals(pendiente.receta.getString("url_imagen"))) {
				return false;
			}
		}
		return true;
	}

	private static Map<String, String> formulario(String cuerpo) throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String par : cuerpo.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				form.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] leer(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int leidos;
		while ((leidos = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, leidos);
		}
		return bytes.toByteArray();
	}

	private static void responder(HttpExchange exchange, int estado, byte[] cuerpo) throws IOException {
		exchange.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream out = exchange.getResponseBody();
		out.write(cuerpo);
		out.close();
	}
}
