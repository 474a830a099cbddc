package com.lorvinex.misrecetas;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

/**
 * Recibe el mensaje de GCM de una receta enviada al usuario (uid de la receta pendiente y
 * nombre_sender) y publica una notificacion que abre ReceptorRecetaActivity. Suena y vibra segun
 * la configuracion.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final String ORIGEN = "ORIGEN";
	private static final String NOTIFICACION = "NOTIFICACION";
	private static final String SONIDO_PREF = "SONIDO_PREF";
	private static final String VIBRA_PREF = "VIBRA_PREF";

	@Override
	public void onReceive(Context context, Intent intent) {
		// GCM entrega los datos del mensaje como texto; la notificacion usa el uid como id
		int uid = Integer.parseInt(intent.getStringExtra("uid"));

		Intent receptor = new Intent(context, ReceptorRecetaActivity.class);
		receptor.putExtra(ORIGEN, NOTIFICACION);
		receptor.putExtra("uid", uid);
		receptor.putExtra("idNotif", uid);

		SharedPreferences prefs = context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		int defaults = 0;
		if (prefs.getInt(SONIDO_PREF, 0) == 1) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (prefs.getInt(VIBRA_PREF, 0) == 1) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.receta_recibida))
				.setContentText(context.getString(R.string.enviada_por_) + intent.getStringExtra("nombre_sender"))
				.setContentIntent(PendingIntent.getActivity(context, uid, receptor, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.setDefaults(defaults);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(uid, builder.build());
	}
}
