/*
 * Turns server replies into app beans for checking contacts, sending, receiving, listing and
 * deleting shared recipes, and fetching preloaded recipes. Each method creates a new
 * UserFunctions, calls its matching request method, and reads the returned JSONObject. A "success"
 * string parsed as an int decides whether the rest of the reply is read. A JSONException is
 * printed and swallowed, so callers see null, false or -1 instead, while NumberFormatException and
 * whatever UserFunctions throws escape through the declared Exception. The class keeps no state
 * between calls, so the methods can be called in any order.
 */
package com.lorvinex.misrecetas.util;

import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receptor;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaPendiente;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DaoBBDD {

	//Claves para las comunicaciones con la BBDD	
	public static final String KEY_SUCCESS = "success";	
	/**
	 * Each key is looked up with the strict get* calls, so a key missing from a reply throws
	 * JSONException and the method falls back to its default result.
	 */
	public static final String KEY_CONTACTOS = "contactos";
	public static final String KEY_REGISTRADO = "registrado";
	public static final String KEY_RECETA = "receta";
	public static final String KEY_NOMBRE_RECETA = "nombre_receta";
	public static final String KEY_TIPO_RECETA = "tipo_receta";
	public static final String KEY_NUM_INGREDIENTES = "num_ingredientes";
	public static final String KEY_NUM_PASOS = "num_pasos";
	public static final String KEY_NUM_PERSONAS = "num_personas";
	public static final String KEY_DIFICULTAD = "dificultad";
	public static final String KEY_VALORACION = "valoracion";
	public static final String KEY_COMENTARIO = "comentario";
	public static final String KEY_URL_IMAGEN = "url_imagen";
	public static final String KEY_INGREDIENTES = "ingredientes";
	public static final String KEY_INGREDIENTE = "ingrediente";
	public static final String KEY_PASOS = "pasos";
	public static final String KEY_PASO = "paso";
	public static final String KEY_USERID_SENDER = "userId_sender";
	public static final String KEY_UID_RECETA = "uid_receta";	
	public static final String KEY_DELETE_IMAGE = "deleteimage";
	public static final String KEY_RECETAS = "recetas";
	
	
	
	/**
	 * Asks the server which of the given contacts are registered and returns only those, rebuilt
	 * as new Contacto objects with the registered flag set. It returns null when success is not 1
	 * or the reply can't be read, and an empty list when none are registered.
	 */
	public List<Contacto> comprobarContactos(List<Contacto> lstContactos) throws Exception {
		List<Contacto> lstContactosAux = null;	
		
		try {
			//Llamamos al web service del servidor para comprobar que contactos están registrados
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.comprobarContactos(lstContactos);				
				
			// getString throws JSONException when "success" is absent, so a missing key ends in
			// the catch rather than skipping this block.
			if (json.getString(KEY_SUCCESS) != null) {
				String res = json.getString(KEY_SUCCESS);
				
				// A non-numeric success value throws NumberFormatException, which is not caught
				// here and leaves the method.
				if(Integer.parseInt(res) == 1){					
					JSONArray json_contactos = json.getJSONArray(KEY_CONTACTOS);				
					lstContactosAux = new ArrayList<Contacto>(json_contactos.length());
					
					JSONObject json_contacto;
					
					// Reply entries are matched to the input list by position: entry i describes
					// lstContactos.get(i). For inputs A, B, C with registrado flags true, false,
					// true, the result holds new copies of A and C.
					for (int i = 0, len = json_contactos.length(); i < len; i++) {
						json_contacto = json_contactos.getJSONObject(i);
						
						if(json_contacto.getBoolean(KEY_REGISTRADO)){
							// Name, id, photo URL and selection flag are copied from the input
							// contact; only the registered flag comes from the reply, and it is
							// always true here.
							lstContactosAux.add((new Contacto(lstContactos.get(i).getNombre(),lstContactos.get(i).getId(),lstContactos.get(i).getPhotoURL(), lstContactos.get(i).isBlnSeleccionado(), json_contacto.getBoolean(KEY_REGISTRADO))));
						}
					}	
				}			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstContactosAux;
    }
	
	/**
	 * Returns true when the server reports at least one registered recipe.
	 */
	public boolean enviarReceta(List<Contacto> lstDestinatarios, Receta objReceta, String nombreRemitente, String idRemitente, String strURL) throws Exception {  			
        boolean resp = false;
		
		try {
			//Llamamos al web service del servidor para enviar la receta a los destinatarios
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.enviarReceta(lstDestinatarios, objReceta, nombreRemitente, idRemitente, strURL);				
				
			if (json.getString(KEY_SUCCESS) != null) {
				
				String res = json.getString(KEY_SUCCESS);			
				
				// Success carries a count here rather than a 1/0 flag: "3" gives true, while "0"
				// or a negative count gives false.
				int numRecetasRegistradas = Integer.parseInt(res);
 				
				if(numRecetasRegistradas > 0){
					resp = true;
				}
			}
			
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return resp;
	}
	
	/**
	 * Downloads one shared recipe for the given contact.
	 */
	public Receptor recibirReceta(int uid_receta, String id_contacto) throws Exception {  
        Receptor objReceptor = null;      
		
		try {
			//Llamamos al web service del servidor para recibir la receta
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.recibirReceta(uid_receta, id_contacto);				
				
			if (json.getString(KEY_SUCCESS) != null) {				
				
				String res = json.getString(KEY_SUCCESS);			
				
	            // The Receptor is created before success is checked, so any reply with a success
	            // key yields a non-null Receptor. Only when success is 1 does it get a deleteimage
	            // value and a recipe. A JSONException after this point returns this Receptor with
	            // no recipe attached.
	            objReceptor = new Receptor();				
				
				if(Integer.parseInt(res) == 1){
					
					objReceptor.setDeleteImage(Integer.parseInt(json.getString(KEY_DELETE_IMAGE)));
					
					JSONObject jsonReceta = json.getJSONObject(KEY_RECETA);
						
					Receta objReceta = new Receta();
					objReceta.setNombreReceta(jsonReceta.getString(KEY_NOMBRE_RECETA));
					objReceta.setTipoReceta(jsonReceta.getInt(KEY_TIPO_RECETA));
					objReceta.setNumIngredientes(jsonReceta.getInt(KEY_NUM_INGREDIENTES));
					objReceta.setNumPasos(jsonReceta.getInt(KEY_NUM_PASOS));
					objReceta.setNumPersonas(jsonReceta.getInt(KEY_NUM_PERSONAS));
					objReceta.setDificultad(jsonReceta.getInt(KEY_DIFICULTAD));
					// valoracion is read as a string and then parsed, so "3.5" becomes 3.5f; a
					// non-numeric value throws NumberFormatException out of the method.
					objReceta.setValoracion(Float.parseFloat(jsonReceta.getString(KEY_VALORACION)));
					objReceta.setComentario(jsonReceta.getString(KEY_COMENTARIO));
					objReceta.setNombreFoto(jsonReceta.getString(KEY_URL_IMAGEN));
					objReceta.setNombreFotoThumb("");
					
					// Ingredients and steps keep the order of the reply arrays. The same parsing
					// appears in recibirRecetasPrecarga, so a change to the reply format needs
					// both places updated.
					JSONArray json_ingredientes = jsonReceta.getJSONArray(KEY_INGREDIENTES);
					JSONObject json_ingrediente;
					List<Ingrediente> lstIngredientes = new ArrayList<Ingrediente>(json_ingredientes.length());
					for (int i = 0, len = json_ingredientes.length(); i < len; i++) {
						json_ingrediente = json_ingredientes.getJSONObject(i);
						lstIngredientes.add(new Ingrediente(json_ingrediente.getString(KEY_INGREDIENTE)));
					}
					objReceta.setLstIngredientes(lstIngredientes);
					
					JSONArray json_pasos = jsonReceta.getJSONArray(KEY_PASOS);
					JSONObject json_paso;
					List<Paso> lstPasos = new ArrayList<Paso>(json_pasos.length());
					for (int i = 0, len = json_pasos.length(); i < len; i++) {
						json_paso = json_pasos.getJSONObject(i);
						lstPasos.add(new Paso(json_paso.getString(KEY_PASO)));
					}
					objReceta.setLstPasos(lstPasos);
					
					objReceptor.setObjReceta(objReceta);
				}
			}
			
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return objReceptor;
    }
	
	/**
	 * Lists the recipes waiting for this contact. It returns null on a success other than 1 or an
	 * unreadable reply, and an empty list when the array is empty.
	 */
	public List<RecetaPendiente> comprobarPendientes(String idContacto) throws Exception {
		
		List<RecetaPendiente> lstRecetasPdtes = null;	
		
		try {
			//Llamamos al web service del servidor para comprobar las recetas pendientes de recibir
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.comprobarPendientes(idContacto);				
				
			if (json.getString(KEY_SUCCESS) != null) {
				String res = json.getString(KEY_SUCCESS);
				
				if(Integer.parseInt(res) == 1){					
					JSONArray json_recetas = json.getJSONArray(KEY_RECETAS);				
					lstRecetasPdtes = new ArrayList<RecetaPendiente>(json_recetas.length());
					
					JSONObject json_receta;
					
					for (int i = 0, len = json_recetas.length(); i < len; i++) {
						json_receta = json_recetas.getJSONObject(i);						
						
						// The third constructor argument is always an empty string; uid, sender
						// id, name and image name come from the entry.
						lstRecetasPdtes.add(new RecetaPendiente(json_receta.getInt(KEY_UID_RECETA), json_receta.getString(KEY_USERID_SENDER), "", json_receta.getString(KEY_NOMBRE_RECETA), json_receta.getString(KEY_URL_IMAGEN)));
						
					}	
				}			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstRecetasPdtes;
	}
	
	/**
	 * Returns the server's "deleteimage" value, or -1 when success is not 1 or the reply cannot be
	 * read.
	 */
	public int eliminarReceta(String idContacto, String uidReceta) throws Exception {
		
		int idelImage = -1;
		
		try {
			//Llamamos al web service del servidor para eliminar la receta
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.eliminarReceta(idContacto, uidReceta);				
				
			if (json.getString(KEY_SUCCESS) != null) {
				String res = json.getString(KEY_SUCCESS);
				
				if(Integer.parseInt(res) == 1){
					String deleteImage = json.getString(KEY_DELETE_IMAGE);
					// deleteimage arrives as a string and is parsed, so a non-numeric value throws
					// NumberFormatException to the caller instead of returning -1.
					idelImage = Integer.parseInt(deleteImage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return idelImage;
	}
	
	/**
	 * Fetches the preloaded recipe set. It returns null when success is not 1 or when the reply
	 * cannot be read before the list is created.
	 */
	public List<Receta> recibirRecetasPrecarga() throws Exception {     
        List<Receta> lstRecetas = null;
		
		try {
			//Llamamos al web service del servidor para recibir las recetas de precarga
			UserFunctions userFunctions = new UserFunctions();   			
			JSONObject json = userFunctions.recibirRecetasPrecarga();				
				
			if (json.getString(KEY_SUCCESS) != null) {				
				
				String res = json.getString(KEY_SUCCESS);	
				
				if(Integer.parseInt(res) == 1){
					// 6 is only the initial capacity; the list grows to however many recipes the
					// reply holds. Because the list is assigned before parsing, a JSONException
					// partway through returns the recipes parsed so far, in reply order.
					lstRecetas = new ArrayList<Receta>(6);			
					JSONArray json_recetas = json.getJSONArray(KEY_RECETAS);										
					
					for (int j = 0, len = json_recetas.length(); j < len; j++) {
						JSONObject jsonReceta = json_recetas.getJSONObject(j);
						
						Receta objReceta = new Receta();
						objReceta.setNombreReceta(jsonReceta.getString(KEY_NOMBRE_RECETA));
						objReceta.setTipoReceta(jsonReceta.getInt(KEY_TIPO_RECETA));
						objReceta.setNumIngredientes(jsonReceta.getInt(KEY_NUM_INGREDIENTES));
						objReceta.setNumPasos(jsonReceta.getInt(KEY_NUM_PASOS));
						objReceta.setNumPersonas(jsonReceta.getInt(KEY_NUM_PERSONAS));
						objReceta.setDificultad(jsonReceta.getInt(KEY_DIFICULTAD));
						objReceta.setValoracion(Float.parseFloat(jsonReceta.getString(KEY_VALORACION)));
						objReceta.setComentario(jsonReceta.getString(KEY_COMENTARIO));
						objReceta.setNombreFoto(jsonReceta.getString(KEY_URL_IMAGEN));
						objReceta.setNombreFotoThumb("");
						
						JSONArray json_ingredientes = jsonReceta.getJSONArray(KEY_INGREDIENTES);
						JSONObject json_ingrediente;
						List<Ingrediente> lstIngredientes = new ArrayList<Ingrediente>(json_ingredientes.length());
						for (int i = 0, length = json_ingredientes.length(); i < length; i++) {
							json_ingrediente = json_ingredientes.getJSONObject(i);
							lstIngredientes.add(new Ingrediente(json_ingrediente.getString(KEY_INGREDIENTE)));
						}
						objReceta.setLstIngredientes(lstIngredientes);
						
						JSONArray json_pasos = jsonReceta.getJSONArray(KEY_PASOS);
						JSONObject json_paso;
						List<Paso> lstPasos = new ArrayList<Paso>(json_pasos.length());
						for (int k = 0, length = json_pasos.length(); k < length; k++) {
							json_paso = json_pasos.getJSONObject(k);
							lstPasos.add(new Paso(json_paso.getString(KEY_PASO)));
						}
						objReceta.setLstPasos(lstPasos);
						lstRecetas.add(objReceta);
					}
					
				}
			}
			
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return lstRecetas;
    }
	
}
