/*
 * Mutable serializable record of a menu id, a name, a creation date and a String menuConRecetas.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

/**
 * Clase MenuRecetas
 */
public class MenuRecetas implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//Atributos
	private int idMenu;
	private String nombreMenu;
	/**
	 * Starts as "N" and neither constructor sets it, so every new instance reads "N" until
	 * setMenuConRecetas is called.
	 */
	private String menuConRecetas = "N";
	private String fechaCreacion;
	
	//Constructores
	public MenuRecetas()
	{
		
	}
		
	/**
	 * Takes no menuConRecetas argument. The other constructor leaves idMenu at 0 and the Strings
	 * null.
	 */
	public MenuRecetas(int idMenu, String nombreMenu, String fechaCreacion) {
		super();
		this.idMenu = idMenu;
		this.nombreMenu = nombreMenu;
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

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	
	public String getMenuConRecetas() {
		return menuConRecetas;
	}

	public void setMenuConRecetas(String menuConRecetas) {
		this.menuConRecetas = menuConRecetas;
	}
}
