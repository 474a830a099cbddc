package com.lorvinex.misrecetas;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorvinex.misrecetas.adapters.AdaptadorListaIngredientesDetalle;
import com.lorvinex.misrecetas.adapters.AdaptadorListaPasosDetalle;
import com.lorvinex.misrecetas.beans.Receptor;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.FullLengthListView;
import com.lorvinex.misrecetas.util.ImagesControler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a recipe sent by another user. It downloads the recipe and its photo in the background,
 * lets the user save it under a unique name, and can export the visible screen as a PDF.
 */
public class ReceptorRecetaActivity extends ActionBarActivity {
	
	// Constantes de la actividad anterior
	private static final String PREF_ID_USER = "PREF_ID_USER";	
	private static final String NOTIFICACION = "NOTIFICACION";
	private static final String ORIGEN = "ORIGEN";
    protected String userID = "";
    
    // Controles de pantalla
	private TextView textNombreReceta;
	private TextView textIngredientes;
	private TextView textPasos;
	private TextView textTipoReceta;
	private TextView textValorTipoReceta;
	private TextView textDificultad;
	private TextView textValorDificultad;
	private TextView textComentario;
	private TextView textValorComentario;
	private TextView textLorvinex;
	private ImageButton imgFotoRecetaLand;
	private ImageButton imgFotoRecetaPort;
	private RatingBar ratingValoracion;
	private ScrollView vScroll;
	private FullLengthListView lstIngredientes;
	private FullLengthListView lstPasos;
	
	// Adaptadores
	public static AdaptadorListaIngredientesDetalle adaptador_ingredientes;
	public static AdaptadorListaPasosDetalle adaptador_pasos;
	
	// BBDD
	private DatabaseHandler db;
	
	// Variables auxiliares
	private Receta objReceta;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private String imageFileName;
	private int uid;
	
	// Bundle
	private Bundle bundle;
	private String origen;
	private int idNotif;
	
	// Otras
	private ProgressDialog dialog;
	private ConnectionDetector cd;
	private boolean procesoLanzado = false;
	
	 // Administrador de directorios
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	
	private String mCurrentPhotoPath;
	private String mCurrentPhotoPathThumb;
	
	// Si se ha guardado la receta o no
	private boolean blnGuardada = false;
	
	// Si ha habido un error al recibir la receta
	private boolean blnError = false;
	
	// Uso del actionBar
	private ActionBar mActionBar;
	
	// Control de Publicidad
    private LinearLayout lytPublicidad;
	private AdView adView;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Colocamos el layout
		setContentView(R.layout.activity_detallereceta);
		
		// Locks the activity to its current orientation (1 is Configuration.ORIENTATION_PORTRAIT).
		// Without the lock, a rotation would recreate the activity, rerun onCreate and start the
		// download again, because procesoLanzado belongs to the instance.
		int display_mode = getResources().getConfiguration().orientation;			 
		
		if(display_mode == 1) {			  
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {			  
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// Creamos nuestro detector de conexion para comprobar si existe conexion
		cd = new ConnectionDetector(getApplicationContext());
		
		// Ads are created only when a connection exists. Otherwise adView stays null, which is why
		// the lifecycle methods check for null.
		if(cd.isConnectingToInternet()) {
			// Obtenemos el layout contenedor del adView
        	lytPublicidad = (LinearLayout) findViewById(R.id.lytPublicidad);
			
        	// Iniciamos el adView
        	if("NO".equals("NO")) {
        		// Creamos el adView
        		adView = new AdView(this);
    			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    			adView.setAdSize(AdSize.SMART_BANNER);
    			
    			// Añadimos el adView a la vista
    			lytPublicidad.addView(adView);
    			// Ponemos la vista al frente
            	adView.bringToFront();
        		
            	// Creamos la petición hacia el servidor
            	AdRequest adRequest = new AdRequest.Builder().build();
    			
            	// Cargamos los anuncios
    			adView.loadAd(adRequest);
        	}
        	else if("TEST".equals("NO")) {
        		// Creamos el adView
        		adView = new AdView(this);
    			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    			adView.setAdSize(AdSize.SMART_BANNER);
    			
    			// Añadimos el adView a la vista
    			lytPublicidad.addView(adView);
    			// Ponemos la vista al frente
            	adView.bringToFront();
        		
            	// Creamos la petición hacia el servidor
            	AdRequest adRequest = new AdRequest.Builder()
    				.addTestDevice("46BB91A26CE1CEA4E851E9C572B47DED")
    				.addTestDevice("1F5E13DD822959E2F7E7F7F59A7A3858")
    				.addTestDevice("6F7A3D33640D196423D9272A715F081B")
    				.addTestDevice("75184044D863A8D89EEAA48C9774F957")
    				.addTestDevice("D7B688C29675CD05261380C7350AADBE")
    				.build();
    			
            	// Cargamos los anuncios
    			adView.loadAd(adRequest);
        	}
		}
		
    	// Obtenemos el Tracker para Analitycs.
  		MisRecetas application = (MisRecetas) getApplication();
  		application.getTracker(MisRecetas.TrackerName.APP_TRACKER);
		
		// Obtenemos los parametros pasados en el intent y comprobamos el tipo.
		bundle = getIntent().getExtras();
		// The intent must carry extras. "uid" identifies the recipe to download for the current
		// user.
		origen = bundle.getString(ORIGEN);
		uid = bundle.getInt("uid");
		
		if(origen != null && NOTIFICACION.equals(origen)) { // Procede de una notificación
			
			// The notification id is read only when the activity was opened from a notification.
			// CancelNotification relies on it.
			idNotif = bundle.getInt("idNotif");
			
			// Cancelamos la notificacion
			CancelNotification(this);
		}
		
		// Obtenemos el preferences
		SharedPreferences prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);
		
		userID = prefs.getString(PREF_ID_USER, "");
		
		// A stored user id is required to download. Without one, ConfigActivity is opened and told
		// the request came from a notification.
		if(userID != null && !"".equals(userID)) {
			// Si el proceso no esta lanzado...
			if(!procesoLanzado) {
				procesoLanzado = true;
				// Mostramos un progress dialog
				dialog = ProgressDialog.show(ReceptorRecetaActivity.this, getString(R.string.recibiendo), getString(R.string.por_favor_espere), true);	
				// Lanzamos el proceso de obtener una receta
				new RecibirRecetaTask().execute();
			}
		}
		else {
			Intent config = new Intent(this, ConfigActivity.class);
			// Como le mando a la clase de configuracion que borre la clase origen...
			config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Pongo en el extra un identificador
			config.putExtra(ORIGEN, NOTIFICACION);
			// Inicio la actividad de configuracion
			startActivity(config);	
			// Nothing is received, so leaving does not offer to save
			blnError = true;
		}
		
		// Cargamos las fuentes a utilizar en otras por defecto.
		Typeface font = Typeface.createFromAsset(getAssets(), "Kalam-Bold.ttf");
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Kalam-Regular.ttf");
		
		// Utilizamos el actionBar.
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setTitle(getString(R.string.app_name));
		
		// This must run after mActionBar is assigned, because setConfiguration colours it.
		setConfiguration();		
		
		// Obtenemos el apuntador a los TextView de la actividad
		textNombreReceta = (TextView) findViewById(R.id.textNombreReceta);
		imgFotoRecetaLand = (ImageButton) findViewById(R.id.imgFotoRecetaLand);
		imgFotoRecetaPort = (ImageButton) findViewById(R.id.imgFotoRecetaPort);
		textIngredientes = (TextView) findViewById(R.id.textIngredientes);
		textPasos = (TextView) findViewById(R.id.textPasos);
		textTipoReceta = (TextView) findViewById(R.id.textTipoReceta);
		textValorTipoReceta = (TextView) findViewById(R.id.textValorTipoReceta);
		textDificultad = (TextView) findViewById(R.id.textDificultad);
		textValorDificultad = (TextView) findViewById(R.id.textValorDificultad);
		ratingValoracion = (RatingBar) findViewById(R.id.ratingValoracion);
		textComentario = (TextView) findViewById(R.id.textComentario);
		textValorComentario = (TextView) findViewById(R.id.textValorComentario);
		textLorvinex = (TextView) findViewById(R.id.textLorvinex);
		vScroll = (ScrollView) findViewById(R.id.vScroll);
		lstIngredientes = (FullLengthListView) findViewById(R.id.lstIngredientes);
		lstPasos = (FullLengthListView) findViewById(R.id.lstPasos);
				
		// Aplicamos la fuente			
		textNombreReceta.setTypeface(font);
		textTipoReceta.setTypeface(font_regular);
		textValorTipoReceta.setTypeface(font_regular);
		textIngredientes.setTypeface(font_regular);
		textPasos.setTypeface(font_regular);
		textDificultad.setTypeface(font_regular);
		textValorDificultad.setTypeface(font_regular);
		textComentario.setTypeface(font_regular);
		textValorComentario.setTypeface(font_regular);
		textLorvinex.setTypeface(font_regular);
	}
	
	/**
	 * Establecemos la configuracion de los colores del ActionBar
	 */
	@SuppressWarnings("deprecation")
	public void setConfiguration() {
		// Obtenemos el preferences
		SharedPreferences prefs = getSharedPreferences(
				"localPreferences", Context.MODE_PRIVATE);
		
		// Obtenemos el color seleccionado por el usuario
		int colorSel = prefs.getInt("colorPrefer", CommonUtilities.VERDE);
		
		// Colour indices 0 to 7 map to the preference set elsewhere, with 0 as the default. Other
		// values keep the theme's default background.
		switch (colorSel) {
		case CommonUtilities.VERDE:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.verde)));
			break;
		case CommonUtilities.AMARILLO:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.amarillo)));
			break;
		case CommonUtilities.NARANJA:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.naranja)));
			break;
		case CommonUtilities.ROJO:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rojo)));
			break;
		case CommonUtilities.ROSA:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rosa)));
			break;
		case CommonUtilities.MORADO:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.morado)));
			break;
		case CommonUtilities.AZUL:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.azul)));
			break;
		case CommonUtilities.GRIS:
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gris)));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_receptor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// Only a received recipe can be printed.
		if (id == R.id.gen_pdf && !blnError) {
			// PDFs are stored under Pictures/<album_name>/PDF on public external storage.
			File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    			+ File.separator
    			+ getAlbumName());
			
			// Si el directorio no existe se crea.
			if(!albumF.exists() && !albumF.isDirectory()) {
				albumF.mkdirs();
			}
			
			// objReceta is assigned only by RecibirRecetaTask, and blnError is set when it was not
			// received. A PDF with the same name is overwritten, because
			// FileOutputStream truncates the existing file.
			File storageDir = new File(albumF, nombreFicheroPdf(objReceta.getNombreReceta().toUpperCase(Locale.getDefault())) + ".pdf");
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_detallereceta, null);
			root.setDrawingCacheEnabled(true);
			
			// The PDF page is a snapshot of the on-screen capaDatos view, so it shows exactly what
			// is displayed, including any rename done by a save.
			Bitmap screen = Utilidades.getBitmapFromView(getWindow().findViewById(R.id.capaDatos));
			root.setDrawingCacheEnabled(false);
			
			// Creamos el documento pdf
			Document document = new Document();
			
			// Asociamos el documento al fichero de salida
			try {
				PdfWriter.getInstance(document, new FileOutputStream(storageDir));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
				return true;
			} catch (DocumentException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
				return true;
			}
			
			//abrimos el archivo
			document.open();	 
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

    		// PNG is lossless, so the quality argument has no effect here.
    		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
    		byte[] byteArray = stream.toByteArray();
    		
			//Componemos el contenido del pdf
    		Utilidades.addImage(document, byteArray);
			// Cerramos el archivo con lo que se escribe en el disco
			document.close();
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(storageDir), "application/pdf");
			// FLAG_ACTIVITY_NO_HISTORY keeps the PDF viewer out of the back stack once the user
			// leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			
			try {
				startActivity(intent);
			}
			catch (ActivityNotFoundException e) {
			    // No installed app can open a PDF, so the user is offered the store page of a
			    // reader.
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle(R.string.no_application_found);
			    builder.setMessage(R.string.msg_download_adobe);
			    builder.setPositiveButton(R.string.yes_please,
			    	new DialogInterface.OnClickListener() {
			    		@Override
			    		public void onClick(DialogInterface dialog, int which) {
			    			Intent intent = new Intent(Intent.ACTION_VIEW);
					    	intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
					    	startActivity(intent);
			    		}
			    	}
			    );
			    
			    builder.setNegativeButton(R.string.no_thanks, null);
			    builder.create().show();
			}
		}
		else if(id == R.id.guardar) {
			guardarReceta();
			// Marks the recipe as handled, so leaving the screen no longer asks for confirmation.
			blnGuardada = true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private String getAlbumName() {
		return getString(R.string.album_name) + "/PDF";
	}
	
	/**
	 * Convierte el nombre de la receta en un unico componente de ruta
	 * @param nombre nombre de la receta
	 * @return nombre sin separadores de directorio
	 */
	private String nombreFicheroPdf(String nombre) {
		// Turns the recipe name into a single path component, so the PDF always lands inside the
		// PDF album. For example "PAN/MIEL" becomes "PAN_MIEL.pdf".
		return nombre.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}
	
	private String getAlbumImageName() {
		return getString(R.string.album_name);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// Asks only when the recipe arrived correctly and has not been saved. "Yes" saves and
		// leaves. "No" deletes the downloaded photo and thumbnail, then leaves.
		if(!blnGuardada && !blnError) {
			// Construimos un dialogbox para que el usuario confirme si quiere o no guardar la nueva Receta
            new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.guardar_receta)
                .setMessage(R.string.msg_guardar)
                .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	guardarReceta();
                    	finalizar();
                    }

                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Borramos las fotos realizadas
                    	borrarFotos();
                    	finalizar();
                    }
                })
                .show();
		}
		else {
			finalizar();
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Same confirmation as the up button, so both exits behave alike.
		if(!blnGuardada && !blnError) {
			// Construimos un dialogbox para que el usuario confirme si quiere o no guardar la nueva Receta
            new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.guardar_receta)
                .setMessage(R.string.msg_guardar)
                .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	guardarReceta();
                    	finalizar();
                    }

                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Borramos las fotos realizadas
                    	borrarFotos();
                    	finalizar();
                    }
                })
                .show();
		}
		else {
			finalizar();
		}
	}
	
	public void finalizar() {
		// Comprobamos el origen de la llamada para realizar una funcion u otra
		if(origen != null && NOTIFICACION.equals(origen)) { // Procede de una notificacion
			finish();
		}
		else {
			Intent mensajes = new Intent(getApplicationContext(), ListaMensajesActivity.class);
			// Como le mando a la clase de Mensajes que borre la clase origen...
			mensajes.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Inicio la actividad de la lista de mensajes
			startActivity(mensajes);
			// Elimino de la pila de ejecucion la clase de la Receta
			finish();
		}
	}
	
	public void guardarReceta() {
		// Si la receta se ha recibido correctamente...
		if(!blnError) {			
			// Creamos un controler de la base de datos
			db = new DatabaseHandler(getApplicationContext());
			
			// Names must be unique in the database. If "Tarta" exists, the loop tries "Tarta (1)",
			// "Tarta (2)" and so on, and saves under the first free name. It stops only once a
			// free name is found, and it renames objReceta itself, so the title is refreshed
			// below.
			if(db.existeReceta(objReceta.getNombreReceta())) {
				boolean blnNombre = true;
				int i = 1;
				while(blnNombre) {
					String nombre = objReceta.getNombreReceta() + " (" + i + ")";
					if(!db.existeReceta(nombre)) {
						objReceta.setNombreReceta(nombre);
						db.addReceta(objReceta);
						blnNombre = false;
					}
					else {
						i = i + 1;
					}
				}
				
				// Ponemos el nombre de la receta
				textNombreReceta.setText(objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
				
				// Mostramos un Toast de confirmacion
				Toast toast = Toast.makeText(getApplicationContext(), R.string.nueva_receta_guardada, Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				// Guardamos la receta recibida en la base de datos
				db.addReceta(objReceta);
				// Mostramos un Toast de confirmacion
				Toast toast = Toast.makeText(getApplicationContext(), R.string.nueva_receta_guardada, Toast.LENGTH_SHORT);
				toast.show();
			}			
        }
	}
	
	public void mostrarReceta() {
		// Mostramos la foto de la receta si existe
		if(objReceta.getNombreFoto() != null && !"".equals(objReceta.getNombreFoto())) {
			File fichero = new File(objReceta.getNombreFoto());
				
			if(fichero.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(objReceta.getNombreFoto());
	
				// Wider-than-tall photos use the landscape button. Square and tall photos use the
				// portrait one.
				if(myBitmap.getWidth() > myBitmap.getHeight()) {
					
					imgFotoRecetaLand.setVisibility(View.VISIBLE);
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgFotoRecetaLand.getLayoutParams();
					int height = params.height;
					int width = params.width;
					
					// The bitmap is scaled to the view's layout size minus a 6 dp margin. The
					// layout must give a fixed pixel width and height larger than that margin. For
					// example, 200 px at density 2.0 leaves 200-12 = 188 px.
					int pixelsMargin = Utilidades.dpToPx(6);
			
					imgFotoRecetaLand.setImageBitmap(Utilidades.getRoundedCornerBitmap(Bitmap.createScaledBitmap(
							myBitmap, (width - pixelsMargin), (height - pixelsMargin), true), 10, 10));
										
					imgFotoRecetaLand.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(objReceta.getNombreFoto())), "image/*");
							startActivity(intent);
						}
					});
				}
				else {									
					imgFotoRecetaPort.setVisibility(View.VISIBLE);
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgFotoRecetaPort.getLayoutParams();
					int height = params.height;
					int width = params.width;
					
					int pixelsMargin = Utilidades.dpToPx(6);
		
					imgFotoRecetaPort.setImageBitmap(Utilidades.getRoundedCornerBitmap(Bitmap.createScaledBitmap(
							myBitmap, (width - pixelsMargin), (height - pixelsMargin), true), 10, 10));
					
					imgFotoRecetaPort.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(objReceta.getNombreFoto())), "image/*");
							startActivity(intent);
						}
					});
				}
			}
			else {
				sinFoto();
			}
		}
		else {
			sinFoto();
		}
		
    	// Sacamos del recurso la lista de Tipos de Recetas.
    	String[] tipos_receta = getResources().getStringArray(R.array.tipos_receta);  
    	
    	textNombreReceta.setText(objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
        // The recipe type is used directly as an index into tipos_receta. It must stay within the
        // array's range, and sinFoto relies on the same numbering.
        textValorTipoReceta.setText(tipos_receta[objReceta.getTipoReceta()]);
        
        StringBuffer stbTextIngredientes = new StringBuffer(50);
        stbTextIngredientes.append(getString(R.string.ingredientes));
        stbTextIngredientes.append(" (");
        // The stored number of diners is zero-based, so one is added for display. A stored 0 shows
        // "(1 persona)" and a stored 3 shows "(4 personas)". The plural test below uses the raw
        // stored value for the same reason.
        stbTextIngredientes.append(objReceta.getNumPersonas() + 1 );
        stbTextIngredientes.append(" "); 
        
        if(objReceta.getNumPersonas() > 0) {
            stbTextIngredientes.append(getString(R.string.personas));
        }
        else {
        	stbTextIngredientes.append(getString(R.string.persona));
        }
        
        stbTextIngredientes.append("):");
        textIngredientes.setText(stbTextIngredientes.toString());
                
        adaptador_ingredientes = new AdaptadorListaIngredientesDetalle(this, objReceta.getLstIngredientes());
        lstIngredientes.setAdapter(adaptador_ingredientes);  
        
        adaptador_pasos = new AdaptadorListaPasosDetalle(this, objReceta.getLstPasos());
        lstPasos.setAdapter(adaptador_pasos);  
            
    	// Sacamos del recurso la lista de dificultades.
    	String[] tipos_dificultad = getResources().getStringArray(R.array.dificultades);
        // The difficulty is likewise an index into the dificultades array and must be within its
        // range.
        textValorDificultad.setText(tipos_dificultad[objReceta.getDificultad()]);
        
        ratingValoracion.setRating(objReceta.getValoracion());
        textValorComentario.setText(objReceta.getComentario());
        
		// Nos colocaremos en la posicion 0 del scroll
        vScroll.smoothScrollTo(0,0);
	}
	
	public void sinFoto() {		
		imgFotoRecetaLand.setVisibility(View.VISIBLE);
		imgFotoRecetaLand.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgFotoRecetaLand.setAdjustViewBounds(true);
		
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 30 dp to pixels, rounding to nearest. At density 2.0 this gives 30*2+0.5 =
		// 60.5, so 60 px. At density 1.5 it gives 45.5, so 45 px.
		int dpAsPixels = (int) (30*scale + 0.5f);			
		imgFotoRecetaLand.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
		
		// Types 0 to 5 match the order of tipos_receta. Any other value leaves the placeholder
		// without an image.
		switch (objReceta.getTipoReceta()) {
		case 0:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_entrantes_gris);
			break;
		case 1:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_primeros_gris);
			break;
		case 2:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_segundos_gris);
			break;
		case 3:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_salsas_gris);
			break;
		case 4:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_postres_gris);
			break;
		case 5:
			imgFotoRecetaLand.setImageResource(R.drawable.ic_bebidas_gris);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Metodo que se encarga de cancelar la notificacion anterior
	 * @param ctx contexto de la clase que lo llama
	 */
	public final void CancelNotification(Context ctx) {
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
	    // If idNotif was never set, it stays 0 and the notification with id 0 is cancelled.
	    nMgr.cancel(idNotif);
	}
	
	private File createImageFile() throws IOException {
	    // The name is "IMG_" plus a second-resolution timestamp plus "_". createTempFile appends a
	    // unique part and ".jpg", so two photos in the same second do not collide.
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
	    File albumF = getAlbumDir();
	    File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
	    return imageF;
	}
	
	/**
	 * Returns null when external storage is not mounted or the folder cannot be created.
	 * File.createTempFile then falls back to the default temporary directory.
	 */
	private File getAlbumDir() {
		// Dependiendo de la versión definiremos una acción u otra
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
		    mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
		
	    File storageDir = null;

	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

	        storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumImageName());

	        if (storageDir != null) {
	            // mkdirs returns false when the folder already exists, so existence is checked
	            // before treating it as a failure.
	            if (! storageDir.mkdirs()) {
	                if (! storageDir.exists()){
	                    Log.d("Camera", "Failed to create directory");
	                    return null;
	                }
	            }
	        }

	    } else {
	        Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
	    }

	    return storageDir;
	}
	
	public void borrarFotos() {
		// The paths are set only when the received recipe had a photo. When they are null or
		// empty, nothing is deleted.
		if(mCurrentPhotoPath != null && !"".equals(mCurrentPhotoPath)) {
			// Borramos la foto temporal
			File file = new File(mCurrentPhotoPath);
			if(file.exists()) {
				file.delete();
			}
		}
		
		if(mCurrentPhotoPathThumb != null && !"".equals(mCurrentPhotoPathThumb)) {
			// Borramos la miniatura
			File fileThumb = new File(mCurrentPhotoPathThumb);
			if(fileThumb.exists()) {
				fileThumb.delete();
			}
		}
	}
	
	/**
	 * Tarea encargada de recibir una receta de otro usuario
	 */
	public class RecibirRecetaTask extends AsyncTask<Void, Void, Boolean> {

		Receptor objReceptor;
		DaoBBDD objDao;
		ImagesControler imgCon;
		String resp = "";
		boolean blnResp = false;
		
		@Override
		protected Boolean doInBackground(Void... values) {
			try {
				objDao = new DaoBBDD();
				
	        	objReceptor = objDao.recibirReceta(uid, userID);
				
	        	objReceta = objReceptor.getObjReceta();
	        	
	        	// Comprobamos si la receta llevaba una foto o no
	        	if(objReceta.getNombreFoto() != null && !"".equals(objReceta.getNombreFoto())) {
	        		imgCon = new ImagesControler();
					Bitmap bitmap = imgCon.getImage(objReceta.getNombreFoto());
					// Keeps only the part after the last '/', which is the name the server uses
					// for deletion. "a/b/foto.jpg" gives "foto.jpg". A name with no '/' is kept
					// whole, since lastIndexOf returns -1 and +1 gives index 0.
					String nombreImagen = objReceta.getNombreFoto().substring(objReceta.getNombreFoto().lastIndexOf('/') + 1, objReceta.getNombreFoto().length());
					
	    			File f = createImageFile();
	    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    			// The full image is stored as JPEG at quality 50. The thumbnail below is
	    			// forced to a 150 dp square at quality 100, so photos that are not square are
	    			// stretched.
	    			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
	    			
	    			byte[] bitmapdata = bos.toByteArray();
	    			
	    			//write the bytes in file
	    			FileOutputStream fos = new FileOutputStream(f);
	    			fos.write(bitmapdata);
	    			
	    			fos.flush();
	    			fos.close();
					
					// Obtenemos la ruta donde se encuentran las miniaturas
					File thumbPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			    			+ File.separator
			    			+ getString(R.string.album_name) + File.separator + "thumbs");
					
					// Si el directorio no existe se crea.
					if(!thumbPath.exists() && !thumbPath.isDirectory()) {
						thumbPath.mkdirs();
					}
					
					// The local paths are recorded so borrarFotos can remove both files if the
					// user declines to save.
					mCurrentPhotoPath = f.getAbsolutePath();
					
		        	// Guardamos la miniatura para cuando se cree la galeria de recetas
					File fileThumb = new File(thumbPath, "thumb_" + f.getName());
					mCurrentPhotoPathThumb = fileThumb.getAbsolutePath();
					
		        	FileOutputStream out = null;
					try {
						out = new FileOutputStream(fileThumb);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
		        	int pixels = Utilidades.dpToPx(150);
		        	bitmap = Bitmap.createScaledBitmap(bitmap, pixels, pixels, true);
		        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		        	
		        	out.flush();
		        	out.close();

		        	// Asignamos a la receta el nombre de la foto
		        	objReceta.setNombreFoto(f.getAbsolutePath());
		        	objReceta.setNombreFotoThumb(mCurrentPhotoPathThumb);
	        		
	        		// Si se indica, borramos la foto del servidor
	        		if(objReceptor.getDeleteImage() == 1) {
						imgCon.deleteImage(nombreImagen);
					}
	        	}
	        			
				blnResp = true;
			} catch (final SocketTimeoutException e) {
				resp = "CONEX";
			} catch (final Exception e) {
				resp = "ERROR";
			} finally {
				objDao = null;
			}
			
			return blnResp;
		}
		
        @Override
        protected void onPostExecute(Boolean blnRespu) {
        	// The progress dialog opened in onCreate is closed first, whatever the result.
        	dialog.dismiss();
        	
        	if(blnRespu) {
				// Mostrara la receta en pantalla
        		Toast.makeText(getApplicationContext(), R.string.receta_recibida, Toast.LENGTH_SHORT).show();
        		mostrarReceta();
        	}
        	else {      		
        		// After a failed receipt, back navigation no longer asks to save, and
        		// guardarReceta does nothing.
        		blnError = true;
        		Toast.makeText(getApplicationContext(), R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
        	}
        	
			System.gc();   
        }
    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The banner is paused and resumed with the activity, and destroyed with it below, only when
	 * it was created.
	 */
	@Override
	public void onPause() {
		// Pausamos el adView si es el caso
		if("NO".equals("NO")) {
			if(adView != null) {
				adView.pause();
			}
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reanudamos el adView si es el caso
		if("NO".equals("NO")) {
			if(adView != null) {
				adView.resume();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Destruimos el adView si es el caso
		if("NO".equals("NO")) {
			if(adView != null) {
				adView.destroy();
			}
		}
	
		super.onDestroy();
		System.gc();
	}
}
