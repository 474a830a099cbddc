/*
 * Holds the text of one preparation step, Serializable like Ingrediente; enviarReceta copies each
 * one into the pasos JSON array.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

public class Paso implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paso;

	public Paso(String paso) {
		this.paso = paso;
	}

	public String getPaso() {
		return paso;
	}

	public void setPaso(String paso) {
		this.paso = paso;
	}
}
