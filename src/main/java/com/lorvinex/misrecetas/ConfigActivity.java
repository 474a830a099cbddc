/*
 * Configuration screen: it shows banner and occasional interstitial ads, stores the theme colour
 * and the sound and vibration switches in the "localPreferences" file, and runs Google+ sign-in
 * through the static GoogleApiClient kept on MisRecetas. Sign-in goes through onConnectionFailed,
 * resolveSignInError and onActivityResult until onConnected fires. onConnected then saves the
 * profile and loads the visible people into Contacto objects. ComprobarContactosTask checks those
 * contacts in the background. When no id is stored yet, the Handler chains GCMRegistrationTask and
 * then WebServerRegistrationTask, which POSTs the id with the user's data. Back and Up navigation
 * first show a loaded interstitial, and that ad's close listener then finishes the screen or
 * returns to MainActivity.
 */
package com.lorvinex.misrecetas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.lorvinex.misrecetas.beans.Contacto;
import com.lorvinex.misrecetas.library.MisRecetas;
import com.lorvinex.misrecetas.util.CommonUtilities;
import com.lorvinex.misrecetas.util.ConnectionDetector;
import com.lorvinex.misrecetas.util.DaoBBDD;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigActivity extends ActionBarActivity implements View.OnClickListener,
								GoogleApiClient.ConnectionCallbacks,
								GoogleApiClient.OnConnectionFailedListener,
								ResultCallback<People.LoadPeopleResult> {
	
	/**
	 * Request code passed to startResolutionForResult; onActivityResult matches it to finish a
	 * sign-in resolution.
	 */
	private static final int RC_SIGN_IN = 0;
	
	private InterstitialAd interstitial;
	private AdView adView;
	private LinearLayout lytPublicidad;
	private ConnectionDetector cd;

	protected String userID = "";
	protected String email = "";
	protected String nombre = "";
	
	private SignInButton signinButton;
	private TextView emailLabel;
	private LinearLayout profileFrame, signinFrame;
	/**
	 * True once the user has pressed sign-in, so a stored resolvable failure is resolved at once.
	 * onConnected and a RESULT_OK resolution set it back to false.
	 */
	private boolean signedInUser;
	/**
	 * Last resolvable failure seen by onConnectionFailed; it stays null until the first failure
	 * arrives.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * True while a resolution activity is on screen, so onConnectionFailed does not replace
	 * mConnectionResult or start a second resolution.
	 */
	private boolean mIntentInProgress;
	private static MisRecetas appVar;
	private Bundle bundle;
	/**
	 * Set when the launching intent carries ORIGEN; leaving the screen then only finishes it
	 * instead of restarting MainActivity.
	 */
	private boolean blnSoloFinish = false;
	private static final String LOCAL_PREFERENCES = "localPreferences";
	private static final String COLOR_PREFER = "colorPrefer";
	private static final String VIBRA_PREF = "VIBRA_PREF";
	private static final String SONIDO_PREF = "SONIDO_PREF";
	private static final String ORIGEN = "ORIGEN";
	private ImageButton btnVerde, btnAmarillo, btnNaranja,btnRojo, btnRosa, btnMorado,
						btnAzul,btnNegro; 
	private ToggleButton tbSonido,tbVibracion;
	/**
	 * Clicked view kept across the asynchronous permission request, so onRequestPermissionsResult
	 * can act on the same button.
	 */
	private View vAux;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Static list shared by onResult, which fills it, and ComprobarContactosTask, which replaces
	 * it with the checked list.
	 */
	public static List<Contacto> lstContactos;
	
	private GoogleCloudMessaging gcm;
	private SharedPreferences prefs;
	private String gcmRegId;
	/**
	 * Handler codes. handleMessage acts only on 101 and 102; 103 and 104 are sent by
	 * WebServerRegistrationTask and reach the default branch.
	 */
	protected static final int MSG_REGISTER_WITH_GCM = 101;
	protected static final int MSG_REGISTER_WEB_SERVER = 102;
	protected static final int MSG_REGISTER_WEB_SERVER_SUCCESS = 103;
	protected static final int MSG_REGISTER_WEB_SERVER_FAILURE = 104;
	
	/**
	 * Separate preference file that holds only the GCM registration id, apart from
	 * LOCAL_PREFERENCES.
	 */
	private static final String MY_RECIPES_GCM = "MyRecipesGCM";
	
	private static final String PREF_GCM_REG_ID = "PREF_GCM_REG_ID";
	private static final String PREF_MAIL_USER = "PREF_MAIL_USER";
	private static final String PREF_NAME_USER = "PREF_NAME_USER";
	private static final String PREF_ID_USER = "PREF_ID_USER";
	
	/**
	 * Form field names used as keys of the POST body built in WebServerRegistrationTask.
	 */
	private static final String EMAIL = "email";
	private static final String ID_USUARIO = "idUsuario";
	private static final String REG_ID = "regId";
	
	/**
	 * Request code handed to the Play Services error dialog in isGoogelPlayInstalled.
	 */
	private static final int ACTION_PLAY_SERVICES_DIALOG = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_config);
		
		MisRecetas appState = (MisRecetas)getApplicationContext();
		appVar = appState;
		
		// Visit counter kept on the application object. For example, with a limit of 3, a counter
		// of 3 is raised to 4, and on the next visit 4 > 3 loads an interstitial and resets the
		// counter to 0.
		int contador = appVar.getiContadorPubli()	;
		
		//Publicidad
		cd = new ConnectionDetector(getApplicationContext());
		// Ads are set up only when a connection exists. Otherwise adView and interstitial stay
		// null, and the back handlers then navigate directly.
		if (cd.isConnectingToInternet()) {
			lytPublicidad = (LinearLayout) findViewById(R.id.lytPublicidad);
			// "NO" builds plain ad requests, and the TEST branch below builds the same ads with
			// registered test devices. Any other value shows no ads.
			if("NO".equals(MisRecetas.blnTEST)) {
				//Banner
				adView = new AdView(this);
				adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
				adView.setAdSize(AdSize.SMART_BANNER);
				lytPublicidad.addView(adView);
				adView.bringToFront();
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				adView.loadAd(adRequest);
				
				//Intersticial
				if (contador > MisRecetas.NUM_VISUALIZACIONES) {
					appVar.setiContadorPubli(0);
					
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
					AdRequest adr = new AdRequest.Builder()
							.build();
					interstitial.loadAd(adr);
					// Because back or Up skips navigation while the ad is on screen, the
					// navigation happens here when the ad closes.
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							if(blnSoloFinish) {
								finish();
							} else {
								Intent menu = new Intent(getApplicationContext(), MainActivity.class);
								menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(menu);
								finish();
							}
						}
					});
				} else {
					contador++;
					appVar.setiContadorPubli(contador);
				}
			} else if(MisRecetas.TEST.equals(MisRecetas.blnTEST)) {
				//Banner
				adView = new AdView(this);
				// Same banner and interstitial flow as the "NO" branch, but each request lists the
				// test devices.
				adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
				adView.setAdSize(AdSize.SMART_BANNER);
				lytPublicidad.addView(adView);
				adView.bringToFront();
				AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("466BA14A668009BCDF2AB258D0A16B71")
					.addTestDevice("1FA1630FF8E4D2364B989418CAFECADC")
					.addTestDevice("6F305A053783782D1B1EEA0F17750389")
					.addTestDevice("75BC11B0813D8056B30F7C6E672603B3")
					.addTestDevice("D7F778EEB6F526BD63C589FA4686D2D4")
					.build();
				adView.loadAd(adRequest);
				
				//Intersticial
				if (contador > MisRecetas.NUM_VISUALIZACIONES) {
					appVar.setiContadorPubli(0);
					
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
					AdRequest adr = new AdRequest.Builder()
						.addTestDevice("466BA14A668009BCDF2AB258D0A16B71")
						.addTestDevice("1FA1630FF8E4D2364B989418CAFECADC")
						.addTestDevice("6F305A053783782D1B1EEA0F17750389")
						.addTestDevice("75BC11B0813D8056B30F7C6E672603B3")
						.addTestDevice("D7F778EEB6F526BD63C589FA4686D2D4")
						.build();
					interstitial.loadAd(adr);
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							if(blnSoloFinish) {
								finish();
							} else {
								Intent menu = new Intent(getApplicationContext(), MainActivity.class);
								menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(menu);
								finish();
							}
						}
					});
				} else {
					contador++;
					appVar.setiContadorPubli(contador);
				}
			}
		}
		
		//Google Analytics
		((MisRecetas)getApplication()).getTracker(MisRecetas.TrackerName.APP_TRACKER);
		
		// An ORIGEN extra means the screen was opened from elsewhere: show a notice that cannot be
		// cancelled and make leaving a plain finish.
		bundle = getIntent().getExtras();
		if(bundle != null && bundle.getString(ORIGEN) != null) {
			final AlertDialog.Builder alertDialog;
			blnSoloFinish = true;
			alertDialog = new AlertDialog.Builder(ConfigActivity.this)             
			.setTitle(R.string.compartir)
			.setCancelable(false)
			.setMessage(R.string.msg_aviso_compartir)
			.setNeutralButton(R.string.close_message, new DialogInterface.OnClickListener(){
				// No action is needed; pressing an AlertDialog button dismisses the dialog by
				// default.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alertDialog.show();
		}
		 
		// Find the Google+ sign in button.
		signinButton = (SignInButton)findViewById(R.id.signin);
		signinButton.setOnClickListener(this);
		
		emailLabel = (TextView)findViewById(R.id.email);
		profileFrame = (LinearLayout)findViewById(R.id.profileFrame);
		signinFrame = (LinearLayout)findViewById(R.id.signinFrame);
		
		// Start with the signed-out UI
		updateProfile(false);
		
		// Initializing google plus api client
		MisRecetas.mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this).addApi(Plus.API,
					Plus.PlusOptions.builder().build())
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.build();
		
		// DISPLAY_HOME_AS_UP makes the home icon call onSupportNavigateUp, which applies the same
		// exit rules as back.
		final ActionBar mActionBar = getSupportActionBar();
	    mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME| ActionBar.DISPLAY_HOME_AS_UP
	    		| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setTitle(getString(R.string.configuracion));
		
		btnVerde = (ImageButton)findViewById(R.id.btnVerde);
		btnAzul = (ImageButton)findViewById(R.id.btnAzul);
		btnRojo = (ImageButton)findViewById(R.id.btnRojo);
		btnAmarillo = (ImageButton)findViewById(R.id.btnAmarillo);
		btnNegro = (ImageButton)findViewById(R.id.btnNegro);
		btnNaranja = (ImageButton)findViewById(R.id.btnNaranja);
		btnRosa = (ImageButton)findViewById(R.id.btnRosa);
		btnMorado = (ImageButton)findViewById(R.id.btnMorado);
		
		tbSonido = (ToggleButton)findViewById(R.id.tbSonido);
		tbVibracion = (ToggleButton)findViewById(R.id.tbVibracion);

		// All eight buttons are reset first, so that only the stored colour is highlighted by the
		// switch below.
		quitarSeleccionado();
		// Mode 0 is MODE_PRIVATE. The reference is final so the click and toggle listeners below
		// can write through it.
		final SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, 0);
		// VERDE is the colour used when nothing has been stored yet.
		int colorSel = settings.getInt(COLOR_PREFER, CommonUtilities.VERDE);
		// The switches are stored as ints: 1 means on, and any other value, including the default
		// 0, shows the switch as off.
		int sonido = settings.getInt(SONIDO_PREF, 0);
		int vibra = settings.getInt(VIBRA_PREF, 0);
		if(1 == sonido) {
			tbSonido.setChecked(true);
		} else {
			tbSonido.setChecked(false);
		}
		
		if(1 == vibra) {
			tbVibracion.setChecked(true);
		} else {
			tbVibracion.setChecked(false);
		}
		
		// Without a vibrator the switch is disabled and the stored value is forced to 0. This runs
		// before the listeners are attached, so these setChecked calls write nothing more.
		Vibrator mVibrator = (Vibrator) getSystemService(MisRecetas.VIBRATOR_SERVICE);
		if(!mVibrator.hasVibrator()) {
			tbVibracion.setChecked(false);
			tbVibracion.setEnabled(false);
			settings.edit().putInt(VIBRA_PREF, 0).commit();
		}
		
		// Marks the stored colour's button and tints the action bar to match. An unknown value
		// hits default, which leaves no button marked and keeps the bar's own colour.
		switch(colorSel) {
		case CommonUtilities.VERDE:
			btnVerde.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.verde)));
			break;
		case CommonUtilities.AMARILLO:
			btnAmarillo.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.amarillo)));
			break;
		case CommonUtilities.NARANJA:
			btnNaranja.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.naranja)));
			break;
		case CommonUtilities.ROJO:
			btnRojo.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rojo)));
			break;
		case CommonUtilities.ROSA:
			btnRosa.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rosa)));
			break;
		case CommonUtilities.MORADO:
			btnMorado.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.morado)));
			break;
		case CommonUtilities.AZUL:
			btnAzul.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.azul)));
			break;
		case CommonUtilities.GRIS:
			btnNegro.setBackgroundResource(R.drawable.boton_recuadro_color_down);
			mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gris)));
			break;
		default:
			break;
		}
		
		// Each colour button commits its colour, clears every highlight, then marks itself.
		// Highlighting before clearing would erase the new mark.
		btnVerde.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.VERDE).commit();
				quitarSeleccionado();
				btnVerde.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.verde)));
			}
		});
		
		btnAmarillo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.AMARILLO).commit();
				quitarSeleccionado();
				btnAmarillo.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.amarillo)));
			}
		});

		btnNaranja.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.NARANJA).commit();
				quitarSeleccionado();
				btnNaranja.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.naranja)));
			}
		});
		
		btnRojo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.ROJO).commit();
				quitarSeleccionado();
				btnRojo.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rojo)));
			}
		});
		
		btnRosa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.ROSA).commit();
				quitarSeleccionado();
				btnRosa.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rosa)));
			}
		});
		
		btnMorado.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.MORADO).commit();
				quitarSeleccionado();
				btnMorado.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.morado)));
			}
		});

		btnAzul.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.AZUL).commit();
				quitarSeleccionado();
				btnAzul.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.azul)));
			}
		});
		
		btnNegro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settings.edit().putInt(COLOR_PREFER, CommonUtilities.GRIS).commit();
				quitarSeleccionado();
				btnNegro.setBackgroundResource(R.drawable.boton_recuadro_color_down);
				mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gris)));
			}
		});
		
		// Toggle listeners are attached only after the initial state has been restored, so they
		// store only the user's changes, as 1 or 0.
		tbSonido.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					settings.edit().putInt(SONIDO_PREF, 1).commit();
				} else {
					settings.edit().putInt(SONIDO_PREF, 0).commit();
				}
			}
		});
		
		tbVibracion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					settings.edit().putInt(VIBRA_PREF, 1).commit();
				} else {
					settings.edit().putInt(VIBRA_PREF, 0).commit();
				}
			}
		});
	}
	
	/**
	 * Gives all eight colour buttons the unselected background. Callers then mark one button with
	 * the "down" drawable.
	 */
	public void quitarSeleccionado() {
		btnVerde.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnAmarillo.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnNaranja.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnRojo.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnRosa.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnMorado.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnAzul.setBackgroundResource(R.drawable.boton_recuadro_color);
		btnNegro.setBackgroundResource(R.drawable.boton_recuadro_color);
	}

	/**
	 * Returns true without inflating anything, so the action bar shows no menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
     * Try to resolve the Sign-in error if it is resolvable.
     */
	private void resolveSignInError() {
		// Does nothing until onConnectionFailed has stored a result, which signedInUser then has
		// it resolve, or when the result has no resolution.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				// The flag is set before the resolution starts, so failures reported while it is
				// showing are ignored by onConnectionFailed.
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				mIntentInProgress = false;
				MisRecetas.mGoogleApiClient.connect();
			}
		}
	}
	
	/**
	 * A failure with no resolution only shows the Play Services error dialog and is not stored, so
	 * a later sign-in press finds nothing to resolve for it.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}
		
		// If the user has not pressed sign-in yet, the stored result waits until googlePlusLogin
		// calls resolveSignInError.
		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;
			
			if (signedInUser) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}
	}

	/**
	 * After a sign-in resolution, RESULT_OK clears signedInUser, while a cancel leaves it true so
	 * the next failure reopens the resolution. Either way the in-progress flag is cleared and the
	 * client reconnects unless it is already connecting. Other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		switch (requestCode) {
		case RC_SIGN_IN:
			if (responseCode == RESULT_OK) {
				signedInUser = false;
			}
			
			mIntentInProgress = false;
			
			if (!MisRecetas.mGoogleApiClient.isConnecting()) {
				MisRecetas.mGoogleApiClient.connect();
			}
			break;
		}
	}

	/**
	 * Resetting signedInUser stops later failures from being resolved automatically. The people
	 * load uses a null page token, so it fetches the first page and delivers it to onResult.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		signedInUser = false;
		
		// Retrieve some profile information to personalize our app for the
		// user.
		getProfileInformation();
		
		Plus.PeopleApi.loadVisible(MisRecetas.mGoogleApiClient, null).setResultCallback(this);
	}
	
	/**
	 * Updating the UI, showing/hiding buttons and profile layout
	 * */
	private void updateProfile(boolean isSignedIn) {
		// Switches between the sign-in frame and the profile frame; exactly one of them is
		// visible.
		if (isSignedIn) {
			signinFrame.setVisibility(View.GONE);
			profileFrame.setVisibility(View.VISIBLE);
		} else {
			signinFrame.setVisibility(View.VISIBLE);
			profileFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetching user's information name, email
	 * */
	private void getProfileInformation() {
		// A null current person leaves the screen signed out. Any exception is printed and skips
		// updateProfile(true), so the profile frame is then not shown.
		try {
			if (Plus.PeopleApi.getCurrentPerson(MisRecetas.mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(MisRecetas.mGoogleApiClient);
								
				userID = currentPerson.getId();
				nombre = currentPerson.getDisplayName();
				
				email = Plus.AccountApi.getAccountName(MisRecetas.mGoogleApiClient);
				
				emailLabel.setText(email);
				
				SharedPreferences settings = getSharedPreferences(LOCAL_PREFERENCES, 0);
				settings.edit().putString(PREF_MAIL_USER, email).commit();
				settings.edit().putString(PREF_ID_USER, userID).commit();
				settings.edit().putString(PREF_NAME_USER, nombre).commit();
								
				// GCM registration starts only when Play Services is usable or recoverable and no
				// id is stored. Once an id is saved, later sign-ins skip it.
				if(isGoogelPlayInstalled()) {
					gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
					gcmRegId = getSharedPreferences().getString(PREF_GCM_REG_ID, "");
					if (TextUtils.isEmpty(gcmRegId)) {
						handler.sendEmptyMessage(MSG_REGISTER_WITH_GCM);
					}
				}
				
				updateProfile(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the GCM preference file on first use and caches it in prefs for later calls.
	 */
	private SharedPreferences getSharedPreferences() {
		if (prefs == null) {
			prefs = getApplicationContext().getSharedPreferences(MY_RECIPES_GCM, Context.MODE_PRIVATE);
		}
		return prefs;
	}
	 
	/**
	 * Called on the main thread from GCMRegistrationTask.onPostExecute before the web-server
	 * registration is queued.
	 */
	public void saveInSharedPref(String result) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(PREF_GCM_REG_ID, result);
		editor.commit();
	}
	 
	/**
	 * Shows the signed-out UI while it asks the client to connect again; onConnected switches the
	 * UI back to the profile.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		MisRecetas.mGoogleApiClient.connect();
		updateProfile(false);
	}
	
	/**
	 * Builds one Contacto per person from the display name, id and image URL, with both flags
	 * false. The unchecked list is published to the application first; the background check then
	 * replaces it.
	 */
	@Override
	public void onResult(People.LoadPeopleResult peopleData) {
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			try {
				int count = personBuffer.getCount();
				lstContactos = new ArrayList<Contacto>(count);
				for (int i = 0; i < count; i++) {
					Contacto contacto = new Contacto(personBuffer.get(i).getDisplayName(),
									personBuffer.get(i).getId(),
									personBuffer.get(i).getImage().getUrl(),
									false,
									false);
					lstContactos.add(contacto);
				}
				appVar.setLstContactos(lstContactos);
				new ComprobarContactosTask().execute();
			} finally {
				// The buffer is released even if reading a person throws, for example when a
				// person has no image.
				personBuffer.release();
			}
		} else {
			// On a non-success status lstContactos and the application's list are left unchanged.
			Log.e("MISRECETAS", "Error requesting visible circles: " + peopleData.getStatus());
		}
	}
	
	
	/**
	 * Only the sign-in button uses this listener. The view is kept so the permission callback can
	 * finish the click.
	 */
	@Override
	public void onClick(View v) {
		vAux = v;
		checkPermission();
	}
	
	/**
	 * Before API 23 permissions are granted at install time, so the click goes straight on. Later
	 * versions ask for GET_ACCOUNTS and continue in onRequestPermissionsResult.
	 */
	@SuppressLint("NewApi")
	private void checkPermission() {
		if (Build.VERSION.SDK_INT < 23) {
			permitido(vAux);
		} else {
			final int hasWriteContactsPermission = checkSelfPermission(
					"android.permission.GET_ACCOUNTS");
			if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {"android.permission.GET_ACCOUNTS" },
						REQUEST_CODE_ASK_PERMISSIONS);
				} else if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED){
					permitido(vAux);
				}
				}
			}

	/**
	 * Only one permission is requested, so only grantResults[0] is checked. A denial does nothing,
	 * and the sign-in click is dropped.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		if (REQUEST_CODE_ASK_PERMISSIONS == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permitido(vAux);
			} else {
				// Permission Denied
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Dispatches the saved view by id. Sign-in needs a connection; without one a toast is shown
	 * and nothing else happens.
	 */
	private void permitido(View v) {
		switch (v.getId()) {
			case R.id.signin:
				// Signin button clicked
				if(cd.isConnectingToInternet()) {
					googlePlusLogin();
				} else {
					Toast.makeText(this, R.string.msg_sin_internet, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 * Button on click listener
	 * */
	public void logout(View v) {
		googlePlusLogout();
	}
	
	/**
	 * Sign-in into google
	 * */
	private void googlePlusLogin() {
		// Ignored while the client is connecting. Otherwise the flag is set, so a failure that is
		// not stored yet is resolved by onConnectionFailed as soon as it arrives.
		if (!MisRecetas.mGoogleApiClient.isConnecting()) {
			signedInUser = true;
			resolveSignInError();
		}
	}
	
	/**
	 * Sign-out from google
	 * */
	private void googlePlusLogout() {
		// Runs only when connected. Clearing the default account before disconnecting means the
		// fresh connect needs an account again, and the contacts held on the application are
		// dropped.
		if (MisRecetas.mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(MisRecetas.mGoogleApiClient);
			MisRecetas.mGoogleApiClient.disconnect();
			MisRecetas.mGoogleApiClient.connect();
			updateProfile(false);
			appVar.setLstContactos(null);
		}
	}
	
	/**
	 * Returns false only for errors the user cannot fix. A recoverable error shows the Play
	 * Services dialog and still returns true.
	 */
	private boolean isGoogelPlayInstalled() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resultCode != ConnectionResult.SUCCESS) {
			if(!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				return false;
			} else {
				android.app.Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, ACTION_PLAY_SERVICES_DIALOG);
				errorDialog.show();
				return true;
			}
		}
		return true;
	}
		
	/**
	 * Exits like onBackPressed: only in "NO" mode with a banner and a loaded interstitial is the
	 * ad shown, and its listener does the navigation. In TEST mode the interstitial is never shown
	 * here.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		if("NO".equals(MisRecetas.blnTEST)) {
			if(adView != null) {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					if(blnSoloFinish) {
						finish();
					} else {
						Intent menu = new Intent(getApplicationContext(), MainActivity.class);
						menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(menu);
						finish();
					}
				}
			} else {
				if(blnSoloFinish) {
					finish();
				} else {
					Intent menu = new Intent(getApplicationContext(), MainActivity.class);
					menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menu);
					finish();
				}
			}
		} else {
			if(blnSoloFinish) {
				finish();
			} else {
				Intent menu = new Intent(getApplicationContext(), MainActivity.class);
				menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menu);
				finish();
			}
		}
		return true;
	}
	
	/**
	 * super is never called; every path either shows the interstitial or finishes explicitly,
	 * optionally starting MainActivity with CLEAR_TOP first.
	 */
	@Override
	public void onBackPressed (){
		if("NO".equals(MisRecetas.blnTEST)) {
			if(adView != null) {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					if(blnSoloFinish) {
						finish();
					} else {
						Intent menu = new Intent(getApplicationContext(), MainActivity.class);
						menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(menu);
						finish();
					}
				}
			} else {
				if(blnSoloFinish) {
					finish();
				} else {
					Intent menu = new Intent(getApplicationContext(), MainActivity.class);
					menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menu);
					finish();
				}
			}
		} else {
			if(blnSoloFinish) {
				finish();
			} else {
				Intent menu = new Intent(getApplicationContext(), MainActivity.class);
				menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menu);
				finish();
			}
		}
	}
	
	/**
	 * Connecting starts the onConnected or onConnectionFailed flow. onStop disconnects, so each
	 * return to the screen reconnects.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		MisRecetas.mGoogleApiClient.connect();
	}

	/**
	 * The disconnect is skipped when the client never connected, for example while it is still
	 * connecting or after an unresolved failure.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// onStart connects again
		if (MisRecetas.mGoogleApiClient.isConnected()) {
			MisRecetas.mGoogleApiClient.disconnect();
		}
	}
	
	@Override
	public void onPause() {
		// The banner of either ad mode is paused, resumed and destroyed here.
		if("NO".equals(MisRecetas.blnTEST) || MisRecetas.TEST.equals(MisRecetas.blnTEST)) {
			if (adView != null) {
				adView.pause();
			}
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if("NO".equals(MisRecetas.blnTEST) || MisRecetas.TEST.equals(MisRecetas.blnTEST)) {
			if (adView != null) {
				adView.resume();
			}
		}
	}
	
	/**
	 * The banner is destroyed before super.onDestroy for both ad modes.
	 */
	@Override
	public void onDestroy() {
		if("NO".equals(MisRecetas.blnTEST) || MisRecetas.TEST.equals(MisRecetas.blnTEST)) {
			if (adView != null) {
				adView.destroy();
			}
		}
		super.onDestroy();
		// Only asks the runtime to collect; whether it runs is up to the VM.
		System.gc();
	}
	
	
	/**
	 * Inner task that replaces the shared static lstContactos with the result of
	 * DaoBBDD.comprobarContactos. It returns "OK", "CONEX" on a socket timeout or "ERROR" for any
	 * other exception.
	 */
	public class ComprobarContactosTask extends AsyncTask<Void, Void, String> {
		DaoBBDD objDao;
		String resp = "";
		
		@Override
		protected String doInBackground(Void... values) {
			try {
				objDao = new DaoBBDD();
				lstContactos = objDao.comprobarContactos(lstContactos);
				resp = "OK";
			} catch (SocketTimeoutException e) {
				resp = "CONEX";
			} catch (Exception e) {
				resp = "ERROR";
			} finally {
				objDao = null;
			}
			return resp;
		}
		
		@Override
		protected void onPostExecute(String respu) {
			// Only "OK" publishes the checked list to the application; on "CONEX" or "ERROR" the
			// application keeps the unchecked list set in onResult.
			if (respu != null && "OK".equals(respu)) {
				appVar.setLstContactos(lstContactos);
			}
			System.gc();
		}
	}
	
	/**
	 * Runs on a background thread. It gets the GCM id, saves it and queues the web-server step; a
	 * null result stops the chain.
	 */
	private class GCMRegistrationTask extends AsyncTask<Void, Void, String> {
		 
		@Override
		protected String doInBackground(Void... params) {
			// On IOException null is returned, so no id is saved or sent to the web server.
			if (gcm == null && isGoogelPlayInstalled()) {
				gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
			}
			try {
				// register blocks on network I/O, which is why it runs in doInBackground.
				gcmRegId = gcm.register("YOUR_GCM_SENDER_ID");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return gcmRegId;
		}
		 
		@Override
		protected void onPostExecute(String result) {
			// The id is saved before the web-server step, so a failed POST is not retried on the
			// next sign-in, because getProfileInformation sees the stored id.
			if (result != null) {
				saveInSharedPref(result);
				handler.sendEmptyMessage(MSG_REGISTER_WEB_SERVER);
			}
		}
	}
	
	/**
	 * Created on the main thread with the activity, so tasks started from handleMessage are
	 * executed from the UI thread, and background tasks can post here safely.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_WITH_GCM:
				// Register with GCM
				new GCMRegistrationTask().execute();
				break;
	 
			case MSG_REGISTER_WEB_SERVER:
				// Register with Web Server
				new WebServerRegistrationTask().execute();
				break;
	 
			default:
				break;
			}
		}
	};
	
	/**
	 * POSTs the registration id, user id and email as a form. Success or failure is reported
	 * through handler messages, and the task result is always null.
	 */
	private class WebServerRegistrationTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// HTTP POST Params
			URL url = null;
			try {
				// The endpoint comes from the "misrecetas.registro_url" system property, with a
				// built-in default when it is absent.
				url = new URL(System.getProperty("misrecetas.registro_url", "https://misrecetas.example/misrecetas/"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_REGISTER_WEB_SERVER_FAILURE);
			}
			// HashMap iteration order is not fixed, so the three parameters may appear in any
			// order, for example "email=a&regId=b&idUsuario=c".
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put(REG_ID, gcmRegId);
			dataMap.put(ID_USUARIO, userID);
			dataMap.put(EMAIL, email);
	 
			// Convert Map to HTTP POST string
			StringBuilder postBody = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> param = iterator.next();
				// Writes key=value pairs with '&' only between entries. For example, regId r1,
				// idUsuario u7 and email e1 give "regId=r1&idUsuario=u7&email=e1", which is 30
				// bytes.
				postBody.append(param.getKey()).append('=')
						.append(param.getValue());
				if (iterator.hasNext()) {
					postBody.append('&');
				}
			}
			String body = postBody.toString();
			byte[] bytes = body.getBytes();
			
			HttpURLConnection conn = null;
			try {
				// Sendrequest
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// The declared length must equal the byte count exactly, 30 in the example above;
				// a mismatch makes the write or request fail.
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
	 
				// post the request
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
	 
				// handle the response
				int status = conn.getResponseCode();
				// Any status other than 200 is turned into an IOException, so it takes the same
				// failure path as a network error.
				if (status != 200) {
					throw new IOException("Request failed with error code "
							+ status);
				} else {
					// Request successful
					handler.sendEmptyMessage(MSG_REGISTER_WEB_SERVER_SUCCESS);
				}
			} catch (ProtocolException pe) {
				pe.printStackTrace();
				handler.sendEmptyMessage(MSG_REGISTER_WEB_SERVER_FAILURE);
			} catch (IOException io) {
				io.printStackTrace();
				handler.sendEmptyMessage(MSG_REGISTER_WEB_SERVER_FAILURE);
			} finally {
				if(conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
	}
	
}
