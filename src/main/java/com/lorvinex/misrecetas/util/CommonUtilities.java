/*
 * Holds app-wide constants: ad unit ids, a sender id, two server base addresses with the names of
 * the photo upload and download scripts, and eight color codes.
 */
package com.lorvinex.misrecetas.util;

public final class CommonUtilities {

	public static final String MODO_PRUEBAS = "NO";
	
	public static final String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
	public static final String ADMOB_ID_INTER = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";			
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";	
	
	public static final String SERVER_URL = "https://app-backend.example/recipes/";	
	public static final String IMAGES_SERVER_URL = "http://images-host.example/recipes/";	
	public static final String PHP_SUBIR_FOTO = "upphoto.php";
	public static final String PHP_DOWN_FOTO = "downphoto.php";	
	
	/**
	 * Color codes 0 to 7 are stored as the user's theme preference, and DialogoAddImageFragment
	 * maps each one to its own color and button drawable.
	 */
	public static final int VERDE = 0;
	public static final int AMARILLO = 1;
	public static final int NARANJA = 2;
	public static final int ROJO = 3;
	public static final int ROSA = 4;
	public static final int MORADO = 5;
	public static final int AZUL = 6;
	public static final int GRIS = 7;
	
}
