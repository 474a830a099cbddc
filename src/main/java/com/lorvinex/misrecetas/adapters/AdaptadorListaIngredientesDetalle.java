/*
 * Renders a read-only ingredient list in which each row shows a 1-based number and the ingredient
 * text, both in the Kalam font from assets. For an Arabic default locale the number is hidden from
 * its own view and put inside the text, which is aligned to the parent's right edge. For other
 * locales the number keeps its own view and the text view holds only the ingredient.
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
import com.lorvinex.misrecetas.beans.Ingrediente;

import java.util.List;
import java.util.Locale;

public final class AdaptadorListaIngredientesDetalle extends BaseAdapter {

    private List<Ingrediente> listIngredientes = null;
    private LayoutInflater mInflater;
    private Context mContext;

    public AdaptadorListaIngredientesDetalle(Context contexto, List<Ingrediente> items) {
        this.mContext = contexto;
        this.listIngredientes = items;
    }

    @Override
    public int getCount() {
        return listIngredientes.size();
    }

    @Override
    public Ingrediente getItem(int position) {
        return listIngredientes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.list_ingredientes_detalle, parent, false);

            holder = new ViewHolder();
            holder.numIngrediente = (TextView) convertView.findViewById(R.id.numIngrediente);
            holder.ingrediente = (TextView) convertView.findViewById(R.id.ingrediente);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Ingrediente objIngrediente = getItem(position);
        // The typeface is loaded from assets again on each getView call, once per row bound.
        Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
        String lengua = Locale.getDefault().getLanguage();
        // Example in Arabic at position 0: the text becomes two tabs, "1-", two tabs, then the
        // ingredient.
        if("ar".equals(lengua)) {
            holder.numIngrediente.setText("");
            holder.numIngrediente.setVisibility(View.GONE);
            holder.ingrediente.setText("\t\t" + String.valueOf((position + 1)) + "-\t\t" + objIngrediente.getIngrediente());

            // The cast requires the text view's parent in list_ingredientes_detalle to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ingrediente.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.ingrediente.setLayoutParams(params);
        } else {
            // Example: position 0 shows "1-" followed by two tabs.
            holder.numIngrediente.setText(String.valueOf((position + 1)) + "-\t\t");
            holder.ingrediente.setText(objIngrediente.getIngrediente());
        }
        holder.numIngrediente.setTypeface(font_regular);
        holder.ingrediente.setTypeface(font_regular);

        return convertView;
    }

    class ViewHolder {
        TextView numIngrediente;
        TextView ingrediente;
    }

}
