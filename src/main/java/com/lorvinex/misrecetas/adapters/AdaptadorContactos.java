/*
 * Shows a list of Contacto rows, each with the contact's name in the Kalam-Regular font, a photo
 * downloaded in the background and cropped to a circle, and a highlight plus check icon when the
 * contact is selected. getView reuses rows through a ViewHolder kept in the row's tag. Each photo
 * ImageView also carries its pending ImageDownloaderTask under the tag key R.id.imgContacto, so
 * when a row is recycled its old download is cancelled before a new one starts. The task calls
 * LoadImageFromWebOperations off the UI thread and applies the result in onPostExecute through a
 * weak reference to the view.
 */
package com.lorvinex.misrecetas.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class AdaptadorContactos extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so getCount and
	 * getItem read the caller's list directly.
	 */
	private List<Contacto> listContactos = new ArrayList<Contacto>();
	/**
	 * Caches the three child views of one inflated row, so findViewById runs only when a row is
	 * first inflated and not on every recycle.
	 */
	static class ViewHolder {
		ImageView imgContacto;
		TextView textNombreContacto;
		ImageView imgSeleccionado;
	}
	private Context mContext;

		public AdaptadorContactos(Context c, List<Contacto> listObjContactos) {
			mInflater = LayoutInflater.from(c);
			mContext = c;
			listContactos = listObjContactos;
		}
		public int getCount() {
			return listContactos.size();
		}
		public Contacto getItem(int position) {
			return listContactos.get(position);
		}
		public long getItemId(int position) {
			// The id is just the position, so ids move whenever items are inserted or removed.
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Contacto objContacto = getItem(position);
			Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_contactos, parent, false);
				holder = new ViewHolder();
				holder.imgContacto = (ImageView) convertView.findViewById(R.id.imgContacto);
				holder.textNombreContacto = (TextView) convertView.findViewById(R.id.textNombreContacto);
				holder.imgSeleccionado = (ImageView) convertView.findViewById(R.id.imgSeleccionado);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
				//COSAS DEL CARGADO DE IMAGEN
				final ImageDownloaderTask tarea2 = (ImageDownloaderTask)holder.imgContacto.getTag(R.id.imgContacto);
				if (tarea2 != null) {
					tarea2.cancel(true);
				}
				// The previous contact's photo must not stay if this one has none.
				holder.imgContacto.setImageResource(R.drawable.boton_redondo_gris);
			}

			holder.textNombreContacto.setTypeface(font_regular);
			holder.textNombreContacto.setText(objContacto.getNombre());
			//COSAS DEL CARGADO DE IMAGEN
			if (holder.imgContacto != null) {
				// A new download starts on every getView and is stored on the view, so the next
				// recycle of this row can find and cancel it.
				final ImageDownloaderTask tarea = new ImageDownloaderTask(holder.imgContacto);
				tarea.execute(objContacto.getPhotoURL());
				holder.imgContacto.setTag(R.id.imgContacto, tarea);
	        }
			
			// Both branches set the background and the icon because a recycled row keeps whatever
			// state its previous contact left.
			if(objContacto.isBlnSeleccionado()){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.azulsel)); 
				holder.imgSeleccionado.setVisibility(View.VISIBLE);
			}else{
				// Colour value 0 is fully transparent, which clears the highlight.
				convertView.setBackgroundColor(0);
				holder.imgSeleccionado.setVisibility(View.GONE);
			}

			return convertView;
		}
		
	/**
	 * Fetches the URL content, decodes it as a Drawable and scales its bitmap to 150x150 with
	 * filtering. Any exception along the way, such as a bad URL, a failed fetch or content that is
	 * not a bitmap, makes it return null instead of throwing.
	 */
	public static Bitmap LoadImageFromWebOperations(String url) {
		Bitmap bitmap = null;
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "imgContacto");		
			is.close();
			bitmap = ((BitmapDrawable)d).getBitmap();
			bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);	 
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}
	
	private class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Held weakly so a pending download does not keep a discarded row view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public ImageDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			return LoadImageFromWebOperations(params[0]);
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task discards its bitmap so nothing is applied to the view.
			if (isCancelled()) {
				bitmap = null;
			}
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					// On a null bitmap the view keeps the grey placeholder set in getView;
					// otherwise the photo is cropped to a circle by Utilidades.getCircleBitmap.
					if (bitmap != null) 
						imageView.setImageBitmap(Utilidades.getCircleBitmap(bitmap));
					imageView.setVisibility(View.VISIBLE);
				}
			}
		}
	}


}
