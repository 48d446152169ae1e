/*
 * Login and quick-registration screen with two panels that the two tab texts switch between. Each
 * submit first checks network access and then validates its fields, builds a JSON body and runs an
 * async task against a WebServices URL, handing the response to a delegate. On success it saves
 * the login id and password to preferences and routes by the "DEST" extra: "MyAcct" goes to the
 * main menu, otherwise a non-empty cart goes to shipping details, and the screen then finishes.
 * Registration also saves the name, email and phone that LiveChatActivity later prefills.
 */
package com.mibetec.us2gunturapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mibetec.us2gunturapp.asyncResponse.LoginAsyncResponse;
import com.mibetec.us2gunturapp.asyncResponse.RegisterAsyncResponse;
import com.mibetec.us2gunturapp.asyncTasks.LoginAsync;
import com.mibetec.us2gunturapp.asyncTasks.RegistrationAsync;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button buttonlogin, buttonregg;
	private EditText email, password, your_name, your_mail, password_EditText,phone_number;
	private TextView txtusr, textview_login, textview_reg;
	private LinearLayout loginn_linear,reg_linear;
	LoginAsync LoginAsync_async;
	RegistrationAsync RegistrationAsync_async;
	private boolean signedInUser;
	private ConnectionResult mConnectionResult;
	SharedPreferences name;
	SharedPreferences emails;
	SharedPreferences id;
	SharedPreferences image;
	SharedPreferences passwords;
	SharedPreferences phone;
	private SharedPreferences userid;
	private View view;
	JSONObject responce;
	private boolean mIntentInProgress;
	private static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	String emailPattern;
	/**
	 * Taken from the "DEST" extra and null when the intent has no extras; "MyAcct".equals(dest) is
	 * used so a null dest simply falls through to the cart check.
	 */
	private String dest;
	private Toolbar toolbar;
	private Handler handler=new Handler();
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Login");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		displayActionBar();
		setSupportActionBar(toolbar);

		if (getIntent().getExtras() != null)
			dest = getIntent().getExtras().getString("DEST");

		findViews();
	}

	private void findViews() {
		buttonlogin = (Button) findViewById(R.id.btnSubmit);
		txtusr = (TextView) findViewById(R.id.cheklog);
		email = (EditText) findViewById(R.id.emailloginText);
		password = (EditText) findViewById(R.id.passwordloginText);
		your_name = (EditText) findViewById(R.id.yourNameText);
		your_mail = (EditText) findViewById(R.id.yourMailText);
		password_EditText = (EditText) findViewById(R.id.passwordText);
		phone_number = (EditText) findViewById(R.id.phoneNumberText);
		buttonregg = (Button) findViewById(R.id.Regis_conti_btn);
		textview_login = (TextView) findViewById(R.id.login_Txtvew);
		// Starts disabled; tapping the registration tab enables it.
		textview_login.setEnabled(false);
		textview_reg = (TextView) findViewById(R.id.registration_Txtvew);
		reg_linear = (LinearLayout) findViewById(R.id.regi_cont_Linlyt);
		loginn_linear = (LinearLayout) findViewById(R.id.login_Linearlyt);
		buttonlogin.setOnClickListener(this);
		buttonregg.setOnClickListener(this);
		textview_login.setOnClickListener(this);
		textview_reg.setOnClickListener(this);

	}

	/**
	 * Sends loginid, password, a fixed app name and the device token saved under "regId" (empty
	 * when none is saved) to LOGIN_URL.
	 */
	public void loginAction() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("loginid", email.getText().toString());
			jsonObject.put("password", password.getText().toString());
			jsonObject.put("appname", "us2gandroidapp");
			jsonObject.put("app_devicetoken",Utilities.loadPref(LoginActivity.this, "regId", ""));


			LoginAsync_async = new LoginAsync(this, WebServices.LOGIN_URL, jsonObject);
			LoginAsync_async.execute();
			LoginAsync_async.delegate = new LoginAsyncResponse() {

				@Override
				public void loginAsyncResponse(JSONObject output) {

					try {
						if(output!=null){
							// Success needs both "friendsdetails" and "loginstatus" present and
							// loginstatus exactly "success"; only a null response shows "Login
							// failed".
							if (output.has("friendsdetails") && (output.has("loginstatus"))){

								if(output.getString("loginstatus").equals("success")){
									// The friendsdetails array is stored as its JSON text under
									// "Login"; the typed login id and password are stored
									// alongside it.
									Utilities.savePref(getApplicationContext(),"Login", output.getJSONArray("friendsdetails").toString());
									Utilities.savePref(getApplicationContext(),"LoginId",email.getText().toString());
									Utilities.savePref(getApplicationContext(),"Password",password.getText().toString());
									Toast.makeText(getApplicationContext(), "Login successful", Toast.LENGTH_LONG).show();
									if ("MyAcct".equals(dest)) {
										Intent i = new Intent(LoginActivity.this, MainMenuActivity.class);
										// NEW_TASK with CLEAR_TOP brings an existing main menu to
										// the front and removes the activities above it instead of
										// stacking a new copy.
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
									} else if (DataStore.getInstance().getCartList().size() > 0) {
										Intent secondIntent = new Intent(LoginActivity.this, ShippingDetails_Activity.class);
										startActivity(secondIntent);
										overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
									}

									finish();
								}
							}
						}else{
							Toast.makeText(getApplicationContext(),"Login failed", Toast.LENGTH_LONG).show();
						}


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}catch(JSONException e){
			e.printStackTrace();
		}

	}

	/**
	 * Stops at the first failing field and sets the error on that field only, e.g. an empty email
	 * returns false without checking the password.
	 */
	private boolean doValidation() {

		if (email.getText().length() == 0) {
			email.setError("Please enter email");
			return false;
		} else if (password.getText().length() == 0) {
			password.setError("Please enter password");
			return false;
		} else if (!(password.getText().length() >= 0)
				|| !(password.getText().length() <= 16)) {
			password.setError("Password should be between 3 - 16 characters");
			return false;
		}

		else
			return true;

	}

	private boolean doValidationForRegistration() {
		if (your_name.getText().length() == 0) {
			your_name.setError("Please enter your Name");
			return false;
		} else if (your_mail.getText().toString().matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}")) {
			if ((your_mail.getText().length()) == 0) {
				your_mail.setError("Please enter your Mail");
				return false;
			} else if (password_EditText.getText().length() == 0) {
				password_EditText.setError("Please enter password");
				return false;
			} else if (!(password_EditText.getText().length() >= 3) || !(password_EditText.getText().length() <= 16)) {
				password_EditText.setError("Password should be between 3 - 16 characters");
				return false;
			}
		} else {
			your_mail.setError("invalid mail Id");
			return false;
		}
		return true;
	}

	/**
	 * Posts name, email, password, phone, the fixed app name and a device id from
	 * Utilities.getDeviceId to the quick-registration URL.
	 */
	protected void registrationAction() {
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("name", your_name.getText().toString());
			jsonObject.put("email", your_mail.getText().toString());
			jsonObject.put("password", password_EditText.getText().toString());
			jsonObject.put("phoneno", phone_number.getText().toString());
			jsonObject.put("appname", "us2gandroidapp");
			jsonObject.put("app_devicetoken", Utilities.getDeviceId(this));

			RegistrationAsync_async = new RegistrationAsync(this, WebServices.Quick_Registration_URL, jsonObject);
			RegistrationAsync_async.execute();
			RegistrationAsync_async.delegate = new RegisterAsyncResponse() {

				@Override
				public void registerAsyncResponse(JSONObject output) {

					try {
						if(output!=null){
							// Success is recognised only by this exact key and message text; any
							// other reply leaves the screen as it is without a message.
							if(output.has("Registration result") && output.getString("Registration result").equals("New User Inserted Successfully")){
								Utilities.savePref(getApplicationContext(),"LoginId",your_mail.getText().toString());
								Utilities.savePref(getApplicationContext(),"Password",password_EditText.getText().toString());
								// Sets the shared Utilities.Livechat_Inputs flag alongside the
								// saved details.
								Utilities.Livechat_Inputs = true;
								// These three keys are the ones LiveChatActivity reads in
								// onCreate, so after registering the chat can start without the
								// user typing again.
								Utilities.savePref(LoginActivity.this,"User_Name", your_name.getText().toString());
								Utilities.savePref(LoginActivity.this,"User_Email", your_mail.getText().toString());
								Utilities.savePref(LoginActivity.this,"User_Phone", phone_number.getText().toString());




								Toast.makeText(getApplicationContext(),
										"Your email Id (" + your_mail.getText().toString() + ") is successfully saved",
										Toast.LENGTH_LONG).show();
								// Same routing as after login, except the shipping screen here is
								// started without the slide animation.
								if ("MyAcct".equals(dest)) {
									Intent i = new Intent(LoginActivity.this, MainMenuActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
								} else if (DataStore.getInstance().getCartList().size() > 0) {
									Intent secondIntent = new Intent(LoginActivity.this, ShippingDetails_Activity.class);
									startActivity(secondIntent);
								}								finish();
							}
						}else{
							Toast.makeText(getApplicationContext(),"Please try again later", Toast.LENGTH_LONG).show();
						}



					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * In both submit branches network availability is checked before validation, so offline taps
	 * show only the connection toast and no field errors.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				if (WebServices.isNetworkAvailable(this)) {
					if (doValidation()) {
						loginAction();
					}
				} else {
					Utilities.showToast(this, "Please cheak your internet connection");
				}
				break;
			// Shows the login panel and hides the registration panel; the tapped tab gets the
			// highlight background and the other tab is re-enabled.
			case R.id.login_Txtvew:
				textview_reg.setEnabled(true);
				textview_login.setBackgroundColor(Color.parseColor("#C40000"));
				textview_reg.setBackgroundColor(Color.parseColor("#A19EA9"));
				textview_reg.setTextColor(Color.parseColor("#FFFFFF"));
				textview_login.setTextColor(Color.parseColor("#FFFEEF"));
				reg_linear.setVisibility(View.GONE);
				loginn_linear.setVisibility(View.VISIBLE);
				break;
			// Mirror of the login tab: shows the registration panel, highlights its tab and
			// re-enables the login tab.
			case R.id.registration_Txtvew:
				textview_login.setEnabled(true);
				reg_linear.setVisibility(View.VISIBLE);
				textview_reg.setBackgroundColor(Color.parseColor("#C40000"));
				textview_login.setBackgroundColor(Color.parseColor("#A19EA9"));
				textview_reg.setTextColor(Color.parseColor("#FFFEEF"));
				textview_login.setTextColor(Color.parseColor("#FFFFFF"));
				loginn_linear.setVisibility(View.GONE);
				break;
			// This case has no break and runs on into default, which only breaks, so nothing extra
			// happens.
			case R.id.Regis_conti_btn:
				if (WebServices.isNetworkAvailable(this)) {
					if (doValidationForRegistration()) {
						registrationAction();

					}
				} else {
					Utilities.showToast(this, "Please cheak your internet connection");
				}
			default:
				break;
		}
	}
}
