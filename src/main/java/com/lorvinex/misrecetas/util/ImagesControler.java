package com.lorvinex.misrecetas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sube, descarga y borra las fotos de las recetas compartidas en el servidor de imagenes. La
 * propiedad del sistema misrecetas.images_server_url cambia la direccion de ese servidor.
 */
public class ImagesControler {

	private static final String PROP_IMAGES_SERVER_URL = "misrecetas.images_server_url";
	private static final String UPLOAD_KEY = "image";
	private static final String NAME_KEY = "name";
	private static final int TIMEOUT = 15000;

	/**
	 * Sube la foto como JPEG en Base64 y devuelve el nombre con que la guarda el servidor.
	 */
	public String sendPostRequest(String localPath, Bitmap bmp) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(UPLOAD_KEY, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		params.put(NAME_KEY, new File(localPath).getName());
		return UserFunctions.post(servidor() + CommonUtilities.PHP_SUBIR_FOTO, params).trim();
	}

	/**
	 * Descarga la imagen de la direccion completa que envio el remitente; null si no es una imagen.
	 */
	public Bitmap getImage(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Quita la imagen del servidor; fileName es la parte de la direccion tras la ultima barra.
	 */
	public String deleteImage(String fileName) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(NAME_KEY, fileName);
		return UserFunctions.post(servidor() + CommonUtilities.PHP_DOWN_FOTO, params).trim();
	}

	private String servidor() {
		return System.getProperty(PROP_IMAGES_SERVER_URL, CommonUtilities.IMAGES_SERVER_URL);
	}
}
