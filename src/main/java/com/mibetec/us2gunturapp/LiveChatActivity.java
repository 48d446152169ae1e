/*
 * Starts a live chat session with the EvdeDex SDK using the name, email and phone the user gave.
 * onCreate prefills those fields from preferences saved at registration and starts the SDK at once
 * when both name and email are present; otherwise the submit button starts it after the same
 * check. A successful init leads, on the UI thread, to openActivity, which shows the conversation,
 * sets the consumer profile from the fields, asks whether a conversation is active and finishes
 * the screen. The active-conversation answer is kept in isConversationActive and decides whether
 * the history is cleared.
 */
package com.mibetec.us2gunturapp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.ICallback;
import com.evdedex.infra.InitEvdeDexProperties;
import com.evdedex.infra.LPAuthenticationParams;
import com.evdedex.infra.callbacks.InitEvdeDexCallBack;
import com.evdedex.messaging.sdk.api.EvdeDex;
import com.evdedex.messaging.sdk.api.model.ConsumerProfile;

/**
 * Screen that collects name, email and phone and opens a EvdeDex conversation with them; name
 * and email are prefilled from saved preferences.
 */
public class LiveChatActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    EditText nameText,emailText,phoneText,orderidText;
    Button btnSubmit;
    String brandID="YOUR_BRAND_ID";
    String appID="YOUR_APP_ID";
    private IntentsHandler mIntentsHandler;
    private Handler handler=new Handler();

    /**
     * Written only by the checkActiveConversation success callback and read only by
     * clearConversationHistory; it stays false until the SDK has answered.
     */
    public Boolean isConversationActive= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_chat);
        mIntentsHandler = new IntentsHandler(LiveChatActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Chat");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);
        nameText = (EditText)findViewById(R.id.nameText);
        emailText = (EditText)findViewById(R.id.emailText);
        phoneText = (EditText)findViewById(R.id.phoneText);
        orderidText = (EditText)findViewById(R.id.orderidText);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // These keys are saved by LoginActivity after a successful quick registration, so a
        // registered user reaches the chat without typing; each defaults to an empty string when
        // never saved.
        nameText.setText(Utilities.loadPref(LiveChatActivity.this,"User_Name", ""));
        emailText.setText(Utilities.loadPref(LiveChatActivity.this,"User_Email", ""));
        phoneText.setText(Utilities.loadPref(LiveChatActivity.this,"User_Phone", ""));
        if(!nameText.getText().toString().equalsIgnoreCase("") && !emailText.getText().toString().equalsIgnoreCase("")) {
            initActivityConversation();
        }
        else {
            Toast.makeText(this,"Please enter Your Name and Email", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Reads the current field text, so values typed after the prefill are the ones
                // checked and later sent in the profile.
                if (nameText.getText().toString().equalsIgnoreCase("") || emailText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please enter Your Name and Email", Toast.LENGTH_LONG).show();
                } else {
                    initActivityConversation();
                }
                break;
        }
    }


    /**
     * Starts the EvdeDex SDK with brandID and appID; the conversation opens only once the init
     * callback reports success.
     */
    private void initActivityConversation() {
        // create init properties
        InitEvdeDexProperties initEvdeDexProperties =
                new InitEvdeDexProperties(brandID, appID, new InitEvdeDexCallBack(){
                    @Override
                    public void onInitSucceed() {
                        // openActivity touches the EditTexts and starts the conversation screen,
                        // so it is run on the UI thread rather than in the callback directly.
                        LiveChatActivity.this.runOnUiThread(new Runnable(){
                            public void run(){
                                openActivity();
                            }
                        });
                    }

                    @Override
                    public void onInitFailed(Exception e) {
                        // The toast is likewise posted to the UI thread; the exception is not
                        // shown to the user.
                        LiveChatActivity.this.runOnUiThread(new Runnable(){
                            public void run(){
                                Toast.makeText(LiveChatActivity.this, "Init Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
// init the service
        EvdeDex.initialize(this, initEvdeDexProperties);
    }


    private void openActivity() {
        // show conversation simple-clear authentication
        EvdeDex.showConversation(LiveChatActivity.this, new LPAuthenticationParams().setAuthKey(""), new ConversationViewParams(false));

        // The profile is built from the field text at the moment init succeeded, not at the moment
        // the button was pressed.
        EvdeDex.setUserProfile(new ConsumerProfile.Builder()
                    .setFirstName(nameText.getText().toString())
                    .setLastName(emailText.getText().toString())
                    .setPhoneNumber(phoneText.getText().toString()).build());
        // The history is cleared, or not, once the status check has answered
        checkConversationStatus();
        // finish() does not wait for the status answer, so the callbacks below can run after the
        // screen has started finishing.
        finish();
    }

    /**
     * Stores the SDK's answer in isConversationActive and then clears the history unless a
     * conversation is active; on error only a toast is shown and the flag keeps its previous value.
     */
    private void checkConversationStatus(){
        EvdeDex.checkActiveConversation(new ICallback<Boolean, Exception>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                // The SDK's answer replaces the flag before clearConversationHistory reads it, so
                // the decision always uses the latest answer.
                isConversationActive = aBoolean;
                clearConversationHistory();
            }

            @Override
            public void onError(Exception e) {
               Utilities.showToast(LiveChatActivity.this, e.getLocalizedMessage());
            }
        });
    }


    private void clearConversationHistory(){
        // History is cleared only when no conversation is active; otherwise the user is told,
        // using the application context rather than the activity.
        if (!isConversationActive){
            EvdeDex.clearHistory();
        } else {
            Toast.makeText(getApplicationContext(), "Cannot clear history, is a conversation is active.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the IntentsHandler created in onCreate, so it stops receiving SDK events once
        // the screen is destroyed.
        mIntentsHandler.unregisterToEvdeDexEvents();
        super.onDestroy();
    }

}
