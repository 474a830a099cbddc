/*
 * Immutable value holding an int code, a title, a URL string and an int image that
 * AdaptadorLorvinex decodes as a drawable resource; it is not Serializable.
 */
package com.lorvinex.misrecetas.beans;

public final class Lorvinex {

	private final int codigo;
	private final String titulo;
	private final String url;
	private final int image;

	public Lorvinex(int codigo, String titulo, String url, int image) {
		this.codigo = codigo;
		this.titulo = titulo;
		this.url = url;
		this.image = image;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getUrl() {
		return url;
	}

	public int getImage() {
		return image;
	}
}
