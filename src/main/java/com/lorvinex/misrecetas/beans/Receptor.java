/*
 * Pairs a Receta with an int deleteImage. Unlike Receta, it does not implement Serializable, so it
 * cannot be written with Java serialization.
 */
package com.lorvinex.misrecetas.beans;

public class Receptor {
	
	private Receta objReceta;
	private int deleteImage;
	
	public Receptor()
	{
		
	}
	
	public Receptor(Receta objReceta, int deleteImage) {
		super();
		this.objReceta = objReceta;
		this.deleteImage = deleteImage;
	}

	public Receta getObjReceta() {
		return objReceta;
	}

	public void setObjReceta(Receta objReceta) {
		this.objReceta = objReceta;
	}

	public int getDeleteImage() {
		return deleteImage;
	}

	public void setDeleteImage(int deleteImage) {
		this.deleteImage = deleteImage;
	}
}
