/*
 * Renders the recipes of a menu as text rows in the Kalam font; getView inflates or reuses a row,
 * then fills it from each RecetaMenu's name. When the device language is Arabic, the dash column
 * is hidden, the dash goes inside the name text, and the name is right-aligned. Otherwise the dash
 * and two tabs go in the separate numReceta view.
 */
package com.lorvinex.misrecetas.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.RecetaMenu;

import java.util.List;
import java.util.Locale;

public final class AdaptadorMenuDetalleGeneric extends BaseAdapter {

    private List<RecetaMenu> listGeneric;
    private LayoutInflater mInflater;
    private Context mContext;


    public AdaptadorMenuDetalleGeneric(Context contexto, List<RecetaMenu> listGeneric) {
        this.listGeneric = null;
        this.mContext = contexto;

        // Held by reference, not copied. getCount reads its size on each call, so the list must
        // not be null.
        this.listGeneric = listGeneric;
    }

    public int getCount() {
        return listGeneric.size();
    }

    public RecetaMenu getItem(int position) {
        return listGeneric.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            this.mInflater = LayoutInflater.from(this.mContext);
            convertView = this.mInflater.inflate(R.layout.list_menu_detalle_generic, parent, false);

            holder = new ViewHolder();
            holder.numReceta = (TextView) convertView.findViewById(R.id.numReceta);
            holder.nombreReceta = (TextView) convertView.findViewById(R.id.nombreReceta);

            convertView.setTag(holder);

        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        final RecetaMenu objRecetaMenu = getItem(position);

        // Loaded on every bind. The asset name must match a file in the app's assets.
        Typeface font_regular = Typeface.createFromAsset(this.mContext.getAssets(), "Kalam-Regular.ttf");

        // Se obtiene el lenguaje con el que está el dispositivo
        String lengua = Locale.getDefault().getLanguage();

        // Locale.getLanguage returns the ISO language code, so "ar" selects Arabic whatever the
        // country.
        if ("ar".equals(lengua)) {
            holder.numReceta.setText("");
            holder.numReceta.setVisibility(View.GONE);
            holder.nombreReceta.setText("\t\t-" + "\t\t" + objRecetaMenu.getNombreReceta());

            // The cast needs nombreReceta to sit in a RelativeLayout. The alignment rule is added
            // to the params object the view keeps, so it stays on the view when the row is
            // recycled.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nombreReceta.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.nombreReceta.setLayoutParams(params);

        } else {
            holder.numReceta.setText("-" + "\t\t");
            holder.nombreReceta.setText(objRecetaMenu.getNombreReceta());

        }

        // Applied after both branches so that every row uses the same font.
        holder.numReceta.setTypeface(font_regular);
        holder.nombreReceta.setTypeface(font_regular);

        return convertView;
    }


    class ViewHolder {
        TextView numReceta;
        TextView nombreReceta;

    }
}
