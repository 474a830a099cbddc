package com.lorvinex.misrecetas.library;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.util.CommonUtilities;

import java.util.List;

/**
 * Estado compartido por todas las pantallas mientras vive el proceso: contactos, contador de
 * publicidad, cliente de Google y el campo que espera un resultado de dictado.
 */
public class MisRecetas extends Application {

	// "NO": anuncios reales, TEST: anuncios de prueba
	public static String blnTEST = CommonUtilities.MODO_PRUEBAS;
	public static final String TEST = "TEST";
	// Visualizaciones de la configuracion entre dos intersticiales
	public static final int NUM_VISUALIZACIONES = 5;

	public static GoogleApiClient mGoogleApiClient;

	public enum TrackerName {
		APP_TRACKER
	}

	private int iContadorPubli = 0;
	// null mientras el usuario no ha iniciado sesion
	private List<Contacto> lstContactos;
	private int idEditTextVoiceRecognizer;
	private int positionEditText;
	private List<RecetaMenu> lstRecetas;

	/**
	 * Las pantallas piden aqui su tracker de Analytics. Esta version no lleva Analytics, asi que
	 * no hay nada que devolver.
	 */
	public void getTracker(TrackerName trackerId) {
	}

	public int getiContadorPubli() {
		return iContadorPubli;
	}

	public void setiContadorPubli(int iContadorPubli) {
		this.iContadorPubli = iContadorPubli;
	}

	public List<Contacto> getLstContactos() {
		return lstContactos;
	}

	public void setLstContactos(List<Contacto> lstContactos) {
		this.lstContactos = lstContactos;
	}

	public int getIdEditTextVoiceRecognizer() {
		return idEditTextVoiceRecognizer;
	}

	public void setIdEditTextVoiceRecognizer(int idEditTextVoiceRecognizer) {
		this.idEditTextVoiceRecognizer = idEditTextVoiceRecognizer;
	}

	public int getPositionEditText() {
		return positionEditText;
	}

	public void setPositionEditText(int positionEditText) {
		this.positionEditText = positionEditText;
	}

	public List<RecetaMenu> getLstRecetas() {
		return lstRecetas;
	}

	public void setLstRecetas(List<RecetaMenu> lstRecetas) {
		this.lstRecetas = lstRecetas;
	}
}
