/*
 * Holds the text of one recipe ingredient as a Serializable bean; enviarReceta copies each one's
 * text into the ingredientes JSON array.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;

public class Ingrediente implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ingrediente;

	public Ingrediente(String ingrediente) {
		this.ingrediente = ingrediente;
	}

	public String getIngrediente() {
		return ingrediente;
	}

	public void setIngrediente(String ingrediente) {
		this.ingrediente = ingrediente;
	}
}
