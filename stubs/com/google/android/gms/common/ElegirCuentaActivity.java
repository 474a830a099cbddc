/*
 * Stand-in for the account choice of Play services' sign-in. This machine has one local account,
 * set by the system properties gms.cuenta.id, gms.cuenta.nombre, gms.cuenta.email and
 * gms.cuenta.personas (see Plus); opening this screen chooses it and returns RESULT_OK.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class ElegirCuentaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleApiClient.setCuentaElegida(true);
		setResult(RESULT_OK);
		finish();
	}
}
