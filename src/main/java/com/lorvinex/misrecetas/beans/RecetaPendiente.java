/*
 * Mutable serializable record of an int uidReceta, a sender's user id and name, a recipe name and
 * an image URL; all fields except the id are Strings.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

/**
 * Clase RecetaPendiente
 */
public class RecetaPendiente implements Serializable {
	
	/**
	 * Fixed at 1L, so serialized forms are matched by this value rather than by one computed from
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	//Atributos
	private int uidReceta;
	private String userIdSender;
	private String nombreSender;
	private String nombreReceta;
	/**
	 * Kept as a plain String; nothing here parses or validates it as a URL.
	 */
	private String urlImagen;
	
	//Constructores
	public RecetaPendiente()
	{
		
	}
		
	/**
	 * Assigns every argument unchanged. Because four String parameters come in a row, swapping a
	 * pair of them still compiles without error.
	 */
	public RecetaPendiente(int uidReceta, String userIdSender, String nombreSender,
			String nombreReceta, String urlImagen) {
		super();
		this.uidReceta = uidReceta;
		this.userIdSender = userIdSender;
		this.nombreSender = nombreSender;
		this.nombreReceta = nombreReceta;
		this.urlImagen = urlImagen;
	}

	//Getters y Setters
	public int getUidReceta() {
		return uidReceta;
	}

	public void setUidReceta(int uidReceta) {
		this.uidReceta = uidReceta;
	}
	
	public String getUserIdSender() {
		return userIdSender;
	}

	public void setUserIdSender(String userIdSender) {
		this.userIdSender = userIdSender;
	}
	
	public String getNombreSender() {
		return nombreSender;
	}

	public void setNombreSender(String nombreSender) {
		this.nombreSender = nombreSender;
	}

	public String getNombreReceta() {
		return nombreReceta;
	}

	public void setNombreReceta(String nombreReceta) {
		this.nombreReceta = nombreReceta;
	}
	
	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
}
