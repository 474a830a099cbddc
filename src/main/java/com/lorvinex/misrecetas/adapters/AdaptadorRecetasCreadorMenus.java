/*
 * Shows a list of recipes for building menus. Each row gets the uppercased recipe name in the
 * Kalam font and a round image over a background whose color comes from colorPrefer in
 * localPreferences. getView draws the recipe's thumbnail file as a circle sized to the image view
 * minus a margin. When there is no path, the file is missing or it cannot be decoded, imageSinfoto
 * shows a gray icon for the recipe type instead. imageSinfoto changes scale type and padding, so
 * each bind sets these view properties again on recycled rows.
 */
package com.lorvinex.misrecetas.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class AdaptadorRecetasCreadorMenus extends BaseAdapter {

    private List<Receta> listRecetas = null;
    private Context mContext;

    private static final String LOCAL_PREFERENCES = "localPreferences";
    private static final String COLOR_PREFER = "colorPrefer";

    private LayoutInflater mInflater;


    /**
     * The inflater is built once here from the given context, and the list is kept by reference.
     */
    public AdaptadorRecetasCreadorMenus(final Context contexto, List<Receta> list,
                                        final int iOrigen, final String query) {
        super();
        mInflater = LayoutInflater.from(contexto);

        this.mContext = contexto;
        listRecetas = list;

    }

    public int getCount() {
        return listRecetas.size();
    }

    public Receta getItem(int position) {
        return listRecetas.get(position);
    }

    /**
     * Ids equal positions, so they are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final Receta objReceta = getItem(position);
        // Loaded from assets on every bind.
        Typeface font_regular = Typeface.createFromAsset(this.mContext.getAssets(), "Kalam-Regular.ttf");

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_recetas, parent, false);

            holder = new ViewHolder();
            holder.imgReceta = (ImageView) convertView.findViewById(R.id.imgReceta);
            holder.textNombreReceta = (TextView) convertView.findViewById(R.id.textNombreReceta);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textNombreReceta.setTypeface(font_regular);
        // Upper-cased with the device locale, so letter case rules follow the device language.
        holder.textNombreReceta.setText(objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));

        SharedPreferences prefs = this.mContext.getSharedPreferences(
                LOCAL_PREFERENCES, Context.MODE_PRIVATE);
        // VERDE is used when no color has been saved. An unknown stored value leaves the
        // background as it was.
        int colorSel = prefs.getInt(COLOR_PREFER, CommonUtilities.VERDE);
        switch (colorSel) {
            case CommonUtilities.VERDE:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_verde);
                break;
            case CommonUtilities.AMARILLO:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_amarillo);
                break;
            case CommonUtilities.NARANJA:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_naranja);
                break;
            case CommonUtilities.ROJO:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_rojo);
                break;
            case CommonUtilities.ROSA:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_rosa);
                break;
            case CommonUtilities.MORADO:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_morado);
                break;
            case CommonUtilities.AZUL:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_azul);
                break;
            case CommonUtilities.GRIS:
                holder.imgReceta.setBackgroundResource(R.drawable.boton_redondo_gris);
                break;
        }

        // A null or empty path goes straight to the type icon without touching the file system.
        if (objReceta.getNombreFotoThumb() != null && !"".equals(objReceta.getNombreFotoThumb())) {
            //Se verifica si existe el fichero
            File fichero = new File(objReceta.getNombreFotoThumb());

            if (fichero.exists()) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgReceta.getLayoutParams();
                // These are read from layout params, so the view needs explicit pixel sizes larger
                // than pixelsMargin, because Bitmap.createScaledBitmap rejects a width or height
                // of zero or less.
                int height = params.height;
                int width = params.width;

                // decodeFile returns null when the file cannot be decoded, and the cases below
                // route that to imageSinfoto.
                Bitmap myBitmap = BitmapFactory.decodeFile(objReceta.getNombreFotoThumb());

                // CENTER draws the bitmap unscaled in the middle, and the bitmap is already
                // smaller than the view. For example, with a 48x48 view and a pixelsMargin of 8,
                // the bitmap is 40x40, leaving 4 pixels of colored background on each side as a
                // ring. Padding is zeroed because imageSinfoto may have added some to this view
                // earlier.
                holder.imgReceta.setScaleType(ImageView.ScaleType.CENTER);
                holder.imgReceta.setAdjustViewBounds(false);
                holder.imgReceta.setPadding(0, 0, 0, 0);

                int pixelsMargin = Utilidades.dpToPx(4);

                // All six type cases do the same work. A type outside 0 to 5 sets no image, so the
                // view keeps whatever it showed before, while its scale type and padding have
                // already changed.
                switch (objReceta.getTipoReceta()) {
                    case 0:

                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                    case 1:
                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                    case 2:
                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                    case 3:
                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                    case 4:
                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                    case 5:
                        if (myBitmap != null) {
                            Bitmap b = Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height - pixelsMargin, true));
                            holder.imgReceta.setImageBitmap(b);
                        } else {
                            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
                        }
                        break;
                }
            } else {
                // The path is set but no file exists there.
                imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
            }
        } else {
            imageSinfoto(objReceta.getTipoReceta(), holder.imgReceta);
        }


        return convertView;
    }

    /**
     * Used for recipes without a usable photo. It shows the gray icon for tipoReceta with
     * CENTER_CROP and about 5 dp of padding on every side, replacing the photo layout that getView
     * sets.
     */
    public void imageSinfoto(int tipoReceta, ImageView icon) {
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setAdjustViewBounds(true);
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, rounded to the nearest pixel. For example, a density of 1.5
        // gives 7.5 + 0.5 = 8, and 2.0 gives 10.5, truncated to 10.
        int dpAsPixels = (int) (5 * scale + 0.5f);
        icon.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

        // Types outside 0 to 5 leave the current image in place.
        switch (tipoReceta) {
            case 0:
                icon.setImageResource(R.drawable.ic_entrantes_gris);

                break;
            case 1:
                icon.setImageResource(R.drawable.ic_primeros_gris);

                break;
            case 2:
                icon.setImageResource(R.drawable.ic_segundos_gris);

                break;
            case 3:
                icon.setImageResource(R.drawable.ic_salsas_gris);

                break;
            case 4:
                icon.setImageResource(R.drawable.ic_postres_gris);

                break;
            case 5:
                icon.setImageResource(R.drawable.ic_bebidas_gris);

                break;

        }
    }

    /**
     * Kept as each row view's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imgReceta;
        TextView textNombreReceta;
    }


}
