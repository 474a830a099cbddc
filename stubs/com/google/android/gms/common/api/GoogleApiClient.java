/*
 * Stand-in for Play services' GoogleApiClient. connect() fails with a resolvable
 * SIGN_IN_REQUIRED until the account has been chosen (ElegirCuentaActivity), and succeeds after
 * that until Plus.AccountApi.clearDefaultAccount. Callbacks arrive on the main thread, later, as
 * with the real client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

	private static boolean cuentaElegida = false;

	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private boolean connecting;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private GoogleApiClient(Builder builder) {
		connectionCallbacks = builder.connectionCallbacks;
		connectionFailedListener = builder.connectionFailedListener;
	}

	public static void setCuentaElegida(boolean elegida) {
		cuentaElegida = elegida;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				// Success depends only on the static flag, not on any API or scope added to the
				// builder.
				connected = cuentaElegida;
				if (connected) {
					connectionCallbacks.onConnected(null);
				} else {
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return connected;
	}

	public static final class Builder {

		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context) {
		}

		/**
		 * Keeps one listener and replaces any earlier one, whereas the real builder keeps every
		 * listener added.
		 */
		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			connectionCallbacks = listener;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			connectionFailedListener = listener;
			return this;
		}

		/**
		 * The API and its options are ignored here.
		 */
		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
