/*
 * Fills a list of recipe-type rows from a list of strings. getView inflates or reuses a row, shows
 * the string, picks an icon by row position 0 to 5 and tints the icon's round background from the
 * color saved under colorPrefer in localPreferences. Tapping the icon starts ListaRecetasActivity
 * with the row text and its position as extras, then finishes the hosting activity, so the Context
 * given to the constructor must be an Activity. The preference is read on every bind, so a changed
 * color shows once rows are redrawn.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinex.misrecetas.ListaRecetasActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.util.CommonUtilities;

import java.util.List;

public class AdaptadorListaTiposRecetas extends BaseAdapter {

    /**
     * Held by reference. A null list makes getCount throw NullPointerException.
     */
    private List<String> listRecetas = null;
    private Context mContext;

    /**
     * Created in getView, and only when a new row has to be inflated.
     */
    private LayoutInflater mInflater;

    private static final String LOCAL_PREFERENCES = "localPreferences";
    private static final String COLOR_PREFER = "colorPrefer";

    /**
     * Intent extra keys for the row text and for its position, which is sent as the type code.
     */
    private static final String TEXTO_TIPO = "textoTipo";
    private static final String TIPO = "tipo";

    public AdaptadorListaTiposRecetas(Context contexto, List<String> listRecetas) {

        this.mContext = contexto;

        this.listRecetas = listRecetas;
    }

    public int getCount() {
        return listRecetas.size();
    }

    public String getItem(int position) {
        return listRecetas.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            this.mInflater = LayoutInflater.from(this.mContext);
            // Passing parent with false takes layout params from the list without attaching the
            // row, since the adapter returns the row itself.
            convertView = this.mInflater.inflate(R.layout.list_tiposrecetas, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.textTipoReceta);
            holder.icon = (ImageView) convertView.findViewById(R.id.btnTipoReceta);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        final String texto = getItem(position);
        // The row position doubles as the recipe type, so the list must be in type order. For
        // example, row 2 gets the segundos icon and sends tipo 2.
        final int tipo = position;
        holder.text.setText(texto);

        // Positions above 5 set no image, so a recycled row keeps the icon it showed before.
        switch (position) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_entrantes_gris);

                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_primeros_gris);

                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_segundos_gris);

                break;
            case 3:
                holder.icon.setImageResource(R.drawable.ic_salsas_gris);

                break;
            case 4:
                holder.icon.setImageResource(R.drawable.ic_postres_gris);

                break;
            case 5:
                holder.icon.setImageResource(R.drawable.ic_bebidas_gris);

                break;
            default:
                break;
        }

        SharedPreferences prefs = this.mContext.getSharedPreferences(
                LOCAL_PREFERENCES, Context.MODE_PRIVATE);
        // Falls back to CommonUtilities.VERDE when no color has been saved. A stored value that
        // matches none of the cases below sets no background.
        int colorSel = prefs.getInt(COLOR_PREFER, CommonUtilities.VERDE);
        switch (colorSel) {
            case CommonUtilities.VERDE:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_verde);
                break;
            case CommonUtilities.AMARILLO:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_amarillo);
                break;
            case CommonUtilities.NARANJA:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_naranja);
                break;
            case CommonUtilities.ROJO:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_rojo);
                break;
            case CommonUtilities.ROSA:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_rosa);
                break;
            case CommonUtilities.MORADO:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_morado);
                break;
            case CommonUtilities.AZUL:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_azul);
                break;
            case CommonUtilities.GRIS:
                holder.icon.setBackgroundResource(R.drawable.boton_redondo_gris);
                break;
        }

        // A new listener is set on every bind so that a recycled view captures this row's texto
        // and tipo rather than those of the row it showed before.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent listaRecetas = new Intent(AdaptadorListaTiposRecetas.this.mContext, ListaRecetasActivity.class);
                listaRecetas.putExtra(TEXTO_TIPO, texto);
                listaRecetas.putExtra(TIPO, tipo);
                // With FLAG_ACTIVITY_CLEAR_TOP, if ListaRecetasActivity is already in the task,
                // the activities above it are cleared. The casts below throw ClassCastException
                // when the context is not an Activity.
                listaRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) AdaptadorListaTiposRecetas.this.mContext).startActivity(listaRecetas);

                ((Activity) AdaptadorListaTiposRecetas.this.mContext).finish();
            }
        });

        return convertView;
    }


    /**
     * Stored as the row view's tag so that later binds of a recycled row skip findViewById.
     */
    class ViewHolder {
        TextView text;
        ImageView icon;
    }


}
