/*
 * Mutable serializable record of one recipe: a name, an int type, numPersonas, two photo file
 * names, a float rating, an int difficulty, a comment, a selection flag, and lists of Ingrediente
 * and Paso. Serializing a Receta also writes both lists, so the list implementations and their
 * element types must be Serializable, or writeObject throws NotSerializableException.
 */
package com.lorvinex.misrecetas.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Clase Receta
 * 
 * Una Receta tiene muchos Ingredientes
 * Una Receta tiene muchos Pasos
 */
public class Receta implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//Atributos
	private String nombreReceta;
	private int tipoReceta;
	private int numPersonas;
	private String nombreFoto;
	private String nombreFotoThumb;
	private float valoracion;
	private int dificultad;
	/**
	 * numIngredientes and numPasos are stored separately from the lists. No setter here recomputes
	 * one from the other, so callers have to keep them consistent.
	 */
	private int numIngredientes;
	private int numPasos;
	private String comentario;
	/**
	 * Neither constructor sets this flag, so it starts false.
	 */
	private boolean blnSeleccionado;
	private List<Ingrediente> lstIngredientes;
	private List<Paso> lstPasos;
	
	//Constructores
	public Receta()
	{
		
	}
	
	/**
	 * The parameter order differs from the field order: numIngredientes and numPasos come before
	 * valoracion and dificultad. Runs of int parameters (tipoReceta and numPersonas,
	 * numIngredientes and numPasos) accept each other's values without a compile error.
	 */
	public Receta(String nombreReceta, int tipoReceta,
			int numPersonas, String nombreFoto, String nombreFotoThumb, int numIngredientes,
			int numPasos, float valoracion, int dificultad,
			String comentario, List<Ingrediente> lstIngredientes,
			List<Paso> lstPasos) {
		super();
		this.nombreReceta = nombreReceta;
		this.tipoReceta = tipoReceta;
		this.numPersonas = numPersonas;
		this.nombreFoto = nombreFoto;
		this.nombreFotoThumb = nombreFotoThumb;
		this.numIngredientes = numIngredientes;
		this.numPasos = numPasos;
		this.valoracion = valoracion;
		this.dificultad = dificultad;
		this.comentario = comentario;
		// Both lists are stored by reference, not copied, and the getters return the same objects,
		// so changes made through either side are shared.
		this.lstIngredientes = lstIngredientes;
		this.lstPasos = lstPasos;
	}

	//Getters y Setters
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

	public int getNumPersonas() {
		return numPersonas;
	}

	public void setNumPersonas(int numPersonas) {
		this.numPersonas = numPersonas;
	}

	public String getNombreFoto() {
		return nombreFoto;
	}

	public void setNombreFoto(String nombreFoto) {
		this.nombreFoto = nombreFoto;
	}

	public String getNombreFotoThumb() {
		return nombreFotoThumb;
	}

	public void setNombreFotoThumb(String nombreFotoThumb) {
		this.nombreFotoThumb = nombreFotoThumb;
	}

	public int getNumIngredientes() {
		return numIngredientes;
	}

	public void setNumIngredientes(int numIngredientes) {
		this.numIngredientes = numIngredientes;
	}

	public int getNumPasos() {
		return numPasos;
	}

	public void setNumPasos(int numPasos) {
		this.numPasos = numPasos;
	}

	public float getValoracion() {
		return valoracion;
	}

	public void setValoracion(float valoracion) {
		this.valoracion = valoracion;
	}

	public int getDificultad() {
		return dificultad;
	}

	public void setDificultad(int dificultad) {
		this.dificultad = dificultad;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public List<Ingrediente> getLstIngredientes() {
		return lstIngredientes;
	}

	public void setLstIngredientes(List<Ingrediente> lstIngredientes) {
		this.lstIngredientes = lstIngredientes;
	}

	public List<Paso> getLstPasos() {
		return lstPasos;
	}

	public void setLstPasos(List<Paso> lstPasos) {
		this.lstPasos = lstPasos;
	}

	public boolean isBlnSeleccionado() {
		return blnSeleccionado;
	}

	public void setBlnSeleccionado(boolean blnSeleccionado) {
		this.blnSeleccionado = blnSeleccionado;
	}
}
