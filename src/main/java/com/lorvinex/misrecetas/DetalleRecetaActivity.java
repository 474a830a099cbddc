/*
 * The recipe that arrives in objReceta is reloaded by name through DatabaseHandler, and null
 * ingredient or step lists are replaced by empty ones. mostrarReceta then fills every view from
 * that reloaded copy. If the reload finds nothing, an error toast is shown and volver runs at
 * once. The share action depends on the connection and on the contact list held by MisRecetas.
 * ORIGEN, QUERY and objRecetaMenu are kept only so volver can rebuild the intent for the screen
 * that opened this one.
 */
package com.lorvinex.misrecetas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.adapters.AdaptadorListaIngredientesDetalle;
import com.lorvinex.misrecetas.adapters.AdaptadorListaPasosDetalle;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Paso;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.FullLengthListView;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Muestra una receta guardada, leida otra vez de la base de datos, y permite compartirla. Al
 * salir vuelve a la pantalla indicada en ORIGEN.
 */
public class DetalleRecetaActivity extends ActionBarActivity {

	/**
	 * Extra keys and ORIGEN values. They are matched by string with the screens that start this
	 * one and with the screens volver starts.
	 */
	private static final String ORIGEN = "ORIGEN";
	private static final String QUERY = "QUERY";
	private static final String LISTA = "LISTA";
	private static final String SEARCH = "SEARCH";
	private static final String DETALLE = "DETALLE";
	private static final String CREADOR_MENU = "CREADOR_MENU";
	private static final String OBJ_RECETA = "objReceta";
	private static final String OBJ_RECETA_MENU = "objRecetaMenu";
	private static final String TEXTO_TIPO = "textoTipo";
	private static final String TIPO = "tipo";
	private static final int MENU_COMPARTIR = 1;
	// Iconos grises de los tipos 0 a 5, para la receta sin foto
	private static final int[] ICONOS_TIPO = {R.drawable.ic_entrantes_gris, R.drawable.ic_primeros_gris,
			R.drawable.ic_segundos_gris, R.drawable.ic_salsas_gris, R.drawable.ic_postres_gris, R.drawable.ic_bebidas_gris};

	/**
	 * The full recipe from the database. The photo click listener and compartir also read it.
	 */
	private Receta objReceta;
	private RecetaMenu objRecetaMenu;
	/**
	 * Read from the intent in onCreate and handed back unchanged by volver.
	 */
	private String origen;
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detallereceta);

		Utilidades.prepararActionBar(this, getString(R.string.app_name));

		origen = getIntent().getStringExtra(ORIGEN);
		query = getIntent().getStringExtra(QUERY);
		objRecetaMenu = (RecetaMenu) getIntent().getSerializableExtra(OBJ_RECETA_MENU);

		// Las listas de recetas no traen ingredientes ni pasos, asi que se lee la receta entera.
		// Desde un menu llega null si la receta ya no existe.
		Receta recibida = (Receta) getIntent().getSerializableExtra(OBJ_RECETA);
		if (recibida != null) {
			objReceta = new DatabaseHandler(getApplicationContext()).getReceta(recibida.getNombreReceta());
		}
		// Also reached when no recipe arrived at all. The return keeps mostrarReceta from running
		// without a recipe.
		if (objReceta == null) {
			Toast.makeText(getApplicationContext(), R.string.se_ha_producido_un_error, Toast.LENGTH_SHORT).show();
			objReceta = recibida;
			volver();
			return;
		}
		// Replaced with empty lists so both detail adapters always receive a list.
		if (objReceta.getLstIngredientes() == null) {
			objReceta.setLstIngredientes(new ArrayList<Ingrediente>());
		}
		if (objReceta.getLstPasos() == null) {
			objReceta.setLstPasos(new ArrayList<Paso>());
		}
		mostrarReceta();
	}

	private void mostrarReceta() {
		// The bold face is used only for the recipe name. The regular face goes to every label in
		// textos.
		Typeface font = Typeface.createFromAsset(getAssets(), "Kalam-Bold.ttf");
		Typeface font_regular = Typeface.createFromAsset(getAssets(), "Kalam-Regular.ttf");
		int[] textos = {R.id.textTipoReceta, R.id.textValorTipoReceta, R.id.textIngredientes, R.id.textPasos,
				R.id.textDificultad, R.id.textValorDificultad, R.id.textComentario, R.id.textValorComentario, R.id.textLorvinex};
		for (int id : textos) {
			((TextView) findViewById(id)).setTypeface(font_regular);
		}
		TextView textNombreReceta = (TextView) findViewById(R.id.textNombreReceta);
		textNombreReceta.setTypeface(font);
		textNombreReceta.setText(objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));

		// String.valueOf turns a null photo name into the path "null" instead of throwing.
		File fichero = new File(String.valueOf(objReceta.getNombreFoto()));
		// decodeFile can still return null for a file it cannot read, and that case also falls to
		// the icon branch.
		Bitmap myBitmap = fichero.exists() ? BitmapFactory.decodeFile(fichero.getAbsolutePath()) : null;
		if (myBitmap != null) {
			// Las fotos apaisadas van en el boton horizontal y las demas en el vertical
			ImageButton imgFoto = (ImageButton) findViewById(myBitmap.getWidth() > myBitmap.getHeight() ? R.id.imgFotoRecetaLand : R.id.imgFotoRecetaPort);
			imgFoto.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgFoto.getLayoutParams();
			// The bitmap is scaled to the button's layout width and height, less the margin from
			// dpToPx(6), and its corners are then rounded with radius 10.
			int pixelsMargin = Utilidades.dpToPx(6);
			imgFoto.setImageBitmap(Utilidades.getRoundedCornerBitmap(Bitmap.createScaledBitmap(
					myBitmap, params.width - pixelsMargin, params.height - pixelsMargin, true), 10, 10));
			imgFoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(objReceta.getNombreFoto())), "image/*");
					startActivity(intent);
				}
			});
		} else {
			// With no usable photo, the landscape button shows the grey icon for the recipe type,
			// padded and cropped. tipoReceta must be 0 to 5 to index ICONOS_TIPO.
			ImageButton imgFoto = (ImageButton) findViewById(R.id.imgFotoRecetaLand);
			imgFoto.setVisibility(View.VISIBLE);
			imgFoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgFoto.setAdjustViewBounds(true);
			int dpAsPixels = Utilidades.dpToPx(30);
			imgFoto.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
			imgFoto.setImageResource(ICONOS_TIPO[objReceta.getTipoReceta()]);
		}

		((TextView) findViewById(R.id.textValorTipoReceta)).setText(getResources().getStringArray(R.array.tipos_receta)[objReceta.getTipoReceta()]);
		// Las personas se guardan desde 0: un 3 son 4 personas
		((TextView) findViewById(R.id.textIngredientes)).setText(getString(R.string.ingredientes) + " (" + (objReceta.getNumPersonas() + 1) + " "
				+ getString(objReceta.getNumPersonas() > 0 ? R.string.personas : R.string.persona) + "):");
		((FullLengthListView) findViewById(R.id.lstIngredientes)).setAdapter(new AdaptadorListaIngredientesDetalle(this, objReceta.getLstIngredientes()));
		((FullLengthListView) findViewById(R.id.lstPasos)).setAdapter(new AdaptadorListaPasosDetalle(this, objReceta.getLstPasos()));
		((TextView) findViewById(R.id.textValorDificultad)).setText(getResources().getStringArray(R.array.dificultades)[objReceta.getDificultad()]);
		((RatingBar) findViewById(R.id.ratingValoracion)).setRating(objReceta.getValoracion());
		((TextView) findViewById(R.id.textValorComentario)).setText(objReceta.getComentario());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, MENU_COMPARTIR, Menu.NONE, R.string.compartir);
		item.setIcon(R.drawable.ic_compartir);
		// The share item always shows in the action bar, with its icon.
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_COMPARTIR) {
			compartir();
			return true;
		}
		// Any other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Igual que el boton de compartir de la lista: sin conexion avisa, sin sesion abre la
	 * configuracion, sin contactos registrados invita a descargar la app y con contactos abre la
	 * pantalla de contactos.
	 */
	private void compartir() {
		// Connectivity is checked first. Without a connection nothing else happens.
		if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			Toast.makeText(this, R.string.msg_sin_internet, Toast.LENGTH_SHORT).show();
			return;
		}
		MisRecetas appVar = (MisRecetas) getApplicationContext();
		// A null contact list sends the user to the configuration screen. It is started directly
		// with CLEAR_TOP and ORIGEN DETALLE, not through Utilidades.irA.
		if (appVar.getLstContactos() == null) {
			Intent config = new Intent(this, ConfigActivity.class);
			config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			config.putExtra(ORIGEN, DETALLE);
			startActivity(config);
		} else if (appVar.getLstContactos().size() > 0) {
			Intent contactos = new Intent(this, ContactosActivity.class);
			// The whole recipe travels inside the intent as a Serializable extra.
			contactos.putExtra(OBJ_RECETA, objReceta);
			contactos.putExtra(ORIGEN, DETALLE);
			Utilidades.irA(this, contactos);
		} else {
			// An empty contact list opens the invitation dialog instead.
			final Dialog dialogoCompartir = new Dialog(this);
			dialogoCompartir.setContentView(R.layout.dialog_compartir);
			dialogoCompartir.setCancelable(true);
			int colorSel = Utilidades.getColorPrefer(this);
			// The range check keeps colorSel inside COLORES and BOTONES_REDONDOS. A value out of
			// range leaves the layout's own colours.
			if (colorSel >= 0 && colorSel < Utilidades.COLORES.length) {
				dialogoCompartir.findViewById(R.id.textCompartir).setBackgroundColor(getResources().getColor(Utilidades.COLORES[colorSel]));
				dialogoCompartir.findViewById(R.id.btnCancel).setBackgroundResource(Utilidades.BOTONES_REDONDOS[colorSel]);
			}
			((Button) dialogoCompartir.findViewById(R.id.btnCompartir)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shares a plain-text invitation through the system chooser, not the recipe
					// itself, and then closes the dialog.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.descargar_misrecetas));
					shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_descarga_mis_recetas));
					startActivity(Intent.createChooser(shareIntent, getString(R.string.compartir_misrecetas)));
					dialogoCompartir.dismiss();
				}
			});
			dialogoCompartir.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogoCompartir.dismiss();
				}
			});
			dialogoCompartir.show();
		}
	}

	/**
	 * La pantalla de origen se cerro al abrir esta, asi que se vuelve a crear.
	 */
	private void volver() {
		Intent intent;
		// Rebuilds the recipe list for this recipe's type. Both the label from tipos_recetas_menu
		// and the index go along, so type 2 sends element 2 of that array together with 2.
		if (LISTA.equals(origen)) {
			intent = new Intent(getApplicationContext(), ListaRecetasActivity.class);
			intent.putExtra(TEXTO_TIPO, getResources().getStringArray(R.array.tipos_recetas_menu)[objReceta.getTipoReceta()]);
			intent.putExtra(TIPO, objReceta.getTipoReceta());
		} else if (SEARCH.equals(origen)) {
			// Search gets its query back, with ORIGEN set to DETALLE.
			intent = new Intent(getApplicationContext(), SearchActivity.class);
			intent.putExtra(ORIGEN, DETALLE);
			intent.putExtra(QUERY, query);
		} else if (CREADOR_MENU.equals(origen)) {
			intent = new Intent(getApplicationContext(), CreadorMenusActivity.class);
			intent.putExtra(ORIGEN, CREADOR_MENU);
			intent.putExtra(QUERY, query);
			// El creador de menus recibe su receta de menu con esta clave
			intent.putExtra(OBJ_RECETA, objRecetaMenu);
		} else {
			// Any other ORIGEN, a missing one included, returns to MainActivity, because equals on
			// a null origin is false.
			intent = new Intent(getApplicationContext(), MainActivity.class);
		}
		Utilidades.irA(this, intent);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up and back take the same path, so both land on the origin screen.
		volver();
		return true;
	}

	@Override
	public void onBackPressed() {
		volver();
	}
}
