/*
 * Binds a list of Lorvinex entries to rows inflated from list_lorvinex using the ViewHolder
 * recycling pattern. A row is inflated only when no convertView is supplied, and its two child
 * views are then cached in the view's tag. Every call to getView refills the row for its position:
 * it rescales the entry's drawable, picks the button background from a stored color preference and
 * attaches a new click listener.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Lorvinex;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.Utilidades;

import java.util.List;

/**
 * Adapter that shows each Lorvinex entry as a round image with a title. Tapping the image opens
 * the entry's URL with an ACTION_VIEW intent.
 */
public final class AdaptadorLorvinex extends BaseAdapter {

	/**
	 * Name of the private preferences file and of the key in it that getView reads the color
	 * choice from; both must match wherever that integer is written.
	 */
	private final static String LOCAL_PREFERENCES = "localPreferences";
	private final static String COLOR_PREFER = "colorPrefer";
		
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Lorvinex> listLorvinex = null;

	/**
	 * Keeps the given list by reference, so getCount and getItem see later changes to it; a null
	 * list makes getCount throw.
	 */
	public AdaptadorLorvinex(Context contexto, List<Lorvinex> listLorvinex) { 
		mContext = contexto;
		this.listLorvinex = listLorvinex;
	}

	@Override
	public int getCount() {
		return listLorvinex.size();
	}

	@Override
	public Lorvinex getItem(int position) {
		return listLorvinex.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Creando objeto para acceder a la vista del layout
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_lorvinex, parent, false);

			// Inicializar componentes
			holder = new ViewHolder();
			holder.imgApp = (ImageButton) convertView.findViewById(R.id.imgApp);
			holder.lblTitulo = (TextView) convertView	.findViewById(R.id.LblTitulo);
			// The tag lets the else branch reuse these lookups instead of calling findViewById on
			// every bind.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Lorvinex objLorvinex = getItem(position);

		// The cast requires imgApp's parent in list_lorvinex to be a RelativeLayout. Width and
		// height must be fixed pixel sizes, because MATCH_PARENT and WRAP_CONTENT are negative and
		// would make createScaledBitmap throw.
		RelativeLayout.LayoutParams myImageButtonParams = (RelativeLayout.LayoutParams) holder.imgApp.getLayoutParams();
		int iHeightCard = myImageButtonParams.height;
		int iWidthCard = myImageButtonParams.width;
		int iVariable = Utilidades.dpToPx(4);
		
		// Rellenar objetos
		Bitmap myBitmap = BitmapFactory.decodeResource(mContext.getResources(), objLorvinex.getImage());
		// Example: with 120x120 params and an iVariable of 8, the drawable is scaled to 112x112
		// before getCircleBitmap, leaving a margin where the background shows.
		holder.imgApp.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, iWidthCard-iVariable, iHeightCard-iVariable, true)));
		
		Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
		holder.lblTitulo.setTypeface(font_regular);
		holder.lblTitulo.setText(objLorvinex.getTitulo());

		SharedPreferences preferences = mContext.getSharedPreferences(LOCAL_PREFERENCES, Context.MODE_PRIVATE);
		// Read on every bind, falling back to VERDE when nothing is stored. A value that matches
		// no case leaves the button's existing background, which on a recycled row is the one from
		// its previous item.
		int colorSel = preferences.getInt(COLOR_PREFER, CommonUtilities.VERDE);	
		
		switch (colorSel) {
		case CommonUtilities.VERDE:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_verde);	
			break;
			
		case CommonUtilities.AMARILLO:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_amarillo);	
			break;
			
		case CommonUtilities.NARANJA:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_naranja);	
			break;
			
		case CommonUtilities.ROJO:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_rojo);	
			break;
			
		case CommonUtilities.ROSA:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_rosa);	
			break;
			
		case CommonUtilities.MORADO:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_morado);	
			break;
			
		case CommonUtilities.AZUL:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_azul);	
			break;
			
		case CommonUtilities.GRIS:
			holder.imgApp.setBackgroundResource(R.drawable.boton_redondo_gris);	
			break;
		}		

		// Replaced on every bind so a recycled row opens its current entry's URL. The cast below
		// needs the constructor's Context to be an Activity.
		holder.imgApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(objLorvinex.getUrl()));
				((Activity) mContext).startActivity(marketIntent);		
			}
		});
		
		return convertView;
	}

	class ViewHolder {	
		TextView lblTitulo;
		ImageButton imgApp;
	}
}
