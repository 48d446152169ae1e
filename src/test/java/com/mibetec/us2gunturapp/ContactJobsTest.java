/*
 * Covers the offers page, the contact page reached from the home menu and the live chat screen. It
 * checks the texts shown and the intents started for calling, messaging, mail and chat. It also
 * checks how chat reacts to stored user details and to conversation events. The chat tests use the
 * chat SDK's static calls and the app's local broadcasts, and they count log lines under one tag
 * to tell whether a receiver is still registered.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdedex.infra.ICallback;
import com.evdedex.messaging.sdk.api.EvdeDex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 21 to 23: offers, contact and live chat (with the chat SDK stand-in).
 */
public class ContactJobsTest extends ShopTestBase {

    /**
     * Menu item 3 opens offers. The page shows the offer text and promo line from the loaded data
     * and lists two offers, each row giving its title then its description. Its floating button
     * opens live chat.
     */
    @Test
    public void offersShowTheTextPromoCodeAndOfferList() throws Exception {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.menu_list_view)).performItemClick(3);
        final OfferPageActivity offers = next(main, OfferPageActivity.class);
        final RecyclerView list = (RecyclerView) offers.findViewById(R.id.offer_recycle_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Festive season offers on flowers, cakes and sweets.",
                ((TextView) offers.findViewById(R.id.offer_value_textview)).getText().toString());
        assertEquals("Use Code : Enter your credit note id as promo code at checkout.",
                ((TextView) offers.findViewById(R.id.offer_code_textview)).getText().toString());
        assertEquals("[Midnight delivery, Surprise them at midnight for a small extra charge.]", texts(list.getChildAt(1)).toString());
        offers.findViewById(R.id.chat_float).performClick();
        assertEquals(LiveChatActivity.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Menu item 4 shows the contact page inside MainMenuActivity itself, so each contact control
     * is clicked on main and its started intent is read in turn.
     */
    @Test
    public void contactCallsWritesShowsPagesAndOpensLiveChat() {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.menu_list_view)).performItemClick(4);
        idle();
        main.findViewById(R.id.phone_text).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:040 00 000 000", call.getDataString());
        main.findViewById(R.id.whats_app_text).performClick();
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+919800000001&text=Hello ", whatsApp.getDataString());
        main.findViewById(R.id.email_text).performClick();
        // The mail click starts a chooser, so the actual mail intent is the one wrapped in
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@store.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        main.findViewById(R.id.twitter_Image).performClick();
        // The social link loads in the page's WebView instead of starting an activity.
        assertEquals("https://twitter.com/example_store", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        main.findViewById(R.id.livechat_btn).performClick();
        assertEquals(LiveChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registration makes the name and phone known to the chat form, and System.nanoTime() gives
     * each run a new mail address. With those details known and a conversation active, the chat
     * screen fills its fields, shows the cannot-clear-history toast and finishes at once. The SDK
     * callback then reports the conversation as active.
     */
    @Test
    public void liveChatIsPrefilledAfterRegistrationAndOpensAConversation() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registration_Txtvew).performClick();
        ((TextView) login.findViewById(R.id.yourNameText)).setText("Ravi");
        ((TextView) login.findViewById(R.id.yourMailText)).setText("ravi" + System.nanoTime() + "@mail.com");
        ((TextView) login.findViewById(R.id.passwordText)).setText("pass1234");
        ((TextView) login.findViewById(R.id.phoneNumberText)).setText("9876543210");
        login.findViewById(R.id.Regis_conti_btn).performClick();
        // Registration finishes the login screen only when it completes, so waiting on isFinishing
        // ensures it is done before chat is built.
        waitFor(() -> login.isFinishing());

        LiveChatActivity chat = Robolectric.buildActivity(LiveChatActivity.class).setup().get();
        assertEquals("Ravi", ((TextView) chat.findViewById(R.id.nameText)).getText().toString());
        assertEquals("9876543210", ((TextView) chat.findViewById(R.id.phoneText)).getText().toString());
        assertTrue(chat.isFinishing());
        assertEquals("Cannot clear history, is a conversation is active.", ShadowToast.getTextOfLatestToast());
        final List<Boolean> active = new ArrayList<>();
        // The list is read straight after this call, so the assertion relies on onSuccess running
        // before checkActiveConversation returns.
        EvdeDex.checkActiveConversation(new ICallback<Boolean, Exception>() {
            @Override
            public void onSuccess(Boolean value) {
                active.add(value);
            }

            @Override
            public void onError(Exception error) {
            }
        });
        assertEquals("[true]", active.toString());
    }

    /**
     * With no stored details the chat screen asks for a name and an email. Submitting with only a
     * name keeps it open, and submitting with both finishes it.
     */
    @Test
    public void liveChatAsksForNameAndEmailFirst() {
        ActivityController<LiveChatActivity> screen = Robolectric.buildActivity(LiveChatActivity.class).setup();
        LiveChatActivity chat = screen.get();
        assertEquals("Please enter Your Name and Email", ShadowToast.getTextOfLatestToast());
        ((TextView) chat.findViewById(R.id.nameText)).setText("Asha");
        chat.findViewById(R.id.btnSubmit).performClick();
        assertEquals(false, chat.isFinishing());
        ((TextView) chat.findViewById(R.id.emailText)).setText("asha@mail.com");
        chat.findViewById(R.id.btnSubmit).performClick();
        assertTrue(chat.isFinishing());

        // A conversation-resolved broadcast is sent while the screen is alive and again after it
        // is destroyed. The second send logs one line fewer under the app tag, so the screen's
        // receiver is unregistered on destroy.
        LocalBroadcastManager events = LocalBroadcastManager.getInstance(chat);
        Intent resolved = new Intent("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION");
        // Clearing the log before each send makes each count cover just that one broadcast.
        ShadowLog.clear();
        events.sendBroadcastSync(resolved);
        int listening = ShadowLog.getLogsForTag("Us2Guntur").size();
        screen.pause().stop().destroy();
        ShadowLog.clear();
        events.sendBroadcastSync(resolved);
        assertEquals(listening - 1, ShadowLog.getLogsForTag("Us2Guntur").size());
    }
}
