/*
 * Backs the menu-creator list with one row per RecetaMenu slot. Each row shows the slot's recipe
 * type label, its name, a round icon and four action buttons. getView reuses a ViewHolder per row
 * and looks the slot's full Receta up in DatabaseHandler by its upper-cased name; that result
 * picks the photo thumbnail, the type icon or a help placeholder. The icon, detail and share
 * actions start other activities with extras that include a '#'-joined list of every slot's type,
 * then finish the hosting Activity. Deleting a slot removes it from the database and from the
 * backing list, then refreshView redraws the list through CreadorMenusActivity's static adapter.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinex.misrecetas.ConfigActivity;
import com.lorvinex.misrecetas.ContactosActivity;
import com.lorvinex.misrecetas.CreadorMenusActivity;
import com.lorvinex.misrecetas.DetalleRecetaActivity;
import com.lorvinex.misrecetas.ListaRecetasDesdeCreadorMenuActivity;
import com.lorvinex.misrecetas.R;
import com.lorvinex.misrecetas.beans.Articulo;
import com.lorvinex.misrecetas.beans.Ingrediente;
import com.lorvinex.misrecetas.beans.MenuRecetas;
import com.lorvinex.misrecetas.beans.Receta;
import com.lorvinex.misrecetas.beans.RecetaMenu;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DatabaseHandler;
import com.lorvinex.misrecetas.util.Utilidades;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class AdaptadorCreadorMenus extends BaseAdapter {

    /**
     * Key in the local preferences file that holds the user's chosen colour constant; reads fall
     * back to CommonUtilities.VERDE when it is absent.
     */
    private static final String COLOR_PREFER = "colorPrefer";

    /**
     * Name of the SharedPreferences file, opened in MODE_PRIVATE both when binding rows and when
     * theming the share dialog.
     */
    private static final String LOCAL_PREFERENCES = "localPreferences";

    /**
     * Intent extra key for the RecetaMenu slot passed to the detail and contacts screens.
     */
    private static final String OBJ_RECETA_MENU = "objRecetaMenu";

    /**
     * Intent extra key for the recipe object; the icon click puts the RecetaMenu here, while
     * detail and share put the Receta read from the database.
     */
    private static final String OBJ_RECETA = "objReceta";

    /**
     * Extra key set to CREADOR_MENU on the intents to the list, detail, contacts and config
     * screens.
     */
    private static final String ORIGEN = "ORIGEN";

    private static final String CREADOR_MENU = "CREADOR_MENU";

    /**
     * Extra key for the slot's recipe type, set only by the icon click.
     */
    private static final String TIPO = "tipo";

    /**
     * Extra key for the '#'-joined string of all slot types, built the same way in three click
     * handlers.
     */
    private static final String QUERY = "QUERY";

    /**
     * Extra key for the menu being edited, sent only by the icon click.
     */
    private static final String OBJ_MENU = "objMenu";

    /**
     * Rows shown by the adapter, in display order; positions from getView index straight into it,
     * and the delete handler removes entries from it.
     */
    private List<RecetaMenu> listRecetasMenu = null;

    /**
     * Obtained when a row is first inflated, not in the constructor.
     */
    private LayoutInflater mInflater;

    /**
     * Click handlers cast this to Activity to start screens and finish, so it must be an Activity
     * and not an application context.
     */
    private Context mContext;

    /**
     * Application object that receives the row list in the constructor; the share handler uses its
     * own local lookup instead.
     */
    MisRecetas appVar;

    /**
     * Menu under edit; it is only read here, when the icon click forwards it as an extra.
     */
    MenuRecetas objMenu;

    /**
     * Stores the collaborators and publishes the row list to the application object so other
     * screens can reach it through getLstRecetas-style access on MisRecetas.
     */
    public AdaptadorCreadorMenus(Context contexto, List<RecetaMenu> lstRecetasMenu, MisRecetas appLocal, MenuRecetas obMenu) {
        mContext = contexto;
        listRecetasMenu = lstRecetasMenu;
        appVar = appLocal;
        objMenu = obMenu;

        // Hands over the same list reference the adapter keeps.
        appVar.setLstRecetas(lstRecetasMenu);
    }

    @Override
    public int getCount() {
        // The row count is the size of the backing list, so a removal changes the count on the
        // next notifyDataSetChanged.
        return listRecetasMenu.size();
    }

    @Override
    public RecetaMenu getItem(int position) {
        return listRecetasMenu.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Uses the position itself as the row id.
        return id;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips findViewById; it is
     * stored in the row's tag.
     */
    class ViewHolder {
        TextView textTipoReceta;
        ImageView icon;
        TextView textNombreReceta;
        ImageButton btnEliminar;
        ImageButton btnDetalle;
        ImageButton btnCompartir;
        ImageButton btnGenerarLista;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Binds one row: it sets the button states, name, type label and icon, and it wires the
        // five click handlers for this position.
        ViewHolder holder;

        // A new handler is made on each bind and is used here only for the recipe lookup.
        final DatabaseHandler db = new DatabaseHandler(mContext);

        // Only a fresh row is inflated and scanned for its children; a recycled convertView brings
        // its holder back through getTag.
        if (convertView == null) {
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.list_creadormenus, parent, false);
            holder = new ViewHolder();
            holder.textTipoReceta = (TextView) convertView.findViewById(R.id.textTipoReceta);
            holder.icon = (ImageView) convertView.findViewById(R.id.btnTipoReceta);
            holder.textNombreReceta = (TextView) convertView.findViewById(R.id.textNombreReceta);
            holder.btnEliminar = (ImageButton) convertView.findViewById(R.id.btnEliminar);
            holder.btnDetalle = (ImageButton) convertView.findViewById(R.id.btnDetalle);
            holder.btnCompartir = (ImageButton) convertView.findViewById(R.id.btnCompartir);
            holder.btnGenerarLista = (ImageButton) convertView.findViewById(R.id.btnListaCompra);

            // The tag is what lets the else branch recover the holder on later binds.
            convertView.setTag(holder);
        } else {
            // get holder back...
            holder = (ViewHolder) convertView.getTag();
        }
        final RecetaMenu recetaMenu = getItem(position);
        Receta objReceta = null;
        // The slot's type later selects which thumbnail case runs; only values 0 to 5 are handled
        // there.
        int tipo = recetaMenu.getTipoReceta();

        // Read on every bind, so a colour change shows up as soon as the list redraws.
        SharedPreferences settings = mContext.getSharedPreferences(LOCAL_PREFERENCES,
                Context.MODE_PRIVATE);
        // set view properties to holderView's child

        if (recetaMenu != null) {
            // A named slot enables all its actions and looks up its recipe; an unnamed slot
            // disables detail, share and list generation. Because rows are recycled, both branches
            // set the states explicitly each time.
            if (recetaMenu.getNombreReceta() != null && !"".equals(recetaMenu.getNombreReceta())) {
                holder.btnEliminar.setEnabled(true);
                holder.btnEliminar.setClickable(true);
                holder.btnDetalle.setEnabled(true);
                holder.btnDetalle.setClickable(true);
                holder.btnCompartir.setEnabled(true);
                holder.btnCompartir.setClickable(true);
                holder.btnGenerarLista.setEnabled(true);
                holder.btnGenerarLista.setClickable(true);

                holder.textNombreReceta.setText(recetaMenu.getNombreReceta()
                        .toUpperCase(Locale.getDefault()));
                // The lookup key is the upper-cased name. objReceta stays null for an unnamed
                // slot, and that null later selects the help placeholder.
                objReceta = db.getReceta(recetaMenu.getNombreReceta()
                        .toUpperCase(Locale.getDefault()));
            } else {
                holder.btnDetalle.setEnabled(false);
                holder.btnDetalle.setClickable(false);
                holder.btnCompartir.setEnabled(false);
                holder.btnCompartir.setClickable(false);
                holder.btnGenerarLista.setEnabled(false);
                holder.btnGenerarLista.setClickable(false);
                holder.textNombreReceta.setText("");
            }

            if (recetaMenu != null) {
                // The type label comes from the tipos_receta string array indexed by the slot
                // type, so the type must be a valid index into that array.
                String tipos_recetas_array[] = mContext.getResources().getStringArray(R.array.tipos_receta);
                holder.textTipoReceta.setText(tipos_recetas_array[recetaMenu.getTipoReceta()].toUpperCase(Locale
                        .getDefault()));
            }

            // Maps the stored colour constant to the matching round background drawable; an
            // unknown value leaves whatever background the row already had.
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

            // The icon's declared layout size sets the size of the scaled bitmap, minus a 4dp
            // margin. For example, if dpToPx(4) yields 8, a 100x100 px icon receives a 92x92
            // circular bitmap.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            int height = params.height;
            int width = params.width;
            int pixelsMargin = Utilidades.dpToPx(4);

            Bitmap myBitmap;
            // A thumbnail path is used only when it is non-null and non-empty and the file exists;
            // otherwise the row falls back to the type icon.
            if (objReceta != null && objReceta.getNombreFotoThumb() != null
                    && !"".equals(objReceta.getNombreFotoThumb())) {
                File fichero = new File(objReceta.getNombreFotoThumb());
                if (fichero.exists()) {
                    // decodeFile may still return null for a file it cannot decode, so each case
                    // below checks for null before scaling.
                    myBitmap = BitmapFactory.decodeFile(objReceta.getNombreFotoThumb());

                    // initialize the View
                    holder.icon.setScaleType(ImageView.ScaleType.CENTER);
                    holder.icon.setAdjustViewBounds(false);
                    holder.icon.setPadding(0, 0, 0, 0);
                    // Cases 0 to 5 all scale, circle-crop and show the thumbnail, or the type icon
                    // if decoding failed; any other type leaves the icon as it was from an earlier
                    // binding.
                    switch (tipo) {
                        case 0:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }
                            break;

                        case 1:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }
                            break;
                        case 2:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }
                            break;
                        case 3:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }
                            break;
                        case 4:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }

                            break;
                        case 5:
                            if (myBitmap != null) {
                                holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                                        myBitmap, width - pixelsMargin,
                                        height - pixelsMargin, true)));
                            } else {
                                imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                            }
                            break;
                    }
                } else {
                    // The path is recorded but the file is gone, so the type icon is shown.
                    imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                }
            } else {

                // A recipe found without a thumbnail gets its type icon; when there is no recipe
                // at all, the slot shows a circular help icon.
                if (objReceta != null && objReceta.getNombreReceta() != null
                        && !"".equals(objReceta.getNombreReceta())) {
                    imageSinfoto(objReceta.getTipoReceta(), holder.icon);
                } else {
                    // The placeholder is scaled to the same margin-reduced size as photo
                    // thumbnails.
                    myBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ic_help_grey600_48dp);
                    holder.icon.setImageBitmap(Utilidades.getCircleBitmap(Bitmap.createScaledBitmap(
                            myBitmap, width - pixelsMargin,
                            height - pixelsMargin, true)));
                    // initialize the View
                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.icon.setAdjustViewBounds(true);
                    // You can use this function to avoid inconsistency with margin/padding between different screen resolution
                    final float scale = mContext.getResources().getDisplayMetrics().density;
                    // Converts 10dp to pixels, and the added 0.5f rounds to the nearest pixel. At
                    // density 2.0 it gives (int)(20.5) = 20; at density 1.5 it gives (int)(15.5) =
                    // 15.
                    int dpAsPixels = (int) (10 * scale + 0.5f);
                    holder.icon.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                }
            }
        }
        // Tapping the icon opens the recipe list for the slot's type so a recipe can be chosen for
        // it, carrying the menu and the whole slot layout along.
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent listaRecetas = new Intent(mContext, ListaRecetasDesdeCreadorMenuActivity.class);
                // Uses the position captured at bind time to read the type again.
                listaRecetas.putExtra(TIPO, getItem(position).getTipoReceta());
                listaRecetas.putExtra(OBJ_RECETA, recetaMenu);
                listaRecetas.putExtra(ORIGEN, CREADOR_MENU);
                listaRecetas.putExtra(OBJ_MENU, objMenu);

                //Espara multiples recetas de un menu en una receta1#receta2#
                String query = "";
                // Joins every slot's type with '#', with none after the last one. Types 0, 2 and 4
                // give "0#2#4"; a single slot gives just "0"; an empty list gives "".
                int numrecetas = listRecetasMenu.size();
                int contRecetas = 1;
                for (RecetaMenu receta : listRecetasMenu) {
                    query += receta.getTipoReceta();
                    if (contRecetas < numrecetas) {
                        query += "#";
                    }
                    contRecetas++;
                }

                listaRecetas.putExtra(QUERY, query);

                // CLEAR_TOP together with finish() replaces the creator screen rather than
                // stacking a second copy.
                listaRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) mContext).startActivity(listaRecetas);
                ((Activity) mContext).finish();

            }
        });
        // Deleting asks for confirmation first; only the positive button touches the database and
        // the list.
        holder.btnEliminar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Creamos el cuadro de dialogo.
                new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.eliminar_receta)
                        // Mostramos el mensaje
                        .setMessage(R.string.msg_eliminar)
                        // Añadimos el boton
                        .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Leemos la base de datos
                                DatabaseHandler db = new DatabaseHandler(mContext);
                                // Eliminamos el item
                                db.eliminarRecetaMenu(listRecetasMenu.get(position));
                                // refrescamos el adaptador
                                listRecetasMenu.remove(position);
                                //Refrescar activity
                                refreshView();
                                Toast toast = Toast
                                        .makeText(mContext, R.string.msg_receta_eliminada,
                                                Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }).setNegativeButton(R.string.no, null).show();

            }
        });

        // Opens the detail screen for the slot's recipe. The bind-time objReceta is reassigned, so
        // it cannot be captured here, and the recipe is read again at click time.
        holder.btnDetalle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                final DatabaseHandler db = new DatabaseHandler(mContext);

                // The button is disabled for unnamed slots, so in the normal case this name is
                // non-empty.
                Receta objReceta = db.getReceta(recetaMenu.getNombreReceta()
                        .toUpperCase(Locale.getDefault()));
                Intent detalleRecetas = new Intent(mContext, DetalleRecetaActivity.class);
                detalleRecetas.putExtra(OBJ_RECETA_MENU, recetaMenu);
                detalleRecetas.putExtra(OBJ_RECETA, objReceta);
                detalleRecetas.putExtra(ORIGEN, CREADOR_MENU);

                //Espara multiples recetas de un menu en una receta1#receta2#
                String query = "";
                int numrecetas = listRecetasMenu.size();
                int contRecetas = 1;
                for (RecetaMenu receta : listRecetasMenu) {
                    query += receta.getTipoReceta();
                    if (contRecetas < numrecetas) {
                        query += "#";
                    }
                    contRecetas++;
                }

                detalleRecetas.putExtra(QUERY, query);
                detalleRecetas.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) mContext).startActivity(detalleRecetas);
                ((Activity) mContext).finish();
            }
        });

        // Sharing needs a connection. A null contact list sends the user to the config screen, an
        // empty one offers to share the app itself, and a non-empty one opens the contacts screen
        // for this recipe.
        holder.btnCompartir.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                ConnectionDetector cd = new ConnectionDetector(mContext);
                if (cd.isConnectingToInternet()) {
                    // This local copy is fetched from the application context and shadows the
                    // field of the same name.
                    MisRecetas appVar = (MisRecetas) mContext.getApplicationContext();

                    if (appVar.getLstContactos() != null) {
                        // With contacts available, the recipe is looked up again and passed along
                        // with the slot and the type query, in the same way as the detail handler.
                        if (appVar.getLstContactos().size() > 0) {
                            final DatabaseHandler db = new DatabaseHandler(mContext);
                            Receta objReceta = db.getReceta(recetaMenu.getNombreReceta()
                                    .toUpperCase(Locale.getDefault()));
                            Intent contactos = new Intent(mContext,
                                    ContactosActivity.class);
                            contactos.putExtra(OBJ_RECETA_MENU, recetaMenu);
                            contactos.putExtra(OBJ_RECETA, objReceta);
                            contactos.putExtra(ORIGEN, CREADOR_MENU);

                            //Espara multiples recetas de un menu en una receta1#receta2#
                            String query = "";
                            int numrecetas = listRecetasMenu.size();
                            int contRecetas = 1;
                            for (RecetaMenu receta : listRecetasMenu) {
                                query += receta.getTipoReceta();
                                if (contRecetas < numrecetas) {
                                    query += "#";
                                }
                                contRecetas++;
                            }

                            contactos.putExtra(QUERY, query);
                            contactos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ((Activity) mContext).startActivity(contactos);
                            ((Activity) mContext).finish();
                        } else {
                            // Compartir mis recetas
                            final Dialog dialogoCompartir = new Dialog(mContext);
                            dialogoCompartir.setContentView(R.layout.dialog_compartir);
                            dialogoCompartir.setCancelable(true);
                            dialogoCompartir.setCanceledOnTouchOutside(true);

                            TextView textCompartir = (TextView) dialogoCompartir
                                    .findViewById(R.id.textCompartir);

                            ImageButton btnCancel = (ImageButton) dialogoCompartir
                                    .findViewById(R.id.btnCancel);
                            Button btnCompartir = (Button) dialogoCompartir
                                    .findViewById(R.id.btnCompartir);

                            SharedPreferences settings = mContext
                                    .getSharedPreferences(LOCAL_PREFERENCES,
                                            Context.MODE_PRIVATE);

                            // Tints the dialog header and cancel button with the same preference
                            // colour the row icons use; an unknown value leaves the layout
                            // defaults.
                            int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
                            switch (colorSel) {
                                case CommonUtilities.VERDE:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.verde));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_verde);
                                    break;
                                case CommonUtilities.AMARILLO:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.amarillo));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_amarillo);
                                    break;
                                case CommonUtilities.NARANJA:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.naranja));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_naranja);
                                    break;
                                case CommonUtilities.ROJO:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.rojo));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_rojo);
                                    break;
                                case CommonUtilities.ROSA:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.rosa));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_rosa);
                                    break;
                                case CommonUtilities.MORADO:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.morado));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_morado);
                                    break;
                                case CommonUtilities.AZUL:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.azul));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_azul);
                                    break;
                                case CommonUtilities.GRIS:
                                    textCompartir.setBackgroundColor(mContext.getResources()
                                            .getColor(R.color.gris));
                                    btnCancel.setBackgroundResource(R.drawable.boton_redondo_gris);
                                    break;
                            }
                            // event handler for share button
                            btnCompartir.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds a plain-text ACTION_SEND and wraps it in a chooser so
                                    // the user picks the target app; the dialog closes once the
                                    // chooser starts.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.descargar_misrecetas));
                                    String shareMessage = mContext
                                            .getString(R.string.msg_descarga_mis_recetas);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    ((Activity) mContext).startActivity(Intent.createChooser(shareIntent,
                                            mContext.getString(R.string.compartir_misrecetas)));
                                    dialogoCompartir.dismiss();
                                }
                            });

                            // event handler for negative button
                            btnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogoCompartir.dismiss();
                                }
                            });
                            // showing dialog
                            dialogoCompartir.show();
                        }
                    } else {
                        // Unlike the other branches, this one does not finish the creator screen,
                        // so going back from config returns to it.
                        Intent config = new Intent(mContext,
                                ConfigActivity.class);
                        config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        config.putExtra(ORIGEN, CREADOR_MENU);
                        ((Activity) mContext).startActivity(config);
                    }
                } else {
                    Toast.makeText(mContext, mContext
                            .getString(R.string.msg_sin_internet), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        holder.btnGenerarLista.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                final DatabaseHandler db = new DatabaseHandler(mContext);
                // Builds the shopping list name by upper-casing only the first character, so
                // "tortilla" becomes "Tortilla". An empty name would throw here, which is why the
                // button is disabled for unnamed slots.
                char firstCharNombre = recetaMenu.getNombreReceta().charAt(0);
                String listaCompraFormat = String.valueOf(Character.toUpperCase(firstCharNombre))
                        + recetaMenu.getNombreReceta().substring(1);
                // When the name is taken, suffixes " (1)", " (2)" and so on are tried until a free
                // one is found, and that name is created. If "Tortilla" and "Tortilla (1)" exist,
                // the list is named "Tortilla (2)".
                if (db.existeListaCompra(listaCompraFormat)) {
                    int cont = 1;
                    boolean blnNombre = true;
                    while (blnNombre) {
                        String nombre = listaCompraFormat + " (" + cont + ")";
                        if (db.existeListaCompra(nombre)) {
                            cont++;
                        } else {
                            listaCompraFormat = nombre;
                            db.addListaCompra(nombre);
                            blnNombre = false;
                        }
                    }

                } else {
                    db.addListaCompra(listaCompraFormat);
                }

                // Ingredients are fetched by the slot's name as stored, not by the upper-cased or
                // capitalised form used elsewhere.
                List<Ingrediente> lstIngredientes = db
                        .getIngredientes(recetaMenu.getNombreReceta());

                // A null result counts as zero ingredients, so the list is still created but left
                // empty.
                int regs = lstIngredientes == null ? 0 : lstIngredientes.size();
                for (int i = 0; i < regs; i++) {
                    // Adds one article per ingredient under the final list name, including any
                    // numeric suffix chosen above.
                    db.addArticulos(new Articulo(listaCompraFormat, lstIngredientes
                            .get(i).getIngrediente(), 0, 0, ""));
                }

                // The toast shows the final list name so the user can see which suffix was picked.
                Toast.makeText(mContext,
                        mContext.getString(R.string.msg_listacompra_creada) + " " + listaCompraFormat,
                        Toast.LENGTH_SHORT).show();
            }
        });

        // The same row view, now bound and with all its listeners replaced, goes back to the
        // ListView.
        return convertView;
    }

    public AdaptadorCreadorMenus(Context contexto, List<Receta> lstTiposReceta,
                                 MisRecetas appVar, boolean b) {
    }

    /**
     * Shows the grey icon for the recipe type, cropped and with 10dp of padding on every side.
     * Types 0 to 5 each have an icon; any other value changes only the scale and padding and keeps
     * the previous image.
     */
    public void imageSinfoto(int tipo, ImageView icon) {

        // initialize the View
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setAdjustViewBounds(true);
        // You can use this function to avoid inconsistency with margin/padding between different screen resolution
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Same rounding as in getView: density 3.0 gives (int)(30.5) = 30 px.
        int dpAsPixels = (int) (10 * scale + 0.5f);
        icon.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

        switch (tipo) {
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
     * Relies on CreadorMenusActivity having set its static adapter and list view before any delete
     * runs. notifyDataSetChanged makes the list query getCount and getView again, and invalidate
     * asks the list to redraw.
     */
    public void refreshView() {
        CreadorMenusActivity.adaptador.notifyDataSetChanged();
        CreadorMenusActivity.listCreadorMenu
                .invalidate();
    }
}
