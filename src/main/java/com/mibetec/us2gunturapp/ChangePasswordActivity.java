/*
 * Lets the logged-in user change their password. When the button is pressed, the new and confirm
 * fields must match first, then doValidation checks the fields in order, and only then does
 * changePasswordAction run. That method sends the login id, the stored old password and the new
 * one to the service on a worker thread. The UI thread then turns the service's
 * passwordchangeresult text into a toast. The "Password" preference is the shared state:
 * doValidation compares the typed old password with it, the request sends it as oldpassword, and
 * it is overwritten only on success.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity
{
    /**
     * Posts the service result back to the UI thread, which the dialog and toasts require.
     */
    private Handler handler = new Handler();
    private Toolbar toolbar;
    TextView loginId_TextView;
    TextView oldpwd_TextView;
    TextView pwd_TextView;
    TextView cnfmpwd_TextView;
    private ProgressDialog dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd);

        // Loading Tool bar
                toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Change Password");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        displayActionBar();
        // Setting toolbar to act as Action bar
        setSupportActionBar(toolbar);

        // Shown for the length of the request and dismissed when the response arrives; because it
        // is cancelable, the user can close it early.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Authenticating...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        loginId_TextView=(TextView)findViewById(R.id.loginId_text);
        loginId_TextView.setText(Utilities.loadPref(getApplicationContext(), "LoginId", ""));
        oldpwd_TextView=(TextView)findViewById(R.id.oldpwd_text);
        pwd_TextView =(TextView)findViewById(R.id.pwd_text);
        cnfmpwd_TextView =(TextView)findViewById(R.id.cnfmpwd_text);

        Button change_pwd_btn=(Button)findViewById(R.id.change_pwd_btn);
        change_pwd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match check runs before doValidation, so a new password "abc" with an empty
                // confirm field shows the mismatch error on the new-password field, not "Enter new
                // password for conformation".
                if(!pwd_TextView.getText().toString().equals(cnfmpwd_TextView.getText().toString()))
                {
                    pwd_TextView.setError("These Passwords Don't Match !");
                }
                else
                {
                    if (doValidation()) {
                        changePasswordAction();
                    }
                }
            }
        });
    }

    protected void changePasswordAction() {
        dialog.show();
        final JSONObject jsonReq=new JSONObject();
        try {
            jsonReq.put("loginid",Utilities.loadPref(getApplicationContext(),"LoginId", ""));
            // The stored preference is sent rather than the typed field; doValidation has already
            // required the two to be equal.
            jsonReq.put("oldpassword",Utilities.loadPref(getApplicationContext(),"Password", ""));
            jsonReq.put("New_Pwd",pwd_TextView.getText());
            jsonReq.put("iphoneapp_devicetoken:",Utilities.getDeviceId(this));

            new Thread() {
                public void run() {
                    // The request runs off the UI thread.
                    final String response = WebServices.postRequest(WebServices.CHANGE_PASSWORD_SERVICE, jsonReq,ChangePasswordActivity.this);

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is dismissed before parsing, so it closes whatever the
                            // outcome.
                            dialog.dismiss();

                            try {
                                // A null or non-JSON response fails here and falls to the catch,
                                // which reports "Password not updated".
                                JSONObject jsonObj = new JSONObject(response);

                                // Each check needs the exact lowercase text, so a result matching
                                // none of the four shows no toast.
                                if (jsonObj.has("passwordchangeresult")&&(jsonObj.getString("passwordchangeresult").equals("password updated successfully"))) {
                                    Toast.makeText(getApplicationContext(), "Password updated successfully", Toast.LENGTH_LONG).show();
                                    // Saving the new password keeps the next change's old-password
                                    // check and request in step with the server.
                                    Utilities.savePref(getApplicationContext(), "Password", pwd_TextView.getText().toString());
                                }
                                if (jsonObj.has("passwordchangeresult")&&(jsonObj.getString("passwordchangeresult").equals("login id does not exist"))) {
                                    Toast.makeText(getApplicationContext(), "Login id does not exist", Toast.LENGTH_LONG).show();
                                }
                                if (jsonObj.has("passwordchangeresult")&&(jsonObj.getString("passwordchangeresult").equals("oldpassword is wrong"))) {
                                    Toast.makeText(getApplicationContext(), "Old Password is wrong", Toast.LENGTH_LONG).show();
                                }
                                if (jsonObj.has("passwordchangeresult")&&(jsonObj.getString("passwordchangeresult").equals("password not updated"))) {
                                    Toast.makeText(getApplicationContext(), "Password not updated", Toast.LENGTH_LONG).show();
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Password not updated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Stops at the first failing field and sets the error on that field. Lengths from 3 to 16
     * inclusive pass, so "ab" fails, "abc" passes and a 17-character password fails.
     */
    private boolean doValidation() {

        if (oldpwd_TextView.getText().length() == 0) {
            oldpwd_TextView.setError("Enter old password");
            return false;
        }
        // An exact, case-sensitive comparison with the stored preference, so a typed "Secret" does
        // not match a stored "secret".
        if(!oldpwd_TextView.getText().toString().equals(Utilities.loadPref(getApplicationContext(),"Password", "")))
        {
            oldpwd_TextView.setError("Please enter correct old password");
            return false;
        }

        if (pwd_TextView.getText().length() == 0) {
            pwd_TextView.setError("Enter new password");
            return false;
        }
        if (pwd_TextView.getText().length() < 3 || pwd_TextView.getText().length() > 16) {
            pwd_TextView.setError("Password should be between 3 - 16 characters");
            return false;
        }
        if (cnfmpwd_TextView.getText().length() == 0) {
            cnfmpwd_TextView.setError("Enter new password  for conformation");
            return false;
        }
        if (cnfmpwd_TextView.getText().length() < 3 || cnfmpwd_TextView.getText().length() > 16) {
            cnfmpwd_TextView.setError("Password should be between 3 - 16 characters");
            return false;
        }


        return true;

    }

}
