package com.lorvinex.misrecetas.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.lorvinex.misrecetas.R;

/**
 * Funciones de apoyo para imagenes, listas y PDF que usan varias pantallas.
 */
public final class Utilidades {

	/** Colores de la preferencia colorPrefer, del 0 (verde) al 7 (gris). */
	public static final int[] COLORES = {R.color.verde, R.color.amarillo, R.color.naranja, R.color.rojo,
			R.color.rosa, R.color.morado, R.color.azul, R.color.gris};
	/** Fondos redondos de botones, en el mismo orden que COLORES. */
	public static final int[] BOTONES_REDONDOS = {R.drawable.boton_redondo_verde, R.drawable.boton_redondo_amarillo,
			R.drawable.boton_redondo_naranja, R.drawable.boton_redondo_rojo, R.drawable.boton_redondo_rosa,
			R.drawable.boton_redondo_morado, R.drawable.boton_redondo_azul, R.drawable.boton_redondo_gris};
	/**
	 * Titulos de los ordenes de getRecetasTipo y getRecetasNombre, del 0 (nombre) al 4 (dificultad
	 * descendente); cada opcion del menu lleva como id su orden mas uno.
	 */
	private static final int[] ORDENES = {R.string.orden_nombre, R.string.orden_valoracion_asc,
			R.string.orden_valoracion_desc, R.string.orden_dificultad_asc, R.string.orden_dificultad_desc};

	private Utilidades() {
	}

	/**
	 * Indice del color elegido en la configuracion; 0 (verde) si no hay ninguno.
	 */
	public static int getColorPrefer(Context context) {
		return context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getInt("colorPrefer", CommonUtilities.VERDE);
	}

	/**
	 * Pinta la barra de accion con el color elegido; un indice fuera de 0 a 7 la deja como esta.
	 */
	@SuppressWarnings("deprecation")
	public static void setColorActionBar(Context context, ActionBar actionBar) {
		int colorSel = getColorPrefer(context);
		if (colorSel >= 0 && colorSel < COLORES.length) {
			actionBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(COLORES[colorSel])));
		}
	}

	/**
	 * Prepara la barra de accion de una pantalla secundaria: titulo, flecha para volver y el color
	 * elegido.
	 */
	public static ActionBar prepararActionBar(ActionBarActivity activity, CharSequence titulo) {
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle(titulo);
		setColorActionBar(activity, actionBar);
		return actionBar;
	}

	/**
	 * Añade al menu de opciones un orden de recetas por opcion.
	 */
	public static void addOpcionesOrden(Menu menu) {
		for (int i = 0; i < ORDENES.length; i++) {
			menu.add(Menu.NONE, i + 1, Menu.NONE, ORDENES[i]);
		}
	}

	/**
	 * El orden de recetas que elige la opcion, o -1 si no es una opcion de orden.
	 */
	public static int getOrden(MenuItem item) {
		int orden = item.getItemId() - 1;
		return orden >= 0 && orden < ORDENES.length ? orden : -1;
	}

	/**
	 * Abre la pantalla del intent quitando las que tenga encima y cierra la actual, como hacen los
	 * adaptadores al navegar.
	 */
	public static void irA(Activity actual, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actual.startActivity(intent);
		actual.finish();
	}

	/**
	 * Convierte dp a pixeles con la densidad del dispositivo, redondeando: a densidad 2,
	 * dpToPx(6) es 12.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Recorta la imagen en un circulo del mismo tamaño; fuera del circulo queda transparente.
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawOval(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Redondea las esquinas con los radios x e y dados; las esquinas quedan transparentes.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radioX, int radioY) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(rect), radioX, radioY, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Dibuja la vista entera, tambien la parte que no cabe en pantalla, sobre su fondo o sobre
	 * blanco si no tiene.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Añade al documento abierto la imagen PNG, reducida para que quepa entre los margenes de la
	 * pagina. Un fallo se registra y el documento sigue sin la imagen.
	 */
	public static void addImage(Document document, byte[] png) {
		try {
			Image img = Image.getInstance(png);
			img.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
					document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
			document.add(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Da a la lista la altura de todas sus filas y divisores, para mostrarla entera dentro de un
	 * ScrollView. Sin adaptador no hace nada.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int ancho = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(ancho, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
