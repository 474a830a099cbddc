package com.lorvinex.misrecetas.beans;

/**
 * Persona visible de la cuenta del usuario. blnSeleccionado marca los destinatarios elegidos en
 * la pantalla de contactos; blnRegistrado dice si el servidor la conoce.
 */
public class Contacto {

	private String nombre;
	private String id;
	private String photoURL;
	private boolean blnSeleccionado;
	private boolean blnRegistrado;

	public Contacto(String nombre, String id, String photoURL, boolean blnSeleccionado, boolean blnRegistrado) {
		this.nombre = nombre;
		this.id = id;
		this.photoURL = photoURL;
		this.blnSeleccionado = blnSeleccionado;
		this.blnRegistrado = blnRegistrado;
	}

	public String getNombre() {
		return nombre;
	}

	public String getId() {
		return id;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public boolean isBlnSeleccionado() {
		return blnSeleccionado;
	}

	public void setBlnSeleccionado(boolean blnSeleccionado) {
		this.blnSeleccionado = blnSeleccionado;
	}
}
