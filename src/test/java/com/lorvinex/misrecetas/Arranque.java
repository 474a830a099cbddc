package com.lorvinex.misrecetas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import servidor.ServidorRecetas;

/**
 * Arranca la app como lo haria el telefono: la pantalla de inicio en Robolectric, con el servidor
 * de sustitucion en marcha. Escribe los textos de la pantalla y guarda la ventana en
 * target/arranque.png. Se lanza con: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		ServidorRecetas servidor = ServidorRecetas.arrancar();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();
			View ventana = main.getWindow().getDecorView();
			System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
			escribirTextos(ventana);

			Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
			ventana.draw(new Canvas(imagen));
			FileOutputStream png = new FileOutputStream("target/arranque.png");
			imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
			System.out.println("Ventana guardada en target/arranque.png");
		} finally {
			servidor.parar();
		}
	}

	private static void escribirTextos(View vista) {
		if (vista instanceof TextView && vista.isShown() && ((TextView) vista).getText().length() > 0) {
			System.out.println(((TextView) vista).getText());
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				escribirTextos(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
