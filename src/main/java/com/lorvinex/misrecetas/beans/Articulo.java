/*
 * Plain serializable record for one entry, holding a list name, an item text, an int tachado, a
 * float importe and a creation date kept as a String. Every field is mutable through its setter,
 * and the no-argument constructor leaves the Strings null and the numbers 0.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

/**
 * Clase Articulo
 */
public class Articulo implements Serializable {
	
	/**
	 * Fixed at 1L, so serialized forms stay readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	//Atributos
	private String nombreLista;
	private String articulo;
	private int tachado;
	private float importe;
	private String fechaCreacion;
	
	//Constructores
	public Articulo()
	{
		
	}

	public Articulo(String nombreLista, String articulo, int tachado,
			float importe, String fechaCreacion) {
		super();
		this.nombreLista = nombreLista;
		this.articulo = articulo;
		this.tachado = tachado;
		this.importe = importe;
		this.fechaCreacion = fechaCreacion;
	}
	
	//Getters y Setters
	public String getNombreLista() {
		return nombreLista;
	}

	public void setNombreLista(String nombreLista) {
		this.nombreLista = nombreLista;
	}

	public String getArticulo() {
		return articulo;
	}

	public void setArticulo(String articulo) {
		this.articulo = articulo;
	}

	public int getTachado() {
		return tachado;
	}

	public void setTachado(int tachado) {
		this.tachado = tachado;
	}

	public float getImporte() {
		return importe;
	}

	public void setImporte(float importe) {
		this.importe = importe;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
}
