/*
 * Mutable serializable record holding a menu id and name together with a recipe name, its int type
 * and a creation date String; nothing here checks idMenu against nombreMenu.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

/**
 * Clase RecetaMenu
 */
public class RecetaMenu implements Serializable {
	
	/**
	 * Kept at 1L; changing it breaks reading RecetaMenu objects that were serialized with the
	 * current value.
	 */
	private static final long serialVersionUID = 1L;

	//Atributos
	private int idMenu;
	private String nombreMenu;
	private String nombreReceta;
	private int tipoReceta;
	private String fechaCreacion;
	
	//Constructores
	public RecetaMenu()
	{
		
	}
	
	/**
	 * The no-argument constructor instead leaves idMenu and tipoReceta at 0 and the Strings null,
	 * to be filled through the setters.
	 */
	public RecetaMenu(int idMenu, String nombreMenu, String nombreReceta,
			int tipoReceta, String fechaCreacion) {
		super();
		this.idMenu = idMenu;
		this.nombreMenu = nombreMenu;
		this.nombreReceta = nombreReceta;
		this.tipoReceta = tipoReceta;
		this.fechaCreacion = fechaCreacion;
	}

	//Getters y Setters
	public int getIdMenu() {
		return idMenu;
	}

	public void setIdMenu(int idMenu) {
		this.idMenu = idMenu;
	}

	public String getNombreMenu() {
		return nombreMenu;
	}

	public void setNombreMenu(String nombreMenu) {
		this.nombreMenu = nombreMenu;
	}

	public String getNombreReceta() {
		return nombreReceta;
	}

	public void setNombreReceta(String nombreReceta) {
		this.nombreReceta = nombreReceta;
	}

	public int getTipoReceta() {
		return tipoReceta;
	}

	public void setTipoReceta(int tipoReceta) {
		this.tipoReceta = tipoReceta;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
