/*
 * Mutable serializable record of a list name, two int counts and a creation date String. The
 * counts are plain values set by callers, and nothing here ties iNumArticulosPend to
 * iNumArticulos.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

/**
 * Clase ListaCompra
 */
public class ListaCompra implements Serializable {
	
	/**
	 * Changing this value makes previously serialized ListaCompra data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	//Atributos
	private String nombreLista;
	private int iNumArticulos;
	private int iNumArticulosPend;
	private String fechaCreacion;
	
	//Constructores
	public ListaCompra()
	{
		
	}

	public ListaCompra(String nombreLista, int iNumArticulos,
			int iNumArticulosPend, String fechaCreacion) {
		super();
		this.nombreLista = nombreLista;
		this.iNumArticulos = iNumArticulos;
		this.iNumArticulosPend = iNumArticulosPend;
		this.fechaCreacion = fechaCreacion;
	}
	
	//Getters y Setters
	public String getNombreLista() {
		return nombreLista;
	}

	public void setNombreLista(String nombreLista) {
		this.nombreLista = nombreLista;
	}

	/**
	 * The accessor names keep the i prefix, giving getiNumArticulos rather than getINumArticulos.
	 */
	public int getiNumArticulos() {
		return iNumArticulos;
	}

	public void setiNumArticulos(int iNumArticulos) {
		this.iNumArticulos = iNumArticulos;
	}

	public int getiNumArticulosPend() {
		return iNumArticulosPend;
	}

	public void setiNumArticulosPend(int iNumArticulosPend) {
		this.iNumArticulosPend = iNumArticulosPend;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
