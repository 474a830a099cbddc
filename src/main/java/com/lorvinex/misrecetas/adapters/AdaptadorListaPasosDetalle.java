/*
 * Binds Paso steps to read-only rows showing a step number and its text, both in the Kalam-Regular
 * font loaded from assets. When the device language is Arabic the number is folded into the step
 * text and the text is anchored to the parent's right edge; otherwise number and text go to
 * separate views.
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
import com.lorvinex.misrecetas.beans.Paso;

import java.util.List;
import java.util.Locale;

public final class AdaptadorListaPasosDetalle extends BaseAdapter {

	private Context mContext;
	private List<Paso> listPasos = null;
	private LayoutInflater mInflater;
	
	public AdaptadorListaPasosDetalle(Context contexto, List<Paso> listPasos){
		this.mContext = contexto;		
		this.listPasos = listPasos;
	}

	@Override
	public int getCount() {	
		return listPasos.size();
	}

	@Override
	public Paso getItem(int position) {
		return listPasos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		String lenguaje;
		
		if (convertView == null) {
			
			mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.list_pasos_detalle, parent, false);
			
			holder = new ViewHolder();
			holder.numPaso = (TextView)convertView.findViewById(R.id.numPaso);
			holder.paso = (TextView)convertView.findViewById(R.id.paso);
						
			convertView.setTag(holder);			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
				
		Paso objPaso = getItem(position);
		
		// The typeface is loaded from assets on every bind rather than once per adapter.
		Typeface font_regular = Typeface.createFromAsset(mContext.getAssets(), "Kalam-Regular.ttf");
		lenguaje = Locale.getDefault().getLanguage();
		
		// For "ar", position 0 with step "Mix" becomes "\t\t1-\t\tMix" in a single view, and the
		// number view is hidden.
		if("ar".equals(lenguaje)){
			holder.numPaso.setText("");
			holder.numPaso.setVisibility(View.GONE);
			holder.paso.setText("\t\t"+String.valueOf(position+1)+"-\t\t"+objPaso.getPaso());
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.paso.getLayoutParams();

			// Anchors the step text to the right edge of its RelativeLayout row.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			holder.paso.setLayoutParams(params);
		}else{		
			// Elsewhere position 2 shows "3-" followed by two tabs, and the step text sits in its
			// own view.
			holder.numPaso.setText(String.valueOf(position+1)+"-\t\t");
			holder.paso.setText(objPaso.getPaso());
		}
		
		holder.numPaso.setTypeface(font_regular);
		holder.paso.setTypeface(font_regular);
		
		return convertView;
	}
	
	class ViewHolder {

		TextView numPaso;
		TextView paso;

	}
	
}
