/*
 * Lets the user pick contacts and send them the current recipe, with a banner ad above the list
 * when a connection is found. onCreate reads the origin, query and recipes from the launching
 * intent, takes the contact list held by the MisRecetas application object and toggles each
 * contact's selection flag on tap. The send action checks that at least one contact is selected,
 * shows a progress dialog and runs EnviarRecetaTask, which uploads the recipe photo when its file
 * exists and then passes the selected contacts to DaoBBDD.enviarReceta. After a send, and on back
 * or up, the origin value picks which screen is reopened with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lorvinex.misrecetas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvinex.misrecetas.adapters.AdaptadorContactos;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DaoBBDD;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.ImagesControler;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class ContactosActivity extends ActionBarActivity{

    //publicidad
    private AdView adView;
    // "NO": real ads, "TEST": test ads on the listed devices
    private static final String BANNER_AD_UNIT_ID = "NO";
    /**
     * Container the banner is added to; it is only looked up when a connection is detected, so it
     * stays null offline.
     */
    private LinearLayout lytPublicidad;

	/**
	 * Shows listContactos through AdaptadorContactos; a tap toggles that contact's selection flag
	 * in place.
	 */
	private ListView LstContactos;
    /**
     * Taken from the application object, so selection flags set here live on shared Contacto
     * instances; onPostExecute clears them after each send.
     */
    private List<Contacto> listContactos;
    /**
     * Recipe to send: first read from the intent, then replaced by the database row with the same
     * name when contacts exist.
     */
    private Receta objReceta;
    /**
     * Only set when the origin is SEARCH or CREADOR_MENU, and handed back to CreadorMenusActivity
     * when returning there.
     */
    private RecetaMenu objRecetaMenu;
    /**
     * Static, so all instances share it, and every onCreate reassigns it.
     */
    private static MisRecetas appVar;
    /**
     * Shown while EnviarRecetaTask runs; onPostExecute or onDestroy dismisses it.
     */
    private ProgressDialog dialog;
    private ActionBar mActionBar;
    private static final String COLOR_PREFER = "colorPrefer";
    private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String UPLOAD_KEY = "image";
	/**
	 * Preference keys for the sender's name and id, read with an empty-string default and passed
	 * to enviarReceta.
	 */
	private static final String PREF_NAME_USER = "PREF_NAME_USER";
	private static final String PREF_ID_USER = "PREF_ID_USER";
    private DatabaseHandler db;
    /**
     * Extra keys that the LISTA route puts into the ListaRecetasActivity intent: the type label
     * and its numeric index.
     */
    private static final String TEXTO_TIPO = "textoTipo";
    private static final String TIPO = "tipo";
    /**
     * Origin screen from the ORIGEN extra; it selects where back, up and a finished send navigate
     * to.
     */
    private String origen;
	/**
	 * Search text, read only for SEARCH or CREADOR_MENU origins and passed back unchanged.
	 */
	private String query;
	private static final String SEARCH = "SEARCH";
	private static final String DETALLE = "DETALLE";
	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String LISTA = "LISTA";
	private static final String CREADOR_MENU = "CREADOR_MENU";
    private static final String OBJ_RECETA_MENU = "objRecetaMenu";
    private static final String OBJ_RECETA = "objReceta";
    private Bundle bundle;
    private ConnectionDetector cd;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactos);
		
        //trackear
        appVar = (MisRecetas) getApplicationContext();
        // Checked once here; the banner is only created when it reports a connection.
        cd = new ConnectionDetector(getApplicationContext());
        //trackear

        if(cd.isConnectingToInternet()){
            //Publicidad
            lytPublicidad = (LinearLayout) findViewById(R.id.lytPublicidad);
            // NO mode builds a plain request; TEST mode builds the same banner but lists device
            // ids that get test ads; any other value shows no banner.
            if(BANNER_AD_UNIT_ID.equals("NO")){
                // Create an ad.
                adView = new AdView(this);
                adView.setAdUnitId("YOUR_AD_UNIT_ID");
                adView.setAdSize(AdSize.SMART_BANNER);
                lytPublicidad.addView(adView);
                // Keeps the banner drawn above any sibling views in the container.
                adView.bringToFront();

                // Start loading the ad in the background.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }else if(BANNER_AD_UNIT_ID.equals("TEST")){
                // Create an ad.
                adView = new AdView(this);
                adView.setAdUnitId("YOUR_AD_UNIT_ID");
                adView.setAdSize(AdSize.SMART_BANNER);
                lytPublicidad.addView(adView);
                adView.bringToFront();

                // Start loading the ad in the background.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("466BA14A668009BCDF2AB258D0A16B71")
                        .addTestDevice("1FA1630FF8E4D2364B989418CAFECADC")
                        .addTestDevice("6F305A053783782D1B1EEA0F17750389")
                        .addTestDevice("75BC11B0813D8056B30F7C6E672603B3")
                        .addTestDevice("D7F778EEB6F526BD63C589FA4686D2D4")
                        .build();
                adView.loadAd(adRequest);
            }
        }
        //Publicidad

        //trackear
        ((MisRecetas) getApplication())
                .getTracker(MisRecetas.TrackerName.APP_TRACKER);
        //trackear

        //inicializar action bar
        mActionBar = getSupportActionBar();

        // Shows the custom view, title, home icon and up arrow; tapping up calls
        // onSupportNavigateUp, which routes by origen.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        mActionBar.setTitle(R.string.contactos);
        // The recipe arrives as a Serializable extra; later code reads its name and type without a
        // null check.
        objReceta = (Receta) getIntent().getSerializableExtra(OBJ_RECETA);

        bundle = getIntent().getExtras();
        origen = bundle.getString(ORIGEN);

        // query and objRecetaMenu stay null for other origins; only the SEARCH and CREADOR_MENU
        // branches read them.
        if (origen != null && (origen.equals(SEARCH) || origen.equals(CREADOR_MENU))){
            query = bundle.getString(QUERY);
            objRecetaMenu = (RecetaMenu) getIntent().getSerializableExtra(OBJ_RECETA_MENU);
        }

        // Must run after mActionBar is assigned above, since it sets the bar's background.
        setConfiguration();
		LstContactos = (ListView) findViewById(R.id.LstContactos);

        // The contact list is held by the application object and not re-queried here; when it is
        // null or empty, no adapter or click listener is set and the list stays blank.
        listContactos = appVar.getLstContactos();

        if(listContactos != null && listContactos.size() > 0){
            db = new DatabaseHandler(getApplicationContext());
            // Reloads the recipe from the local database by its name, so the send uses the stored
            // fields and not the intent's copy.
            objReceta = db.getReceta(objReceta.getNombreReceta());
            final AdaptadorContactos adaptador = new AdaptadorContactos(this, listContactos);
            LstContactos.setAdapter(adaptador);
            LstContactos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Contacto objContacto = (Contacto) LstContactos.getItemAtPosition(position);

                    // Toggling changes the Contacto inside listContactos itself, which is the list
                    // the send action and the task later scan.
                    if(objContacto.isBlnSeleccionado()){
                        objContacto.setBlnSeleccionado(false);
                    }else{
                        objContacto.setBlnSeleccionado(true);
                    }

                    // Makes the adapter rebind its rows so each one reflects the new flag;
                    // invalidate then asks for a redraw.
                    adaptador.notifyDataSetChanged();
                    LstContactos.invalidate();
                }
            });
        }
		
	}
	
	/**
	 * Suppresses the deprecation warning for Resources.getColor(int).
	 */
	@SuppressWarnings("deprecation")
	public void setConfiguration(){
        // Reads the saved theme color; VERDE is the default when nothing was saved, and a value
        // matching no case leaves the bar's background unchanged.
        SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
        int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
        switch (colorSel){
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
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the single send action with item id 0, the id onOptionsItemSelected matches on.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, R.string.ok);
        item.setIcon(R.drawable.ic_send_white_36dp);
        // Control de mostrar como acción de la barra de acción
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    	
		return true;
	}
	
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Handle item selection
       switch (item.getItemId()) {
       case 0:
    	   boolean blnSel = false;    	   
    	   // regs is 0 when the list is null, so the loop is skipped, blnSel stays false and the
    	   // no-contact toast is shown.
    	   int regs = listContactos != null ? listContactos.size() : 0;
    	   
    	   // Stops at the first selected contact; one is enough to allow sending.
    	   for(int i=0; i<regs; i++){
    		   if(listContactos.get(i).isBlnSeleccionado()){
    			   blnSel = true;
    			   break;
    		   }
    	   }
    	   
    	   if(blnSel){    		   
    		   // Indeterminate progress dialog shown before the task starts; the task's
    		   // onPostExecute dismisses it.
    		   dialog = ProgressDialog.show(this, getString(R.string.enviando),
	    	    		getString(R.string.por_favor_espere), true);
	    	   
	    	   new EnviarRecetaTask().execute();
    	   }else{
    		   Toast.makeText(this, R.string.no_has_seleccionado_ningun_contacto, Toast.LENGTH_SHORT).show();
    	   }

           break;
       }
       // Every item, including id 0 after it is handled, also goes to the superclass, whose result
       // is returned.
       return super.onOptionsItemSelected(item);
	 }


    /**
     * Uploads the photo if there is one and sends the recipe to the selected contacts off the UI
     * thread; the Boolean result drives the toast in onPostExecute.
     */
    public class EnviarRecetaTask extends AsyncTask<Void, Void, Boolean> {

        DaoBBDD objDao;
        String resp="";
        ImagesControler imgCon;
        String nameFile = "";
        boolean blnResp=false;
        /**
         * Set only after the upload returned a name, so the finally block deletes a photo only
         * when one was uploaded.
         */
        boolean blnFotoSubida=false;

        @Override
        protected Boolean doInBackground(Void... values) {
            try {

                // Three paths: a non-empty photo path to an existing file is uploaded and its URL
                // sent; a missing file or an empty or null path sends an empty URL.
                if(objReceta.getNombreFoto() != null && !"".equals(objReceta.getNombreFoto())){
                    File fichero = new File(objReceta.getNombreFoto());

                    if(fichero.exists()){
                        Bitmap myBitmap = BitmapFactory.decodeFile(objReceta.getNombreFoto());
                        imgCon = new ImagesControler();
                        // sendPostRequest returns the name the server gave the image; a null or
                        // empty name counts as a failed upload.
                        nameFile = imgCon.sendPostRequest(objReceta.getNombreFoto(), myBitmap);

                        if(nameFile==null || "".equals(nameFile)){
                            // Thrown before blnFotoSubida is set, so nothing is deleted and
                            // blnResp stays false.
                            throw new Exception("Error al subir Imagen");
                        }

                        // Image URL is the misrecetas.uploads_url system property, or the built-in
                        // default base when it is unset, followed by the returned name.
                        String strURL = System.getProperty("misrecetas.uploads_url", "http://www.uploads.example/images/")+nameFile;

                        blnFotoSubida = true;
                        objDao = new DaoBBDD();
                        SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);

                        List<Contacto> lstContactosSel = new ArrayList<>();

                        // Keeps only contacts whose flag is set, in the order of listContactos.
                        for(int i=0; i<listContactos.size(); i++){
                            if(listContactos.get(i).isBlnSeleccionado()){
                                lstContactosSel.add(listContactos.get(i));
                            }
                        }

                        // Sender name and id come from preferences with empty-string defaults;
                        // enviarReceta's result becomes the task result.
                        blnResp = objDao.enviarReceta(lstContactosSel, objReceta, settings.getString(PREF_NAME_USER, ""), settings.getString(PREF_ID_USER, ""), strURL);

                    }else{
                        objDao = new DaoBBDD();
                        SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
                        List<Contacto> lstContactosSel = new ArrayList<>();

                        for(int i=0; i<listContactos.size(); i++){
                            if(listContactos.get(i).isBlnSeleccionado()){
                                lstContactosSel.add(listContactos.get(i));
                            }
                        }

                        // The photo path is set but the file does not exist, so the recipe is sent
                        // with an empty image URL.
                        blnResp = objDao.enviarReceta(lstContactosSel, objReceta, settings.getString(PREF_NAME_USER, ""), settings.getString(PREF_ID_USER, ""), "");
                    }
                }else{
                    objDao = new DaoBBDD();
                    SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
                    List<Contacto> lstContactosSel = new ArrayList<>();

                    for(int i=0; i<listContactos.size(); i++){
                        if(listContactos.get(i).isBlnSeleccionado()){
                            lstContactosSel.add(listContactos.get(i));
                        }
                    }

                    // No photo path on the recipe, so it is sent with an empty image URL.
                    blnResp = objDao.enviarReceta(lstContactosSel, objReceta, settings.getString(PREF_NAME_USER, ""), settings.getString(PREF_ID_USER, ""), "");
                }
            }catch (SocketTimeoutException e){
                // SocketTimeoutException must be caught before Exception, its supertype; in both
                // cases a failure before enviarReceta returns leaves blnResp false, so the error
                // toast is shown.
                resp = "CONEX";
            } catch (Exception e) {
                resp = "ERROR";
            }finally{
                try {
                    // remove the uploaded photo if the recipe could not be sent
                    if(blnFotoSubida && !blnResp){
                        // Keeps the part after the last slash: "img/abc.jpg" gives "abc.jpg"; with
                        // no slash lastIndexOf gives -1, so the start is 0 and the whole name is
                        // kept.
                        String nombreImagen = nameFile.substring(nameFile.lastIndexOf('/') + 1, nameFile.length());
                        imgCon.deleteImage(nombreImagen);
                    }
                } catch (Exception e) {
                    // A failed delete is only logged, so it cannot change the task's result.
                    e.printStackTrace();
                }
                objDao = null;
            }

            return blnResp;
        }

        @Override
        protected void onPostExecute(Boolean blnRespu) {
            // Runs on the UI thread after doInBackground, so dismissing the dialog and showing
            // toasts is allowed here.
            dialog.dismiss();

            if(blnRespu){
                Toast.makeText(getApplicationContext(), R.string.receta_enviada, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), R.string.MSGERROR001, Toast.LENGTH_SHORT).show();
            }

            // Clears every selection flag on the shared list, whether or not the send worked, so
            // the next visit starts with nothing selected.
            for(int i=0; i<listContactos.size(); i++){
                listContactos.get(i).setBlnSeleccionado(false);
            }

            // There is no DETALLE branch here, unlike back and up navigation, so that origin goes
            // to MainActivity after a send.
            if(origen.equals(LISTA)){
                Intent tipos = new Intent(getApplicationContext(), ListaRecetasActivity.class);
                String[] tipos_array = getResources().getStringArray(R.array.tipos_recetas_menu);
                // The recipe's type indexes tipos_recetas_menu and must be within it: type 2
                // yields the third label.
                tipos.putExtra(TEXTO_TIPO, tipos_array[objReceta.getTipoReceta()]);
                tipos.putExtra(TIPO, objReceta.getTipoReceta());
                // Closing all the Activities
                tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Add new Flag to start new Activity
                startActivity(tipos);

                // Close this Activity
                finish();
            }else if (origen.equals(SEARCH)){
                // Returns to search with ORIGEN set to DETALLE and the original query.
                Intent tipos = new Intent(getApplicationContext(), SearchActivity.class);
                tipos.putExtra(ORIGEN, DETALLE);
                tipos.putExtra(QUERY, query);

                // Closing all the Activities
                tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Add new Flag to start new Activity
                startActivity(tipos);

                finish();
            }else if(origen.equals(CREADOR_MENU)){
                // Returns to the menu builder with the query and the menu recipe received in
                // onCreate.
                Intent tipos = new Intent(getApplicationContext(), CreadorMenusActivity.class);
                tipos.putExtra(ORIGEN, CREADOR_MENU);
                tipos.putExtra(QUERY, query);
                tipos.putExtra(OBJ_RECETA, objRecetaMenu);

                // Closing all the Activities
                tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Add new Flag to start new Activity
                startActivity(tipos);

                finish();
            }else{
                Intent menu = new Intent(getApplicationContext(), MainActivity.class);
                // Closing all the Activities
                menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Add new Flag to start new Activity
                startActivity(menu);

                // Close this Activity
                finish();
            }
            // Only asks the runtime for a garbage collection; it may be ignored.
            System.gc();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same routing as after a send, plus a DETALLE branch that reopens the recipe detail with
        // the current recipe; returning true marks the up navigation as handled.
        if(origen.equals(LISTA)){
            Intent tipos = new Intent(getApplicationContext(), ListaRecetasActivity.class);
            String[] tipos_array = getResources().getStringArray(R.array.tipos_recetas_menu);
            tipos.putExtra(TEXTO_TIPO, tipos_array[objReceta.getTipoReceta()]);
            tipos.putExtra(TIPO, objReceta.getTipoReceta());
            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if (origen.equals(SEARCH)){
            Intent tipos = new Intent(getApplicationContext(), SearchActivity.class);
            tipos.putExtra(ORIGEN, DETALLE);
            tipos.putExtra(QUERY, query);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if(origen.equals(CREADOR_MENU)){
            Intent tipos = new Intent(getApplicationContext(), CreadorMenusActivity.class);
            tipos.putExtra(ORIGEN, CREADOR_MENU);
            tipos.putExtra(QUERY, query);
            tipos.putExtra(OBJ_RECETA, objRecetaMenu);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if(origen.equals(DETALLE)){
            // objReceta here is the database copy when contacts existed, otherwise the one from
            // the intent.
            Intent tipos = new Intent(getApplicationContext(), DetalleRecetaActivity.class);
            tipos.putExtra(ORIGEN, DETALLE);
            tipos.putExtra(OBJ_RECETA, objReceta);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else{
            Intent menu = new Intent(getApplicationContext(), MainActivity.class);

            // Closing all the Activities
            menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(menu);

            // Close this Activity
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behavior is replaced: the screen chosen by
        // origen is started and this activity finished.
        if(origen.equals(LISTA)){
            Intent tipos = new Intent(getApplicationContext(), ListaRecetasActivity.class);
            String[] tipos_array = getResources().getStringArray(R.array.tipos_recetas_menu);
            tipos.putExtra(TEXTO_TIPO, tipos_array[objReceta.getTipoReceta()]);
            tipos.putExtra(TIPO, objReceta.getTipoReceta());
            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if (origen.equals(SEARCH)){
            Intent tipos = new Intent(getApplicationContext(), SearchActivity.class);
            tipos.putExtra(ORIGEN, DETALLE);
            tipos.putExtra(QUERY, query);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if(origen.equals(CREADOR_MENU)){
            Intent tipos = new Intent(getApplicationContext(), CreadorMenusActivity.class);
            tipos.putExtra(ORIGEN, CREADOR_MENU);
            tipos.putExtra(QUERY, query);
            tipos.putExtra(OBJ_RECETA, objRecetaMenu);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else if(origen.equals(DETALLE)){
            Intent tipos = new Intent(getApplicationContext(), DetalleRecetaActivity.class);
            tipos.putExtra(ORIGEN, DETALLE);
            tipos.putExtra(OBJ_RECETA, objReceta);

            // Closing all the Activities
            tipos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(tipos);

            // Close this Activity
            finish();
        }else{
            Intent menu = new Intent(getApplicationContext(), MainActivity.class);

            // Closing all the Activities
            menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            startActivity(menu);

            // Close this Activity
            finish();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // A send still running must not dismiss its dialog on a destroyed window later.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Destroy the AdView.
        if(BANNER_AD_UNIT_ID.equals("NO")){
            // The banner is destroyed here only in NO mode.
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();
        // Only asks the runtime for a garbage collection after teardown.
        System.gc();
    }

    /*
     * Called when this application is no longer the foreground application.
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if(BANNER_AD_UNIT_ID.equals("NO")) {
            // In NO mode the banner is paused before super.onPause and resumed after
            // super.onResume.
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if(BANNER_AD_UNIT_ID.equals("NO")) {
            if (adView != null) {
                adView.resume();
            }
        }
    }
}
