/*
 * Builds the rows of a recipe list. For each Receta it fills in the name, type, ingredient, step
 * and person counts, difficulty and rating. It shows either a circular thumbnail read from the
 * stored file path or a gray icon picked by recipe type. Each row's buttons act on that recipe:
 * open the detail or edit screen, delete it with its photo files, share, or build a shopping list
 * from its ingredients. iOrigen chooses which host screen is named in the ORIGEN extra and which
 * one is refreshed after a delete. The theme color saved in shared preferences tints the round
 * buttons.
 */
package com.lorvinex.misrecetas.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.ConfigActivity;
import com.lorvinex.misrecetas.ContactosActivity;
import com.lorvinex.misrecetas.DetalleRecetaActivity;
import com.lorvinex.misrecetas.EditarRecetaActivity;
import com.lorvinex.misrecetas.ListaRecetasActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.SearchActivity;
import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The adapter keeps the caller's list by reference, and a delete removes the item from that same
 * list object.
 */
public class AdaptadorListaRecetas extends BaseAdapter {

	/**
	 * Keys for the Intent extras sent by every row action. ORIGEN carries LISTA or SEARCH, and
	 * QUERY is added only together with SEARCH.
	 */
	private final static String QUERY = "QUERY";
	private final static String SEARCH = "SEARCH";
	private final static String ORIGEN = "ORIGEN";
	private final static String LISTA = "LISTA";
	private final static String OBJ_RECETA = "objReceta";
	/**
	 * Preference file and key for the chosen color. getView and the share dialog both read them
	 * and fall back to VERDE when nothing is stored.
	 */
	private final static String LOCAL_PREFERENCES = "localPreferences";
	private final static String COLOR_PREFER = "colorPrefer";
	
	private Context mContext;
    private LayoutInflater mInflater;
    private List<Receta> listRecetas = null;
    /**
     * Zero means the rows belong to ListaRecetasActivity. Any other value means SearchActivity,
     * and then query is forwarded with every Intent.
     */
    private int iOrigen= 0;
    private String query;
	
	
	public AdaptadorListaRecetas(Context contexto, List<Receta> listRecetas, int iOrigen, String query) {
		this.mContext = contexto;
		this.listRecetas = listRecetas;
		this.iOrigen = iOrigen;
		this.query = query;
	}

	@Override
	public int getCount() {
		return listRecetas.size();
	}

	@Override
	public Receta getItem(int position) {
		return listRecetas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids of later items shift down by one after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. Its child views are cached in a
		// ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
		if (convertView == null) {
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.list_misrecetas, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.textNombreReceta);
            holder.icon = (ImageButton) convertView.findViewById(R.id.btnImgReceta);
            
            holder.textTipoReceta = (TextView) convertView.findViewById(R.id.textTipoReceta);
            holder.textNumIngredientes = (TextView) convertView.findViewById(R.id.textNumIngredientes);
            holder.textNumPasos = (TextView) convertView.findViewById(R.id.textNumPasos);
            holder.textNumPersonas = (TextView) convertView.findViewById(R.id.textNumPersonas);
            holder.textDificultad = (TextView) convertView.findViewById(R.id.textDificultad);
            holder.imgDificultad = (ImageView) convertView.findViewById(R.id.imgDificultad);
            holder.ratingValoracion = (RatingBar) convertView.findViewById(R.id.ratingValoracion);
            
            holder.btnEliminar = (ImageButton) convertView.findViewById(R.id.btnEliminar);
            holder.btnEditar = (ImageButton) convertView.findViewById(R.id.btnEditar);
            holder.btnDetalle = (ImageButton) convertView.findViewById(R.id.btnDetalle);
            holder.btnCompartir = (ImageButton) convertView.findViewById(R.id.btnCompartir);
            holder.btnGenerarLista = (ImageButton) convertView.findViewById(R.id.btnGenerarLista);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		// Every listener below captures this recipe and position as finals. Rebinding a recycled
		// row installs new listeners, so a button always acts on the recipe the row currently
		// shows.
		final Receta objReceta = getItem(position);
        holder.text.setText(objReceta.getNombreReceta().toUpperCase(Locale.getDefault()));
        
        //// Selecciona el fondo del ImageButton del color de preferencia previamente seleccionado
        SharedPreferences settings = mContext.getSharedPreferences(LOCAL_PREFERENCES,Context.MODE_PRIVATE);
		// A color value outside the eight cases matches no branch, so a recycled row keeps
		// whatever background it had before.
		int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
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
		
		// The layout's fixed pixel size sets the thumbnail size. createScaledBitmap needs positive
		// sizes, so this relies on the icon having real width and height rather than wrap or match
		// values.
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();		
		int height = params.height;
		int width  = params.width;
        
        //// Creamos el Bitmap a partir del Thumbnail y lo redimensionamos y creamos el Bitmap circular
		if (objReceta.getNombreFotoThumb() != null && !"".equals(objReceta.getNombreFotoThumb())) {
			File file = new File(objReceta.getNombreFotoThumb());
			if (file.exists()) {

				// These settings undo the CENTER_CROP, bounds adjustment and 10 dp padding that
				// imageSinfoto may have left on a recycled row.
				holder.icon.setScaleType(ImageView.ScaleType.CENTER);
				holder.icon.setAdjustViewBounds(false);
				holder.icon.setPadding(0, 0, 0, 0);
				
				int pixelsMargin = Utilidades.dpToPx(4);
				
				final Bitmap myBitmap = BitmapFactory.decodeFile(objReceta.getNombreFotoThumb());
				// The decoded file is scaled smaller than the icon by pixelsMargin on each axis.
				// If the layout is 120 px and pixelsMargin comes back as 8, the bitmap is 112 by
				// 112 before it is cut to a circle.
				final Bitmap bitScaled = Bitmap.createScaledBitmap(myBitmap, width - pixelsMargin, height- pixelsMargin, true);
				
				holder.icon.setImageBitmap(Utilidades.getCircleBitmap(bitScaled));

			} else {
				imageSinfoto(objReceta.getTipoReceta(), holder.icon);
			}
			
		} else {
			imageSinfoto(objReceta.getTipoReceta(), holder.icon);
		}		

        // Tapping the picture does the same as the detail button.
        holder.icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent detalleRecetas = new Intent(mContext, DetalleRecetaActivity.class);
                detalleRecetas.putExtra(OBJ_RECETA, objReceta );
                // The next screen gets the origin, and the search text only when the rows came
                // from a search.
                if (iOrigen == 0) {
                	detalleRecetas.putExtra(ORIGEN, LISTA );
                } else {
                	detalleRecetas.putExtra(ORIGEN, SEARCH );
                	detalleRecetas.putExtra(QUERY, query);
                }                
                // After starting the next screen the host is finished. mContext must therefore be
                // an Activity, or the cast throws.
                detalleRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                      
                ((Activity)mContext).startActivity(detalleRecetas);
                ((Activity)mContext).finish();
			}
		});
        
        // getTipoReceta is used directly as an index into this array, so it must be within the
        // array's bounds.
        final String[] tipos_recetas_array = mContext.getResources().getStringArray(R.array.tipos_receta);
		
		final StringBuffer stbTextTipoReceta = new StringBuffer(25);
		stbTextTipoReceta.append(mContext.getString(R.string.tipo_receta));
		stbTextTipoReceta.append(" ");
		stbTextTipoReceta.append(tipos_recetas_array[objReceta.getTipoReceta()]);
		
		final StringBuffer stbTextIngredientes = new StringBuffer(30);
		stbTextIngredientes.append(mContext.getString(R.string.num_ingredientes));
		stbTextIngredientes.append(" ");;
		stbTextIngredientes.append(objReceta.getNumIngredientes());
		
		final StringBuffer stbTextPersonas = new StringBuffer(30);
		stbTextPersonas.append(mContext.getString(R.string.num_personas));
		stbTextPersonas.append(" ");
		// The shown value is the stored one plus one, so a stored 3 is displayed as 4.
		stbTextPersonas.append(objReceta.getNumPersonas() + 1);
		
        holder.textTipoReceta.setText(stbTextTipoReceta.toString());
        holder.textNumIngredientes.setText(stbTextIngredientes.toString());
        holder.textNumPersonas.setText(stbTextPersonas.toString());
        holder.textNumPasos.setText(mContext.getString(R.string.num_pasos) + " " + objReceta.getNumPasos());
		
        final String[] dificultades_array = mContext.getResources().getStringArray(R.array.dificultades);
		// getDificultad indexes the dificultades array and also picks the icon below. Values 0 to
		// 4 have icons, and any other value leaves a recycled row's previous icon in place.
		holder.textDificultad.setText(mContext.getString(R.string.dificultad_) + " " + dificultades_array[objReceta.getDificultad()]);
		holder.ratingValoracion.setRating(objReceta.getValoracion());
		switch (objReceta.getDificultad()) {
		case 0:
			holder.imgDificultad
					.setImageResource(R.drawable.ic_muy_facil_96);
		break;
		case 1:
			holder.imgDificultad.setImageResource(R.drawable.ic_facil_96);
		break;
		case 2:
			holder.imgDificultad.setImageResource(R.drawable.ic_media_96);
		break;
		case 3:
			holder.imgDificultad.setImageResource(R.drawable.ic_dificil_96);
		break;
		case 4:
			holder.imgDificultad.setImageResource(R.drawable.ic_muy_dificil_96);
		break;
		}
		
	
		holder.btnEliminar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete runs only after the yes button is pressed. The no button has no
				// listener, so it just closes the dialog.
				new AlertDialog.Builder(mContext)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.eliminar_receta)
				.setMessage(R.string.msg_eliminar)
				.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//// Borra la receta de la base de datos
						final DatabaseHandler db = new DatabaseHandler(mContext);
						// Deletes the database row found by recipe name.
						db.eliminarReceta(objReceta.getNombreReceta());
						//// Borra tanto la foto como el thumbnail si los hubiera
						File file = new File(String.valueOf(objReceta.getNombreFoto()));
						if (file.exists()) file.delete();
						file = new File(String.valueOf(objReceta.getNombreFotoThumb()));
						if (file.exists()) file.delete();
						//// Borramos de la lista y refrescamos la vista
						listRecetas.remove(position);
						refreshView();
					}					
				})
				.setNegativeButton(R.string.no, null).show();				
			}
		});
		
		holder.btnEditar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent editarReceta = new Intent(mContext, EditarRecetaActivity.class);
				editarReceta.putExtra(OBJ_RECETA, objReceta );
				if (iOrigen == 0) {
                	editarReceta.putExtra(ORIGEN, LISTA );
                } else {
                	editarReceta.putExtra(ORIGEN, SEARCH );
	            	editarReceta.putExtra(QUERY, query);
                } 
                editarReceta.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity)mContext).startActivity(editarReceta);
                ((Activity)mContext).finish();
			}
		});
		
		holder.btnDetalle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent detalleRecetas = new Intent(mContext, DetalleRecetaActivity.class);
                detalleRecetas.putExtra(OBJ_RECETA, objReceta );
                if (iOrigen == 0) {
                	detalleRecetas.putExtra(ORIGEN, LISTA );
                } else {
                	detalleRecetas.putExtra(ORIGEN, SEARCH );
                	detalleRecetas.putExtra(QUERY, query);
                }
                detalleRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                      
                ((Activity)mContext).startActivity(detalleRecetas);
                ((Activity)mContext).finish();
			}
		});
		
		holder.btnCompartir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Share decision order: without a connection only a toast is shown. A null contact
				// list opens ConfigActivity, an empty one opens the generic share dialog, and a
				// non-empty one opens ContactosActivity with this recipe.
				ConnectionDetector cd = new ConnectionDetector(mContext);
				
				// Verificamos si hay conexion activa a internet
				if (cd.isConnectingToInternet()) {
					final MisRecetas appVar = (MisRecetas)(mContext.getApplicationContext());
					if (appVar.getLstContactos() != null) {	
						if (appVar.getLstContactos().size() > 0) {
							Intent contactos = new Intent(mContext, ContactosActivity.class);
							contactos.putExtra(OBJ_RECETA, objReceta );
							if (iOrigen == 0) {
				            	contactos.putExtra(ORIGEN, LISTA );
				            } else {
				            	contactos.putExtra(ORIGEN, SEARCH );
				            	contactos.putExtra(QUERY, query);
				            } 	                	
							contactos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        ((Activity)mContext).startActivity(contactos);
					        ((Activity)mContext).finish();
						} else {
							// The dialog header and cancel button take the same color preference
							// as the list rows.
							final Dialog dialogoCompartir = new Dialog(mContext);
							dialogoCompartir.setContentView(R.layout.dialog_compartir);
					        dialogoCompartir.setCancelable(true);
					        dialogoCompartir.setCanceledOnTouchOutside(true);
					        final TextView textCompartir = (TextView) dialogoCompartir.findViewById(R.id.textCompartir);
					        final ImageButton btnCancel = (ImageButton) dialogoCompartir.findViewById(R.id.btnCancel);
					        final Button btnCompartir = (Button) dialogoCompartir.findViewById(R.id.btnCompartir);
					        
					        // Obtenemos de las preferencias el color que ha seleccionado el usuario
					        final SharedPreferences settings = mContext.getSharedPreferences(LOCAL_PREFERENCES,Context.MODE_PRIVATE);
							final int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
							// Cambiamos el color de fondo y del boton cancel.
						    switch (colorSel) {
						    case CommonUtilities.VERDE:
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.verde));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_verde);
							    break;
						    case CommonUtilities.AMARILLO:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.amarillo));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_amarillo);
							    break;
						    case CommonUtilities.NARANJA:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.naranja));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_naranja);
							    break;
						    case CommonUtilities.ROJO:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.rojo));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_rojo);
							    break;
						    case CommonUtilities.ROSA:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.rosa));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_rosa);
							    break;
						    case CommonUtilities.MORADO:					    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.morado));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_morado);
							    break;
						    case CommonUtilities.AZUL:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.azul));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_azul);
							    break;
						    case CommonUtilities.GRIS:						    	
						    	textCompartir.setBackgroundColor(mContext.getResources().getColor(R.color.gris));
						    	btnCancel.setBackgroundResource(R.drawable.boton_redondo_gris);
							    break;
						    }
				
							btnCompartir.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The generic share sends a fixed message from string
									// resources rather than the recipe itself, through the system
									// chooser. The dialog closes after the chooser is launched.
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.setType("text/plain");
									shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.descargar_misrecetas));
									String shareMessage = mContext.getString(R.string.msg_descarga_mis_recetas);
									shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
									((Activity)mContext).startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.compartir_misrecetas)));
									dialogoCompartir.dismiss();
								}
							});
							btnCancel.setOnClickListener(new Button.OnClickListener() {
						         public void onClick(View v) {
					                 dialogoCompartir.dismiss();
						         }
							});
							dialogoCompartir.show();
						}
					} else {
						// This branch always sends ORIGEN as LISTA, even when the list came from a
						// search. Unlike the other branches, it does not finish the current
						// screen.
						final Intent config = new Intent(mContext, ConfigActivity.class);
		                config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                config.putExtra(ORIGEN, LISTA);
	                    ((Activity)mContext).startActivity(config);						
					}					
				} else {
					Toast.makeText(mContext, R.string.msg_sin_internet, Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		holder.btnGenerarLista.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String listaCompraFormat;
				//// Crea la lista de la compra; si el nombre ya existe se le añade un sufijo numérico
				final DatabaseHandler db = new DatabaseHandler(mContext);
				// Capitalizes the first character of the recipe name, so "tarta" becomes "Tarta".
				// The name must be non-empty, or charAt throws.
				listaCompraFormat = String.valueOf(Character.toUpperCase(objReceta.getNombreReceta().charAt(0))) + objReceta.getNombreReceta().substring(1);
				
				// When the name is taken, numbered suffixes are tried from 1 upward. If "Tarta"
				// and "Tarta (1)" already exist, the list is stored as "Tarta (2)", and the loop
				// stops once a free name has been added.
				if (db.existeListaCompra(listaCompraFormat)) {
					int i = 1;
					boolean blnNombre = true;
					while (blnNombre) {
						final String nombre = listaCompraFormat
								+ " (" + i + ")";
						if (!db.existeListaCompra(nombre)) {
							listaCompraFormat = nombre;
							db.addListaCompra(listaCompraFormat);
							blnNombre = false;
						}
						++i;
					}
				} else {
					db.addListaCompra(listaCompraFormat);	
				}
				
				//// Aqui recorreremos los ingredientes de la receta y los rellenaremos sobre la lista de la compra
				final List<Ingrediente> lstIngredientes = db.getIngredientes(objReceta.getNombreReceta());
				
				// A null result counts as zero ingredients, so the shopping list is still created,
				// just empty.
				final int regs = lstIngredientes == null ? 0 : lstIngredientes.size();
				for (int i = 0; i < regs; i++) {
					// Each ingredient becomes one article in the new list. The remaining
					// constructor values are fixed at 0, 0 and an empty string.
					db.addArticulos(new Articulo(listaCompraFormat, lstIngredientes.get(i).getIngrediente(), 0, 0, ""));
				}
				
				// The toast shows the final list name, including any numbered suffix.
				Toast.makeText(mContext, mContext.getString(R.string.msg_listacompra_creada) + " " + listaCompraFormat, Toast.LENGTH_SHORT).show();
				
			}
		});
		
		return convertView;
		
	}
	

	/**
	 * Cached child views of one row, stored as the row's tag so that recycled rows can be rebound
	 * quickly.
	 */
	class ViewHolder {
	        TextView text;
	        ImageButton icon;
	        
	        TextView textTipoReceta;
	        TextView textNumIngredientes;
	        TextView textNumPersonas;
	        TextView textNumPasos;
	        TextView textDificultad;
	        ImageView imgDificultad;
	        RatingBar ratingValoracion;
	        
	        ImageButton btnEliminar;
	        ImageButton btnEditar;
	        ImageButton btnDetalle;
	        ImageButton btnCompartir;
	        ImageButton btnGenerarLista;
	    }

	/**
	 * Goes through the static adapter and list view fields of the screen chosen by iOrigen, not
	 * through this instance. Those static fields must already be set when a delete happens.
	 */
	public void refreshView() {
		
		if (iOrigen == 0) {
			ListaRecetasActivity.adaptador.notifyDataSetChanged();
			ListaRecetasActivity.listMisRecetas.invalidate();
		} else {
			SearchActivity.adaptador.notifyDataSetChanged();
			SearchActivity.listMisRecetas.invalidate();
		}
	}


	/**
	 * Fallback image for rows without a usable thumbnail: a gray icon for recipe types 0 to 5,
	 * cropped to fill and inset by 10 dp on all sides. Any other type leaves the button's current
	 * image unchanged.
	 */
	public void imageSinfoto(final int tipoReceta, final ImageButton icono) {
		icono.setScaleType(ImageView.ScaleType.CENTER_CROP);
		icono.setAdjustViewBounds(true);
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Converts 10 dp to pixels with rounding. At density 2.0 this gives 10 × 2 + 0.5 = 20.5,
		// which truncates to 20 px.
		final int dpAsPixels = (int) (10 * scale + 0.5f);
		icono.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
		switch (tipoReceta) {
		case 0:
			icono.setImageResource(R.drawable.ic_entrantes_gris);
			break;
		case 1:
			icono.setImageResource(R.drawable.ic_primeros_gris);
			break;
		case 2:
			icono.setImageResource(R.drawable.ic_segundos_gris);
			break;
		case 3:
			icono.setImageResource(R.drawable.ic_salsas_gris);
			break;
		case 4:
			icono.setImageResource(R.drawable.ic_postres_gris);
			break;
		case 5:
			icono.setImageResource(R.drawable.ic_bebidas_gris);
			break;
		}
	}
	
	
}
