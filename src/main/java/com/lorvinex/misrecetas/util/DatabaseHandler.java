package com.lorvinex.misrecetas.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.ListaCompra;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SQLite helper for recipes, their ingredients and steps, shopping lists with their items, and
 * menus. Child rows point to their parent by name text, not by id. The one exception is
 * recetasmenu, which also stores id_menu. So every rename or delete has to touch each child table
 * by name. Each public method opens the database and closes it at the end of its normal path.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "MisRecetas";

	// Tablas name
	private static final String TABLE_MISRECETAS = "misrecetas";
	private static final String TABLE_INGREDIENTES = "ingredientes";
	private static final String TABLE_PASOS = "pasos";
	private static final String TABLE_LISTASCOMPRA = "listascompra";
	private static final String TABLE_ARTICULOS = "articulos";
	private static final String TABLE_MENUS = "menus";
	private static final String TABLE_RECETAS_MENU = "recetasmenu";

	// Campos
	private static final String KEY_ID 					= "id";
	private static final String KEY_NOMBRE_RECETA 		= "nombre";
	private static final String KEY_TIPO_RECETA 		= "tipo";
	private static final String KEY_NUM_PERSONAS		= "personas";
	private static final String KEY_FOTO_RECETA 		= "foto";
	private static final String KEY_THUMB_RECETA 		= "thumb";
	private static final String KEY_NUM_INGREDIENTES	= "numingredientes";
	private static final String KEY_NUM_PASOS 			= "numpasos";
	private static final String KEY_NUM_INGREDIENTE 	= "numingre";
	private static final String KEY_INGREDIENTE 		= "ingrediente";
	private static final String KEY_NUM_PASO 			= "numpaso";
	private static final String KEY_PASO 				= "paso";
	private static final String KEY_DIFICULTAD 			= "dific";
	private static final String KEY_VALORACION 			= "valor";
	private static final String KEY_COMENTARIO 			= "coment";
	private static final String KEY_CREATED_AT 			= "created_at";
	private static final String KEY_LISTACOMRA 			= "listacompra";
	private static final String KEY_ARTICULO 			= "articulo";
	private static final String KEY_TACHADO				= "tachado";
	private static final String KEY_IMPORTE				= "importe";
	private static final String KEY_NOMBRE_MENU			= "nombremenu";
	private static final String KEY_MENU_RELLENO			= "menu_relleno";
	private static final String KEY_ID_MENU				= "id_menu";



	/**
	 * onCreate runs only when the "MisRecetas" file does not exist yet. Schema changes in onCreate
	 * reach existing installs only by raising DATABASE_VERSION and handling the change in
	 * onUpgrade.
	 */
	public DatabaseHandler(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Escapa las comillas simples de un valor para usarlo dentro de un literal SQL
	 * @param valor - El valor a escapar
	 * @return El valor con las comillas simples duplicadas
	 */
	private static String escaparSql(String valor)
	{
		// String.valueOf turns null into the text "null", so a null argument matches a value
		// literally named null instead of throwing. Only single quotes are doubled, so O'Brien
		// becomes O''Brien; the LIKE wildcards % and _ pass through unchanged.
		return String.valueOf(valor).replace("'", "''");
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Readers fetch misrecetas columns by position: 0 id, 1 nombre, 2 tipo, 3 personas, 4
		// foto, 5 thumb, 6 numingredientes, 7 numpasos, 8 dific, 9 valor, 10 coment, 11
		// created_at. Reordering or adding columns shifts every cursor.getX(n) below. created_at
		// here is CURRENT_TIMESTAMP, "YYYY-MM-DD HH:MM:SS" in UTC, while the other tables use
		// CURRENT_DATE, which holds the date only.
		db.execSQL("CREATE TABLE " + TABLE_MISRECETAS + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NOMBRE_RECETA 	+ " TEXT,"
				+ KEY_TIPO_RECETA 		+ " INTEGER,"
				+ KEY_NUM_PERSONAS 		+ " INTEGER,"
				+ KEY_FOTO_RECETA 		+ " TEXT,"
				+ KEY_THUMB_RECETA 		+ " TEXT,"
				+ KEY_NUM_INGREDIENTES 	+ " INTEGER,"
				+ KEY_NUM_PASOS 		+ " INTEGER,"
				+ KEY_DIFICULTAD		+ " INTEGER,"
				+ KEY_VALORACION		+ " REAL,"
				+ KEY_COMENTARIO 		+ " TEXT,"
				+ KEY_CREATED_AT 		+ " DATETIME DEFAULT CURRENT_TIMESTAMP,"
				+ "UNIQUE ("			+ KEY_NOMBRE_RECETA + ")"
				+ ")");

		db.execSQL("CREATE TABLE " + TABLE_INGREDIENTES + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NOMBRE_RECETA 	+ " TEXT,"
				+ KEY_NUM_INGREDIENTE 	+ " INTEGER,"
				+ KEY_INGREDIENTE 		+ " TEXT,"
				+ "UNIQUE ("		 	+ KEY_NOMBRE_RECETA + ","	+ KEY_NUM_INGREDIENTE	+ ")"
				+ ")");

		db.execSQL("CREATE TABLE " + TABLE_PASOS + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NOMBRE_RECETA 	+ " TEXT,"
				+ KEY_NUM_PASO 			+ " INTEGER,"
				+ KEY_PASO 				+ " TEXT,"
				+ "UNIQUE ("		 	+ KEY_NOMBRE_RECETA + ","	+ KEY_NUM_PASO	+ ")"
				+ ")");

		// Column positions read back: 0 id, 1 listacompra, 2 created_at.
		db.execSQL("CREATE TABLE " + TABLE_LISTASCOMPRA + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_LISTACOMRA	 	+ " TEXT,"
				+ KEY_CREATED_AT 		+ " DATETIME DEFAULT CURRENT_DATE,"
				+ "UNIQUE ("		 	+ KEY_LISTACOMRA + ")"
				+ ")");

		// Column positions read back: 0 id, 1 listacompra, 2 articulo, 3 tachado, 4 importe, 5
		// created_at. importe has INTEGER affinity: 3.0 is stored as 3, while 2.5 cannot be
		// converted without loss and stays REAL, so getFloat reads both correctly. The pending
		// counts look for tachado=0.
		db.execSQL("CREATE TABLE " + TABLE_ARTICULOS + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_LISTACOMRA	 	+ " TEXT,"
				+ KEY_ARTICULO 			+ " TEXT,"
				+ KEY_TACHADO 			+ " INTEGER,"
				+ KEY_IMPORTE 			+ " INTEGER,"
				+ KEY_CREATED_AT 		+ " DATETIME DEFAULT CURRENT_DATE,"
				+ "UNIQUE ("		 	+ KEY_LISTACOMRA + "," + KEY_ARTICULO + ")"
				+ ")");

		// Column positions read back: 0 id, 1 nombremenu, 2 menu_relleno ('N' by default, 'S'
		// after updateMenuConRecetas), 3 created_at.
		db.execSQL("CREATE TABLE " + TABLE_MENUS + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NOMBRE_MENU	 	+ " TEXT,"
				+ KEY_MENU_RELLENO 		+ " TEXT DEFAULT 'N',"
				+ KEY_CREATED_AT 		+ " DATETIME DEFAULT CURRENT_DATE,"
				+ "UNIQUE ("		 	+ KEY_NOMBRE_MENU + ")"
				+ ")");

		// The UNIQUE key includes id, which AUTOINCREMENT makes distinct on every row, so this
		// constraint never rejects an insert. The same recipe can therefore appear several times
		// in one menu, and rows with an empty recipe name can repeat.
		db.execSQL("CREATE TABLE " + TABLE_RECETAS_MENU + "("
				+ KEY_ID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_ID_MENU 			+ " INTEGER,"
				+ KEY_NOMBRE_MENU	 	+ " TEXT,"
				+ KEY_NOMBRE_RECETA 	+ " TEXT,"
				+ KEY_TIPO_RECETA	 	+ " INTEGER,"
				+ KEY_CREATED_AT 		+ " DATETIME DEFAULT CURRENT_DATE,"
				+ "UNIQUE ("		 	+ KEY_NOMBRE_MENU + "," + KEY_NOMBRE_RECETA + "," + KEY_CREATED_AT + "," + KEY_ID + ")"
				+ ")");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Metodo que nos devuelve si la receta ha sido añadida a la base de datos
	 * @param objReceta - La receta a añadir a la base de datos
	 * @return true si ha sido añadida, false si ha habido algún error
	 */
	public boolean addReceta(Receta objReceta)
	{
		boolean blnResp = false;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// Names are upper-cased with the device locale, so the stored key depends on it. Under
			// a Turkish locale "pizza" becomes "PİZZA" with a dotted capital I, so the same typed
			// name can give different keys on different devices. Every ingredient and step row
			// uses this same upper-cased form as its key.
			values.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
			values.put(KEY_TIPO_RECETA, objReceta.getTipoReceta());
			values.put(KEY_NUM_PERSONAS, objReceta.getNumPersonas());
			values.put(KEY_FOTO_RECETA, objReceta.getNombreFoto());
			values.put(KEY_THUMB_RECETA, objReceta.getNombreFotoThumb());
			values.put(KEY_NUM_INGREDIENTES, objReceta.getNumIngredientes());
			values.put(KEY_NUM_PASOS, objReceta.getNumPasos());
			values.put(KEY_DIFICULTAD, objReceta.getDificultad());
			values.put(KEY_VALORACION, objReceta.getValoracion());
			// A null comment fails "".equals and then throws at charAt, which the catch turns into
			// false before anything is written. The empty-string branch is needed because
			// charAt(0) throws on "".
			if (!"".equals(objReceta.getComentario()))
			{
				StringBuilder sbMent = new StringBuilder();
				sbMent.append(Character.toUpperCase(objReceta.getComentario().charAt(0)));
				sbMent.append(objReceta.getComentario().substring(1));
				values.put(KEY_COMENTARIO, sbMent.toString());
			}
			else values.put(KEY_COMENTARIO, "");

			// Insertando columna a la fila
			db.insert(TABLE_MISRECETAS, null, values);
			
			// The recipe insert above returns -1 instead of throwing when the name already exists.
			// Ingredient and step inserts whose numbers are already taken are rejected the same
			// way. The result of this method reflects only thrown exceptions.
			List<Ingrediente> lstIngredientes = objReceta.getLstIngredientes();
			Ingrediente objIngrediente;
			int iIngredientes = lstIngredientes.size();
			ContentValues valuesIng;
			StringBuilder sbIng;
			
			for (int i = 0; i < iIngredientes; i++)
			{
				objIngrediente = lstIngredientes.get(i);
				valuesIng = new ContentValues();
				valuesIng.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
				// The position in the list becomes numingre, from 0 to n-1. getReceta reads the
				// rows back ordered by it, and UNIQUE (nombre, numingre) allows each position once
				// per recipe.
				valuesIng.put(KEY_NUM_INGREDIENTE, i);
				sbIng = new StringBuilder();
				// An empty ingredient text throws here. The catch returns false, but the recipe
				// row and any ingredients already inserted remain, since these inserts run one by
				// one with no transaction around them.
				sbIng.append(Character.toUpperCase(objIngrediente.getIngrediente().charAt(0)));
				sbIng.append(objIngrediente.getIngrediente().substring(1));
				valuesIng.put(KEY_INGREDIENTE, sbIng.toString());

				// Insertando columna a la fila
				db.insert(TABLE_INGREDIENTES, null, valuesIng);
			}
			
			List<Paso> lstPasos = objReceta.getLstPasos();
			Paso objPaso;
			int iPasos = lstPasos.size();
			ContentValues valuesPas;
			StringBuilder sbPas;
			
			for (int i = 0; i < iPasos; i++)
			{
				objPaso = lstPasos.get(i);
				valuesPas = new ContentValues();
				valuesPas.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
				// Same rules as the ingredients: the list position becomes numpaso, and an empty
				// step text throws in the middle of the loop.
				valuesPas.put(KEY_NUM_PASO, i);
				sbPas = new StringBuilder();
				sbPas.append(Character.toUpperCase(objPaso.getPaso().charAt(0)));
				sbPas.append(objPaso.getPaso().substring(1));
				valuesPas.put(KEY_PASO, sbPas.toString());
				
				// Insertando columna a la fila
				db.insert(TABLE_PASOS, null, valuesPas);
			}

			// Cerrando la conexión a la base de datos
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}

	/**
	 * Metodo que obtiene una receta para mostrarla
	 * @param nombreReceta - El nombre de la receta a mostrar
	 * @return Las receta a mostrar en caso de haberla encontrado, null si no
	 */
	public Receta getReceta(String nombreReceta)
	{
		// The name must be given in its stored upper-cased form, since '=' compares
		// case-sensitively. null is returned when no recipe row matches. The ingredient and step
		// lists are set only when rows exist for them.
		Receta objReceta = null;
		
		// Para seleccionar todos los datos
		String selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "'";
		// Ingredient and step texts sit at column 3, after id, nombre and the number. ORDER BY the
		// number restores the order in which they were inserted.
		String selectQueryIng = "SELECT  * FROM " + TABLE_INGREDIENTES + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "' ORDER BY " + KEY_NUM_INGREDIENTE;
		String selectQueryPas = "SELECT  * FROM " + TABLE_PASOS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "' ORDER BY " + KEY_NUM_PASO;

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			objReceta = new Receta();
			objReceta.setNombreReceta	(cursor.getString	(1));
			objReceta.setTipoReceta		(cursor.getInt		(2));
			objReceta.setNumPersonas	(cursor.getInt		(3));
			objReceta.setNombreFoto		(cursor.getString	(4));
			objReceta.setNombreFotoThumb(cursor.getString	(5));
			objReceta.setNumIngredientes(cursor.getInt		(6));
			objReceta.setNumPasos		(cursor.getInt		(7));
			objReceta.setDificultad		(cursor.getInt		(8));
			objReceta.setValoracion		(cursor.getFloat	(9));
			objReceta.setComentario		(cursor.getString	(10));
			
			// cerrando la conexión a la base de datos
			cursor.close();
			cursor = db.rawQuery(selectQueryIng, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				List<Ingrediente> lstIngredientes = new ArrayList<Ingrediente>(cursor.getCount());
				do
				{
					lstIngredientes.add(new Ingrediente(cursor.getString(3)));
				} while (cursor.moveToNext());
				
				objReceta.setLstIngredientes(lstIngredientes);
			}

			// cerrando la conexión a la base de datos
			cursor.close();
			cursor = db.rawQuery(selectQueryPas, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				List<Paso> lstPasos = new ArrayList<Paso>(cursor.getCount());
				do
				{
					lstPasos.add(new Paso(cursor.getString(3)));
				} while (cursor.moveToNext());
				
				objReceta.setLstPasos(lstPasos);
			}
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();
		
		// cerrando la conexión a la base de datos
		db.close();

		return objReceta;
	}	
	
	/**
	 * Metodo que obtiene una total de ingredientes de una receta 
	 * @param nombreReceta - El nombre de la receta a mostrar
	 * @return Total de ingredientes de una receta en caso de haberla encontrado, null si no
	 */
	public List<Ingrediente> getIngredientes(String nombreReceta)
	{
		List<Ingrediente> lstIngredientes = null;
		
		// Para seleccionar todos los datos
		String selectQueryIng = "SELECT  * FROM " + TABLE_INGREDIENTES + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "' ORDER BY " + KEY_NUM_INGREDIENTE;

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQueryIng, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstIngredientes = new ArrayList<Ingrediente>(cursor.getCount());
			do
			{
				lstIngredientes.add(new Ingrediente(cursor.getString(3)));
			} while (cursor.moveToNext());
		}
		
		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return lstIngredientes;
	}
	
	/**
	 * Metodo que obtiene todas las recetas
	 * @return Una lista de recetas, null si no se han encontrado ninguna
	 */
	public List<Receta> getTodasRecetas()
	{
		// Rows are ordered only by tipo, so recipes of the same tipo come back in no guaranteed
		// order. Returns null, not an empty list, when the table is empty.
		List<Receta> lstRecetas = null;

		// Para seleccionar todos los datos
		String selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " ORDER BY " + KEY_TIPO_RECETA;

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstRecetas = new ArrayList<Receta>(cursor.getCount());
			do
			{
				Receta objReceta = new Receta();
				objReceta.setNombreReceta	(cursor.getString	(1));
				objReceta.setTipoReceta		(cursor.getInt		(2));
				objReceta.setNumPersonas	(cursor.getInt		(3));
				objReceta.setNombreFoto		(cursor.getString	(4));
				objReceta.setNombreFotoThumb(cursor.getString	(5));
				objReceta.setNumIngredientes(cursor.getInt		(6));
				objReceta.setNumPasos		(cursor.getInt		(7));
				objReceta.setDificultad		(cursor.getInt		(8));
				objReceta.setValoracion		(cursor.getFloat	(9));
				objReceta.setComentario		(cursor.getString	(10));
				
				lstRecetas.add(objReceta);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return lstRecetas;
	}
	
	/**
	 * Metodo que obtiene las recetas de un detemrinado tipo(entrante, principal...)
	 * @param tipo - Es el tipo de receta que necesitamos obtener
	 * @return Una lista con las recetas de ese tipo
	 */
	public List<Receta> getRecetasTipo(int tipo, int tipoOrden)
	{
		List<Receta> lstRecetasTipo = null;
		
		// Para seleccionar todos los datos
		String selectQuery = "";
		
		// tipoOrden 0 to 4 choose the sort; any other value falls back to alphabetical, the same
		// as 0. tipo is an int and goes into the SQL directly.
		switch (tipoOrden)
		{
		// Orden alfabético
		case 0:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_NOMBRE_RECETA;
			break;
		
		// Valoración ascendente
		case 1:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_VALORACION + " ASC";
			break;
			
		// Valoración descendente
		case 2:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_VALORACION + " DESC";
			break;
			
		// Dificultad ascendente
		case 3:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_DIFICULTAD + " ASC";
			break;
			
		// Dificultad descendente
		case 4:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_DIFICULTAD + " DESC";
			break;
			
		default:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_TIPO_RECETA + "=" + tipo + " ORDER BY " + KEY_NOMBRE_RECETA;
			break;
		}

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstRecetasTipo = new ArrayList<Receta>(cursor.getCount());
			do
			{
				Receta objReceta = new Receta();
				objReceta.setNombreReceta	(cursor.getString	(1));
				objReceta.setTipoReceta		(cursor.getInt		(2));
				objReceta.setNumPersonas	(cursor.getInt		(3));
				objReceta.setNombreFoto		(cursor.getString	(4));
				objReceta.setNombreFotoThumb(cursor.getString	(5));
				objReceta.setNumIngredientes(cursor.getInt		(6));
				objReceta.setNumPasos		(cursor.getInt		(7));
				objReceta.setDificultad		(cursor.getInt		(8));
				objReceta.setValoracion		(cursor.getFloat	(9));
				objReceta.setComentario		(cursor.getString	(10));
				
				lstRecetasTipo.add(objReceta);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return lstRecetasTipo;
	}
	
	/**
	 * Metodo que obtiene las recetas cuyo nombre contiene un texto determinado
	 * @param query - El texto a buscar en el nombre de la receta
	 * @return Una lista con las recetas encontradas
	 */
	public List<Receta> getRecetasNombre(int tipoOrden, String query)
	{
		List<Receta> lstRecetasTipo = null;
		
		// Para seleccionar todos los datos
		String selectQuery = "";
		
		switch (tipoOrden)
		{
		// Orden alfabético
		case 0:
			// SQLite LIKE ignores case only for ASCII letters, so "tarta" finds a stored "TARTA DE
			// QUESO", but "ñ" does not match a stored "Ñ". A % or _ typed in query acts as a
			// wildcard, and an empty query matches every recipe.
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_NOMBRE_RECETA;
			break;
		
		// Valoración ascendente
		case 1:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_VALORACION + " ASC";
			break;
			
		// Valoración descendente
		case 2:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_VALORACION + " DESC";
			break;
			
		// Dificultad ascendente
		case 3:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_DIFICULTAD + " ASC";
			break;
			
		// Dificultad descendente
		case 4:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_DIFICULTAD + " DESC";
			break;
			
		default:
			selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + " LIKE '%" + escaparSql(query) + "%' ORDER BY " + KEY_NOMBRE_RECETA;
			break;
		}

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstRecetasTipo = new ArrayList<Receta>(cursor.getCount());
			do
			{
				Receta objReceta = new Receta();
				objReceta.setNombreReceta	(cursor.getString	(1));
				objReceta.setTipoReceta		(cursor.getInt		(2));
				objReceta.setNumPersonas	(cursor.getInt		(3));
				objReceta.setNombreFoto		(cursor.getString	(4));
				objReceta.setNombreFotoThumb(cursor.getString	(5));
				objReceta.setNumIngredientes(cursor.getInt		(6));
				objReceta.setNumPasos		(cursor.getInt		(7));
				objReceta.setDificultad		(cursor.getInt		(8));
				objReceta.setValoracion		(cursor.getFloat	(9));
				objReceta.setComentario		(cursor.getString	(10));
				
				lstRecetasTipo.add(objReceta);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return lstRecetasTipo;
	}
	
	/**
	 * Metodo que nos dice si una receta ya se enceunetra en la base de datos
	 * @param nombreReceta - La receta a comprobar
	 * @return true si está en la base de datos, false si no
	 */
	public boolean existeReceta(String nombreReceta)
	{
		// This is an exact, case-sensitive match, so pass the upper-cased stored name.
		boolean blnResp = false;
		
		// Para seleccionar todos los datos1
		String selectQuery = "SELECT  * FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "'";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		int regs = cursor.getCount();
		
		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		blnResp = regs > 0;
		
		return blnResp;
	}

	/**
	 * Elimina una receta de la base de datos
	 * @param nombreReceta - Es la receta a eliminar
	 * @return true si se ha borrado correctamente, false si no
	 */
	public boolean eliminarReceta(String nombreReceta)
	{
		boolean blnResp = false;
		
		try
		{
			// Para eliminar todos los datos
			String selectQuery = "DELETE " + " FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "'";
			String selectQueryIng = "DELETE " + " FROM " + TABLE_INGREDIENTES + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "'";
			String selectQueryPas = "DELETE " + " FROM " + TABLE_PASOS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreReceta) + "'";
			
			SQLiteDatabase db = this.getWritableDatabase();
			// The recipe row goes first, then its ingredients and steps, all matched by name. true
			// means no exception occurred, even if nothing matched.
			db.execSQL(selectQuery);
			db.execSQL(selectQueryIng);
			db.execSQL(selectQueryPas);
			db.close();
			
			blnResp = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return blnResp;
	}	
	
	/**
	 * Metodo que nos devuelve si la receta ha sido guardada en la base de datos
	 * @param objReceta - La receta que actualizar a la base de datos
	 * @return true si ha sido modificada, false si ha habido algún error
	 */
	public boolean updateReceta(Receta objReceta, String nombreRecetaAnt)
	{
		boolean blnResp = false;
		
		try
		{
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
			valores.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
			valores.put(KEY_TIPO_RECETA, objReceta.getTipoReceta());
			valores.put(KEY_NUM_PERSONAS, objReceta.getNumPersonas());
			valores.put(KEY_FOTO_RECETA, objReceta.getNombreFoto());
			valores.put(KEY_THUMB_RECETA, objReceta.getNombreFotoThumb());
			valores.put(KEY_NUM_INGREDIENTES, objReceta.getNumIngredientes());
			valores.put(KEY_NUM_PASOS, objReceta.getNumPasos());
			valores.put(KEY_DIFICULTAD, objReceta.getDificultad());
			valores.put(KEY_VALORACION, objReceta.getValoracion());
			if (!"".equals(objReceta.getComentario()))
			{
				StringBuilder sbMent = new StringBuilder();
				sbMent.append(Character.toUpperCase(objReceta.getComentario().charAt(0)));
				sbMent.append(objReceta.getComentario().substring(1));
				valores.put(KEY_COMENTARIO, sbMent.toString());
			}
			else valores.put(KEY_COMENTARIO, "");
			
			SQLiteDatabase db = this.getWritableDatabase();
			// The id is looked up by the old name before the update, so the row can still be
			// targeted once its name has changed. If the old name is not found, id stays 0, which
			// no AUTOINCREMENT row ever has, so the update below changes nothing.
			int id = 0;
			// Para saber el id correspondiente al nombre de la receta
			String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_MISRECETAS + " WHERE " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreRecetaAnt) + "'";
			Cursor cursor = db.rawQuery(selectQuery, null);
			cursor.moveToFirst();
			
			if (cursor.getCount() > 0) id = cursor.getInt(0);
			cursor.close();
			
			// A new name that clashes with another recipe makes update throw on the UNIQUE
			// constraint. That happens before the deletes below, so the old ingredients and steps
			// stay in place and false is returned.
			db.update(TABLE_MISRECETAS, valores, KEY_ID + "=" + id, null);
			
			// Child rows are deleted under the old name and rebuilt below under the new
			// upper-cased name, so a rename carries ingredients and steps across. Their numbering
			// restarts at 0 in list order.
			db.delete(TABLE_INGREDIENTES, KEY_NOMBRE_RECETA + "='" + escaparSql(nombreRecetaAnt) + "'", null);
			db.delete(TABLE_PASOS, KEY_NOMBRE_RECETA + "='" + escaparSql(nombreRecetaAnt) + "'", null);
			
			List<Ingrediente> lstIngredientes = objReceta.getLstIngredientes();
			Ingrediente objIngrediente;
			int iIngredientes = lstIngredientes.size();
			ContentValues valuesIng;
			StringBuilder sbIng;
			
			for (int i = 0; i < iIngredientes; i++)
			{
				objIngrediente = lstIngredientes.get(i);
				valuesIng = new ContentValues();
				valuesIng.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
				valuesIng.put(KEY_NUM_INGREDIENTE, i);
				sbIng = new StringBuilder();
				sbIng.append(Character.toUpperCase(objIngrediente.getIngrediente().charAt(0)));
				sbIng.append(objIngrediente.getIngrediente().substring(1));
				valuesIng.put(KEY_INGREDIENTE, sbIng.toString());

				// Insertando columna a la fila
				db.insert(TABLE_INGREDIENTES, null, valuesIng);
			}
			
			List<Paso> lstPasos = objReceta.getLstPasos();
			Paso objPaso;
			int iPasos = lstPasos.size();
			ContentValues valuesPas;
			StringBuilder sbPas;
			
			for (int i = 0; i < iPasos; i++)
			{
				objPaso = lstPasos.get(i);
				valuesPas = new ContentValues();
				valuesPas.put(KEY_NOMBRE_RECETA, objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
				valuesPas.put(KEY_NUM_PASO, i);
				sbPas = new StringBuilder();
				sbPas.append(Character.toUpperCase(objPaso.getPaso().charAt(0)));
				sbPas.append(objPaso.getPaso().substring(1));
				valuesPas.put(KEY_PASO, sbPas.toString());
				
				// Insertando columna a la fila
				db.insert(TABLE_PASOS, null, valuesPas);
			}
			

			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{

		}
		
		return blnResp;
	}
	
	/**
	 * Metodo que nos devuelve si existe una imagen en la base de datos
	 * @param nombreFoto - El nombre de la foto a comprobar
	 * @return true si está en la base de datos, false si no
	 */
	public boolean getRecetaFoto(String nombreFoto)
	{
		// True when at least one recipe row has this value in foto.
		boolean blnResp = false;
		
		// Para buscar la receta que usa la foto
		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_MISRECETAS + " WHERE " + KEY_FOTO_RECETA + "='" + escaparSql(nombreFoto) + "'";
		
		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0) blnResp = true;
		cursor.close();

		// Cerrando la conexión a la base de datos
		db.close();
		
		return blnResp;
	}

	/**
	 * Metodo que nos devuelve si existe una thumb de imagen en la base de datos
	 * @param nombreFoto - El nombre de la foto a comprobar
	 * @return true si está en la base de datos, false si no
	 */
	public boolean getRecetaThumbFoto(String nombreFoto)
	{
		boolean blnResp = false;
		
		// Para buscar la receta que usa la miniatura
		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_MISRECETAS + " WHERE " + KEY_THUMB_RECETA + "='" + escaparSql(nombreFoto) + "'";
		
		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0) blnResp = true;
		cursor.close();

		// Cerrando la conexión a la base de datos
		db.close();
		
		return blnResp;
	}
	
    /**
     * Metodo que nos devuelve el numero de filas de la tabla
     * @return The numero de filas
     * */
    public int getRowCount()
    {
        // The count comes from fetching every row; getCount() walks the whole result.
        String countQuery = "SELECT * FROM " + TABLE_MISRECETAS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();

        db.close();
        cursor.close();
        
        return rowCount;
    }
	
	/**
	 * Metodo que nos devuelve si la lista de la compra ha sido añadida a la base de datos
	 * @param listaCompra - La lista de la compra a añadir a la base de datos
	 * @return true si ha sido añadida, false si ha habido algún error
	 */
	public boolean addListaCompra(String listaCompra)
	{
		boolean blnResp = false;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			// The name is stored exactly as given, while existeListaCompra and updateListaCompra
			// upper-case its first letter. Lookups agree only if the caller already passes it
			// capitalized. A duplicate name is rejected by UNIQUE through insert returning -1, and
			// this still returns true.
			values.put(KEY_LISTACOMRA, listaCompra);
			
			// Insertando columna a la fila
			db.insert(TABLE_LISTASCOMPRA, null, values);
			
			// Cerrando la conexión a la base de datos
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}
	
	/**
	 * Elimina una lista de la compra de la base de datos
	 * @param nombreLista - Es la lista de la compra a eliminar
	 * @return true si se ha borrado correctamente, false si no
	 */
	public boolean eliminarListaCompra(String nombreLista)
	{
		boolean blnResp = false;
		
		try
		{
			// Para eliminar todos los datos
			String selectQuery = "DELETE " + " FROM " + TABLE_LISTASCOMPRA + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "'";
			String selectQueryArt = "DELETE " + " FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "'";
			
			SQLiteDatabase db = this.getWritableDatabase();
			// The list row and its items are matched by the same exact name text.
			db.execSQL(selectQuery);
			db.execSQL(selectQueryArt);
			db.close();
			
			blnResp = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return blnResp;
	}	
	
	/**
	 * Metodo que nos dice si una lista de la compra ya se encuentra en la base de datos
	 * @param nombreLista - La lista a comprobar
	 * @return true si está en la base de datos, false si no
	 */
	public boolean existeListaCompra(String nombreLista)
	{
		boolean blnExiste = false;
		
		// Para seleccionar todos los datos1
		StringBuilder sb = new StringBuilder();
		// An empty name throws StringIndexOutOfBoundsException here, and a null one
		// NullPointerException; neither is caught in this method. For example, "compra semanal" is
		// looked up as "Compra semanal".
		sb.append(Character.toUpperCase(nombreLista.charAt(0)));
		sb.append(nombreLista.substring(1));
		String selectQuery = "SELECT * FROM " + TABLE_LISTASCOMPRA + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(sb.toString()) + "'";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0) blnExiste = true;
		
		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return blnExiste;
	}
	
	/**
	 * Metodo que nos devuelve si la lista de la compra ha sido editada en la base de datos
	 * @param objListaCompra - La lista de la compra a editar en la base de datos
	 * @return true si ha sido editada, false si ha habido algún error
	 */
	public boolean updateListaCompra(ListaCompra objListaCompra, String listaCompraAnt)
	{
		boolean blnResp = false;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// The id is read by the old name before any update, since the list row is then updated
			// by id. If the old name is not found, id stays 0 and the list row is left alone.
			int id = 0;
			// Para saber el id correspondiente al nombre de la lista
			String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_LISTASCOMPRA + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(listaCompraAnt) + "'";
			Cursor cursor = db.rawQuery(selectQuery, null);
			cursor.moveToFirst();
			
			if (cursor.getCount() > 0) id = cursor.getInt(0);
			cursor.close();
			
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
		
			StringBuilder sbMent = new StringBuilder();
			sbMent.append(Character.toUpperCase(objListaCompra.getNombreLista().charAt(0)));
			sbMent.append(objListaCompra.getNombreLista().substring(1));
			valores.put(KEY_LISTACOMRA, sbMent.toString());
			
			db.update(TABLE_LISTASCOMPRA, valores, KEY_ID + "=" + id, null);
			// The same ContentValues fits both tables because both name the column listacompra. A
			// UNIQUE clash on the new list name throws at the update above, so the items then keep
			// the old name too.
			db.update(TABLE_ARTICULOS, valores, KEY_LISTACOMRA + "='" + escaparSql(listaCompraAnt) + "'", null);
				
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{

		}
		
		return blnResp;
	}
	
	/**
	 * Metodo que obtiene una lista de la compra para mostrarla
	 * @param nombreLista - El nombre de la lista a mostrar
	 * @return La lista a mostrar en caso de haberla encontrado, null si no
	 */
	public ListaCompra getListaCompra(String nombreLista)
	{
		ListaCompra objListaCompra = null;
		
		try
		{
			// Para seleccionar todos los datos
			String selectQuery = "SELECT  * FROM " + TABLE_LISTASCOMPRA + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "'";
			String selectQueryArt = "SELECT COUNT(*) FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "'";
			String selectQueryArt2 = "SELECT COUNT(*) FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "' AND " + KEY_TACHADO + "=0";
	
			// Consultando a la base de datos
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
	
			// recorriendo las filas
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				objListaCompra = new ListaCompra();
				objListaCompra.setNombreLista(cursor.getString(1));
				// created_at comes from a CURRENT_DATE default, as text "YYYY-MM-DD".
				objListaCompra.setFechaCreacion(cursor.getString(2));
				
				// cerrando la conexión a la base de datos
				cursor.close();
				cursor = db.rawQuery(selectQueryArt, null);
				cursor.moveToFirst();
				// COUNT(*) always yields exactly one row, so these getCount() checks always pass
				// and a list with no items gets 0. The second count, with tachado=0, gives the
				// pending items.
				if (cursor.getCount() > 0) objListaCompra.setiNumArticulos(cursor.getInt(0));
				
				// cerrando la conexión a la base de datos
				cursor.close();
				cursor = db.rawQuery(selectQueryArt2, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) objListaCompra.setiNumArticulosPend(cursor.getInt(0));
				
			}

			// cerrando la conexión a la base de datos
			cursor.close();
			
			// cerrando la conexión a la base de datos
			db.close();
		}
		catch (Exception ex)
		{
			objListaCompra = null;
		}
		
		return objListaCompra;
	}
	
	/**
	 * Metodo que obtiene todas las listas de la compra
	 * @return Una lista de listas de la compra, null si no se han encontrado ninguna
	 */
	public List<ListaCompra> getListasCompra()
	{
		List<ListaCompra> lstListas = null;
		
		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		// Lists sort by creation date only, so lists made on the same day have no guaranteed order
		// among themselves.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LISTASCOMPRA + " ORDER BY " + KEY_CREATED_AT, null);
		
		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstListas = new ArrayList<ListaCompra>(cursor.getCount());
			do
			{
				ListaCompra objListaCompra = new ListaCompra();
				objListaCompra.setNombreLista(cursor.getString(1));
				objListaCompra.setFechaCreacion(cursor.getString(2));
				
				lstListas.add(objListaCompra);
			} while (cursor.moveToNext());
			
			// cerrando la conexión a la base de datos
			cursor.close();
			
			int numReg = lstListas.size();

			ListaCompra objListaCompra;
			String selectQueryArt = "";
			String selectQueryArt2 = "";
			
			// Two COUNT queries run per list, so N lists cost 2N more queries on the same open
			// connection.
			for (int i = 0; i < numReg; i++)
			{
				objListaCompra = lstListas.get(i);
				
				// Para seleccionar todos los datos
				selectQueryArt = "SELECT COUNT(*) FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(objListaCompra.getNombreLista()) + "'";
				selectQueryArt2 = "SELECT COUNT(*) FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(objListaCompra.getNombreLista()) + "' AND " + KEY_TACHADO + "=0";

				// Contando los articulos de la lista
				cursor = db.rawQuery(selectQueryArt, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) objListaCompra.setiNumArticulos(cursor.getInt(0));
				
				// cerrando la conexión a la base de datos
				cursor.close();
				cursor = db.rawQuery(selectQueryArt2, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) objListaCompra.setiNumArticulosPend(cursor.getInt(0));
				
				// cerrando la conexión a la base de datos
				cursor.close();
			}
		}
		else cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return lstListas;
	}
	
	/**
	 * Metodo añadir un articulo a la lista de la compra
	 * @param objArticulo - el articulo a añadir a la base de datos
	 * @return true si ha sido añadido, false si ha habido algún error
	 */
	public boolean addArticulos(Articulo objArticulo)
	{
		// Only an exception turns this false. A duplicate item in the same list is rejected by
		// UNIQUE through insert returning -1, which still yields true.
		boolean blnResp = true;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			values.put(KEY_LISTACOMRA, objArticulo.getNombreLista());
			
			StringBuilder sbArt = new StringBuilder();
			// Only the first character is upper-cased, matching what existeArticulo compares
			// against: "leche" is stored as "Leche". The list name is stored as given.
			sbArt.append(Character.toUpperCase(objArticulo.getArticulo().charAt(0)));
			sbArt.append(objArticulo.getArticulo().substring(1));
			
			values.put(KEY_ARTICULO, sbArt.toString());
			
			values.put(KEY_TACHADO, objArticulo.getTachado());
			values.put(KEY_IMPORTE, objArticulo.getImporte());
			
			// Insertando columna a la fila
			db.insert(TABLE_ARTICULOS, null, values);
			
			// Cerrando la conexión a la base de datos
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}
	
	/**
	 * Metodo que obtiene los articulos de una lista de la compra indicada 
	 * @param nombreLista - El nombre de la lista a mostrar
	 * @return Lista de articulos en caso de haberla encontrado, null si no
	 */
	public List<Articulo> getListaArticulos(String nombreLista)
	{
		// Items sort with the default BINARY collation, by code point, so capitals come before
		// lowercase and "Zanahoria" comes before "Ñame".
		List<Articulo> lstArticulos = null;
		
		// Para seleccionar todos los datos
		String selectQueryIng = "SELECT  * FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(nombreLista) + "' ORDER BY " + KEY_ARTICULO + " ASC";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQueryIng, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstArticulos = new ArrayList<Articulo>(cursor.getCount());
			Articulo objArticulo;
			do
			{
				//Key_id 0
				objArticulo = new Articulo();
				objArticulo.setNombreLista(cursor.getString(1));
				objArticulo.setArticulo(cursor.getString(2));
				objArticulo.setTachado(cursor.getInt(3));
				objArticulo.setImporte(cursor.getFloat(4));
				objArticulo.setFechaCreacion(cursor.getString(5));
				
				lstArticulos.add(objArticulo);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();
		
		// cerrando la conexión a la base de datos
		db.close();
		
		return lstArticulos;
	}
	
	/**
	 * True if the list already holds this item, compared with its first letter upper-cased as
	 * addArticulos stores it. An empty or null item text throws and is not caught here.
	 */
	public boolean existeArticulo(String nombreLista, String articulo)
	{
		boolean blnExiste = false;
		
		// Para seleccionar todos los datos1
		String selectQuery = "SELECT * FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" +
									escaparSql(nombreLista) + "' AND " + KEY_ARTICULO + "='" + escaparSql(Character.toUpperCase(articulo.charAt(0)) + articulo.substring(1)) + "'";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0) blnExiste = true;
		
		// cerrando la conexión a la base de datos
		cursor.close();

		// cerrando la conexión a la base de datos
		db.close();
		
		return blnExiste;
	}
	
	/**
	 * Metodo actualiza el estado del articulo en la base de datos cuando es tachado o destachado
	 * @param objArticulo - El objeto articulo con el estado recien actualizado
	 * @return true si ha sido actualizado, false si ha habido algún error
	 */
	public boolean tacharArticulo(Articulo objArticulo)
	{
		boolean blnResp = false;
		
		try
		{
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
		
			valores.put(KEY_TACHADO, objArticulo.getTachado());
			
			SQLiteDatabase db = this.getWritableDatabase();
			
			// The item text and list name are used as held in the object, so they must be in
			// stored form. UNIQUE (listacompra, articulo) means at most one row changes.
			db.update(TABLE_ARTICULOS, valores, KEY_LISTACOMRA + "='" + escaparSql(objArticulo.getNombreLista()) + "' AND " + KEY_ARTICULO + "='" + escaparSql(objArticulo.getArticulo()) + "'", null);
				
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{

		}
		
		return blnResp;
	}	

	/**
	 * Metodo que nos devuelve si el articulo ha sido editado en la base de datos
	 * @param objArticulo - El articulo que actualizar a la base de datos
	 * @return true si ha sido modificado, false si ha habido algún error
	 */
	public boolean updateArticulo(Articulo objArticulo, String articuloAnt)
	{
		boolean blnResp = true;
		
		try
		{
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
		
			StringBuilder sbArt = new StringBuilder();
			sbArt.append(Character.toUpperCase(objArticulo.getArticulo().charAt(0)));
			sbArt.append(objArticulo.getArticulo().substring(1));
			valores.put(KEY_ARTICULO, sbArt.toString());
			
			SQLiteDatabase db = this.getWritableDatabase();
			
			// articuloAnt is matched exactly, without capitalizing, so pass the stored text.
			// Renaming onto an item already in the list throws on UNIQUE and returns false.
			db.update(TABLE_ARTICULOS, valores, KEY_LISTACOMRA + "='" + escaparSql(objArticulo.getNombreLista()) + "' AND " + KEY_ARTICULO + "='" + escaparSql(articuloAnt) + "'", null);
				
			db.close();
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}
	
	/**
	 * Elimina un articulo de la base de datos
	 * @param objArticulo - Es el articulo a eliminar
	 * @return true si se ha borrado correctamente, false si no
	 */
	public boolean eliminarArticulo(Articulo objArticulo)
	{
		boolean blnResp = false;
		
		try
		{
			// Para eliminar todos los datos
			String selectQueryArt = "DELETE " + " FROM " + TABLE_ARTICULOS + " WHERE " + KEY_LISTACOMRA + "='" + escaparSql(objArticulo.getNombreLista()) + "' AND " + KEY_ARTICULO + "='" + escaparSql(objArticulo.getArticulo()) + "'";
			
			SQLiteDatabase db = this.getWritableDatabase();
			
			db.execSQL(selectQueryArt);
			
			db.close();
			
			blnResp = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return blnResp;
	}	
	
	/**
	 * Metodo que nos devuelve si el nombre del menu a sido creado en la base de datos
	 * @param nombreMenu - El nombre del menu a añadir a la base de datos
	 * @return true si ha sido añadida, false si ha habido algún error
	 */
	public boolean addMenu(String nombreMenu)
	{
		boolean blnResp = false;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			// The menu name is stored exactly as given, while existeMenu and updateMenu upper-case
			// its first letter before using it.
			values.put(KEY_NOMBRE_MENU, nombreMenu);
			
			// Insertando columna a la fila
			db.insert(TABLE_MENUS, null, values);
			
			// Cerrando la conexión a la base de datos
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}	
	
	/**
	 * Metodo que nos devuelve si el menu ha sido editado en la base de datos
	 * @param objMenuRecetas - el menu a editar en la base de datos
	 * @return true si ha sido editado, false si ha habido algún error
	 */
	public boolean updateMenu(MenuRecetas objMenuRecetas)
	{
		boolean blnResp = true;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();

			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
		
			StringBuilder sbMent = new StringBuilder();
			sbMent.append(Character.toUpperCase(objMenuRecetas.getNombreMenu().charAt(0)));
			sbMent.append(objMenuRecetas.getNombreMenu().substring(1));
			valores.put(KEY_NOMBRE_MENU, sbMent.toString());
			
			// recetasmenu copies the menu name into each row, so it is renamed here too, by
			// id_menu. The shared ContentValues works because both tables name the column
			// nombremenu. A clash with another menu's name throws at the first update and leaves
			// recetasmenu untouched.
			db.update(TABLE_MENUS, valores, KEY_ID + "=" + objMenuRecetas.getIdMenu(), null);
			db.update(TABLE_RECETAS_MENU, valores, KEY_ID_MENU + "=" + objMenuRecetas.getIdMenu(), null);
				
			db.close();
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}	

	/**
	 * Metodo que nos actualiza el campo menu_relleno de la tabla menus
	 * @param objMenuRecetas - El menu a marcar como relleno
	 * @return true si se ha actualizado correctamente, false si no
	 */
	public boolean updateMenuConRecetas(MenuRecetas objMenuRecetas)
	{
		boolean blnResp = false;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
	
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
			// The id is compared against a quoted literal. Because the id column has INTEGER
			// affinity, SQLite turns '5' into 5 before comparing, so the match still works. The
			// row is marked only when both the id and the stored name match; otherwise
			// menu_relleno keeps its 'N' default.
			valores.put(KEY_MENU_RELLENO, "S");
			
			// Actualizando la fila
			db.update(TABLE_MENUS, valores, KEY_ID + "='" + objMenuRecetas.getIdMenu() + "'" + " AND " +
											KEY_NOMBRE_MENU + "='" + escaparSql(objMenuRecetas.getNombreMenu()) + "'", null);
			
			// Cerrando la conexión a la base de datos
			db.close();
			blnResp = true;
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}	
	
	/**
	 * Elimina un menu
	 * @param idMenu - El id del menu que fuere necesario elimiar
	 * @return true si se ha borrado, false si no
	 */
	public boolean eliminarMenu(int idMenu)
	{
		boolean blnResp = false;
		
		try
		{
			// Para eliminar todos los datos
			String selectQuery = "DELETE " + "FROM " + TABLE_MENUS + " WHERE " + KEY_ID + "=" + idMenu;
			String selectQueryArt = "DELETE " + "FROM " + TABLE_RECETAS_MENU + " WHERE " + KEY_ID_MENU + "=" + idMenu;

			SQLiteDatabase db = this.getWritableDatabase();
			// The menu row goes first, then every recetasmenu row with that id_menu.
			db.execSQL(selectQuery);
			db.execSQL(selectQueryArt);
			db.close();
			
			blnResp = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return blnResp;
	}	
	
	/**
	 * Metodo que nos indica si existe el nombre de un menu
	 * @param nombreMenu - El nombre del menu a comprobar
	 * @return true si ya existe, false en caso contrario
	 */
	public boolean existeMenu(String nombreMenu)
	{
		boolean blnExiste = false;
		
		// Para seleccionar todos los datos1
		StringBuilder sbMen = new StringBuilder();
		// An empty name throws here and a null one throws NullPointerException; neither is caught.
		sbMen.append(Character.toUpperCase(nombreMenu.charAt(0)));
		sbMen.append(nombreMenu.substring(1));
		String selectQuery = "SELECT * FROM " + TABLE_MENUS + " WHERE " + KEY_NOMBRE_MENU + "='" + escaparSql(sbMen.toString()) + "'";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0) blnExiste = true;

		// cerrando la conexión a la base de datos
		cursor.close();
		db.close();
		
		return blnExiste;
	}
	
	/**
	 * Metodo que obtiene un menu con un id dterminado
	 * @param idMenu - El id del menu a buscar
	 * @return El menu encontrado, null en caso contrario
	 */
	public MenuRecetas getMenuRecetas(int idMenu)
	{
		MenuRecetas objMenuRecetas = null;
		
		try
		{
			// Para seleccionar todos los datos
			String selectQuery = "SELECT * FROM " + TABLE_MENUS + " WHERE " + KEY_ID + "=" + idMenu;
			
			// Consultando a la base de datos
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// recorriendo las filas
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				objMenuRecetas = new MenuRecetas();
				objMenuRecetas.setIdMenu			(cursor.getInt		(0));
				objMenuRecetas.setNombreMenu		(cursor.getString	(1));
				objMenuRecetas.setMenuConRecetas	(cursor.getString	(2));
				objMenuRecetas.setFechaCreacion		(cursor.getString	(3));
				
			}

			// cerrando la conexión a la base de datos
			cursor.close();
	
			// cerrando la conexión a la base de datos
			db.close();
		}
		catch (Exception ex)
		{
			objMenuRecetas = null;
		}
		
		return objMenuRecetas;
	}
	
	/**
	 * Metodo que obtiene un menu con un nombre determinado
	 * @param nombreMenu - El nombre del menu a buscar
	 * @return El menu encontrado, null en caso contrario
	 */
	public MenuRecetas getMenuRecetas(String nombreMenu)
	{
		MenuRecetas objMenuRecetas = null;
		
		try
		{
			// Para seleccionar todos los datos
			String selectQuery = "SELECT * FROM " + TABLE_MENUS + " WHERE " + KEY_NOMBRE_MENU + "='" + escaparSql(nombreMenu) + "'";
			
			// Consultando a la base de datos
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// recorriendo las filas
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				objMenuRecetas = new MenuRecetas();
				objMenuRecetas.setIdMenu			(cursor.getInt		(0));
				objMenuRecetas.setNombreMenu		(cursor.getString	(1));
				objMenuRecetas.setMenuConRecetas	(cursor.getString	(2));
				objMenuRecetas.setFechaCreacion		(cursor.getString	(3));
				
			}

			// cerrando la conexión a la base de datos
			cursor.close();
	
			// cerrando la conexión a la base de datos
			db.close();
		}
		catch (Exception ex)
		{
			objMenuRecetas = null;
		}
		
		return objMenuRecetas;
	}
	
	/**
	 * Metodo que obtiene todos los menus de la base de datos
	 * @return Una lista con todos los menus, null si no se han encontrado
	 */
	public List<MenuRecetas> getMenus()
	{
		// ORDER BY id returns menus in creation order, since AUTOINCREMENT ids only grow.
		List<MenuRecetas> lstMenus = null;
		
		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MENUS + " ORDER BY " + KEY_ID, null);
		
		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstMenus = new ArrayList<MenuRecetas>(cursor.getCount());
			do
			{
				MenuRecetas objMenuRecetas = new MenuRecetas();
				objMenuRecetas.setIdMenu			(cursor.getInt		(0));
				objMenuRecetas.setNombreMenu		(cursor.getString	(1));
				objMenuRecetas.setMenuConRecetas	(cursor.getString	(2));
				objMenuRecetas.setFechaCreacion		(cursor.getString	(3));

				lstMenus.add(objMenuRecetas);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();
		
		// cerrando la conexión a la base de datos
		db.close();
		
		return lstMenus;
	}
	
	/**
	 * Metodo que nos devuelve si la receta ha sido a añadida como contendo de un menu en la base de datos
	 * @param objRecetaMenu - la receta que actualizar a la base de datos
	 * @return true si ha sido añadido, false si ha habido algún error
	 */
	public boolean addRecetaMenu(RecetaMenu objRecetaMenu)
	{
		boolean blnResp = true;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			values.put(KEY_ID_MENU, objRecetaMenu.getIdMenu());
			values.put(KEY_NOMBRE_MENU, objRecetaMenu.getNombreMenu());
			// A null or empty recipe name is stored as "", leaving a slot for that tipo. Such rows
			// are matched by passing "" as the name to updateRecetaMenu or eliminarRecetaMenu.
			if (objRecetaMenu.getNombreReceta() != null && !"".equals(objRecetaMenu.getNombreReceta()))
			{
				StringBuilder sbRec = new StringBuilder();
				// Only the first letter is upper-cased here, unlike misrecetas, which stores the
				// whole name upper-cased: "tortilla" is stored here as "Tortilla" but there as
				// "TORTILLA".
				sbRec.append(Character.toUpperCase(objRecetaMenu.getNombreReceta().charAt(0)));
				sbRec.append(objRecetaMenu.getNombreReceta().substring(1));
				values.put(KEY_NOMBRE_RECETA, sbRec.toString());
			}
			else values.put(KEY_NOMBRE_RECETA, "");
			
			values.put(KEY_TIPO_RECETA, objRecetaMenu.getTipoReceta());
			
			db.insert(TABLE_RECETAS_MENU, null, values);
			
			db.close();
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}
	
	/**
	 * Metodo que nos devuelve una lista las recetas que contienen un menu(entrante, principal...)
	 * @param idMenu - El id del menu
	 * @return La lista a mostrar en caso de haberla encontrado, null si no
	 */
	public List<RecetaMenu> getListaRecetasMenu(int idMenu)
	{
		List<RecetaMenu> lstRecetasMenu = null;
		
		// Para seleccionar todos los datos
		String selectQuery = "SELECT * FROM " + TABLE_RECETAS_MENU + " WHERE " + KEY_ID_MENU + "=" + idMenu + " ORDER BY " + KEY_TIPO_RECETA + " ASC";

		// Consultando a la base de datos
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// recorriendo las filas
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			lstRecetasMenu = new ArrayList<RecetaMenu>(cursor.getCount());
			RecetaMenu objRecetaMenu;
			do
			{
				objRecetaMenu = new RecetaMenu();
				// Column 0 (id) is skipped: 1 id_menu, 2 nombremenu, 3 nombre, 4 tipo, 5
				// created_at.
				objRecetaMenu.setIdMenu(cursor.getInt(1));
				objRecetaMenu.setNombreMenu(cursor.getString(2));
				objRecetaMenu.setNombreReceta(cursor.getString(3));
				objRecetaMenu.setTipoReceta(cursor.getInt(4));
				objRecetaMenu.setFechaCreacion(cursor.getString(5));
				
				lstRecetasMenu.add(objRecetaMenu);
			} while (cursor.moveToNext());
			
		}

		// cerrando la conexión a la base de datos
		cursor.close();
		
		// cerrando la conexión a la base de datos
		db.close();
		
		return lstRecetasMenu;
	}
	
	/**
	 * Metodo que nos devuelve si la receta ha sido a añadida como contendo de un menu en la base de datos
	 * @param objRecetaMenu - la receta que actualizar a la base de datos
	 * @param nombreRecetaAnt -  El nombre de la receta a editar en el menu
	 * @return true si ha sido modificada, false si ha habido algún error
	 */
	public boolean updateRecetaMenu(RecetaMenu objRecetaMenu, String nombreRecetaAnt)
	{
		boolean blnResp = true;
		
		try
		{
			// Nuevos valores para la base de datos
			ContentValues valores = new ContentValues();
			StringBuilder sbRec = new StringBuilder();
			// An empty or null new name throws here, and false is returned before anything is
			// written.
			sbRec.append(Character.toUpperCase(objRecetaMenu.getNombreReceta().charAt(0)));
			sbRec.append(objRecetaMenu.getNombreReceta().substring(1));
			valores.put(KEY_NOMBRE_RECETA, sbRec.toString());
			
			SQLiteDatabase db = this.getWritableDatabase();
			
			// Every row in this menu with the old name changes, so repeated entries, or several ""
			// slots, are all renamed together.
			db.update(TABLE_RECETAS_MENU, valores, KEY_ID_MENU + "=" + objRecetaMenu.getIdMenu() + " AND " + KEY_NOMBRE_RECETA + "='" + escaparSql(nombreRecetaAnt) + "'", null);
				
			db.close();
		}
		catch (Exception ex)
		{
			blnResp = false;
		}
		
		return blnResp;
	}	
	
	/**
	 * Elimina una receta del menu de la base de datos
	 * @param objRecetaMenu - La receta del menu a eliminar
	 * @return true si se ha borrado correctamente, false si no
	 */
	public boolean eliminarRecetaMenu(RecetaMenu objRecetaMenu)
	{
		boolean blnResp = false;
		
		try
		{
			// Para eliminar todos los datos
			String selectQueryArt = "DELETE " + " FROM " + TABLE_RECETAS_MENU + " WHERE " + KEY_ID_MENU + "=" + objRecetaMenu.getIdMenu() + " AND " + KEY_NOMBRE_RECETA + "='" + escaparSql(objRecetaMenu.getNombreReceta()) + "'";
			
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes every row in the menu with that name, repeats included.
			db.execSQL(selectQueryArt);
			db.close();
			
			blnResp = true;
		}
		catch (Exception ex)
		{
			
		}
		
		return blnResp;
	}
	
	/**
	 * Empties all seven tables but keeps the schema. There is no try block here, so a failure
	 * reaches the caller.
	 */
	public void resetTables()
	{
		// Consultando a la base de datos
		SQLiteDatabase db = this.getWritableDatabase();
		
		
		// DELETE keeps the AUTOINCREMENT counters in sqlite_sequence, so ids after a reset
		// continue above the highest one ever used; menu ids do not restart at 1.
		db.delete(TABLE_MISRECETAS, null, null);
		db.delete(TABLE_INGREDIENTES, null, null);
		db.delete(TABLE_PASOS, null, null);
		db.delete(TABLE_LISTASCOMPRA, null, null);
		db.delete(TABLE_ARTICULOS, null, null);
		db.delete(TABLE_MENUS, null, null);
		db.delete(TABLE_RECETAS_MENU, null, null);
		
		db.close();
	}

}
