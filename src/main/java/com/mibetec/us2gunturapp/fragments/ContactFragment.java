/*
 * Wires every control on the contact screen to an outside action. The live-chat button, image and
 * text open LiveChatActivity. The three phone labels place calls to fixed numbers. The messaging
 * image and text open a send link restricted to one app package. The email image and text open a
 * mail chooser. The social images and texts load pages into the WebView inside this layout. Paired
 * image and text views repeat the same handler code. The two email handlers differ only in their
 * recipient address. All listeners are set in onCreateView and capture the inflated layout through
 * the view field.
 */
package com.mibetec.us2gunturapp.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.LiveChatActivity;
import com.mibetec.us2gunturapp.R;

public class ContactFragment extends Fragment {
    private View view;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    Button livechat_btn;
    private ImageView whats_app_Image, live_help_Image;
    private TextView live_Help_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater
                .inflate(R.layout.contact_us_new, container, false);
        manager = getActivity().getSupportFragmentManager();
        livechat_btn = (Button) view.findViewById(R.id.livechat_btn);
        // This button, live_help_Image and live_Help_text all start the same LiveChatActivity.
        livechat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), LiveChatActivity.class);
                startActivity(i);
            }
        });

        ((TextView) view.findViewById(R.id.phone_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call at once instead of opening the dialer with the
                // number filled in, which is what ACTION_DIAL would do.
                Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:040 00 000 000"));
                startActivity(in);
            }
        });
        ((TextView) view.findViewById(R.id.phone_24_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first phone label, with a different number; no exception is
                // caught around this startActivity.
                Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+91 98 0000 0001"));
                startActivity(in);
            }
        });
        ((TextView) view.findViewById(R.id.phone_7_10_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+91 98000 00002"));
                startActivity(in);
            }
        });

        whats_app_Image = (ImageView) view.findViewById(R.id.whats_app_Image);
        whats_app_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Catching ActivityNotFoundException turns a missing app into a short toast
                // instead of a crash.
                try {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    // The ACTION_MAIN given to the constructor is overwritten here, so the intent
                    // that starts is ACTION_VIEW on the link below.
                    i.setAction(Intent.ACTION_VIEW);
                    String phoneNumber = "+919800000001";
                    // setPackage limits resolution to that single package, so when it is not
                    // installed startActivity throws, and the catch below handles it.
                    i.setPackage("com.whatsapp");
                    // The link carries two query parameters, the fixed phone number and a
                    // prefilled "Hello " message.
                    String url = "https://api.whatsapp.com/send?phone="+ phoneNumber +"&text=" + "Hello ";
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((TextView) view.findViewById(R.id.whats_app_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same code as the image handler above, so the icon and its label behave the same
                // way.
                try {
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setAction(Intent.ACTION_VIEW);
                    String phoneNumber = "+919800000001";
                    i.setPackage("com.whatsapp");
                    String url = "https://api.whatsapp.com/send?phone="+ phoneNumber +"&text=" + "Hello ";
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        live_help_Image = (ImageView) view.findViewById(R.id.live_help_Image);
        live_help_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext here and getActivity in the button handler both give the hosting
                // activity as the launch context.
                Intent i = new Intent(getContext(), LiveChatActivity.class);
                startActivity(i);
            }
        });
        live_Help_text = (TextView) view.findViewById(R.id.live_Help_text);
        live_Help_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), LiveChatActivity.class);
                startActivity(i);
            }
        });

        ((ImageView) view.findViewById(R.id.email_Image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The "message/rfc822" type steers the chooser toward email apps rather than every
                // app that accepts shared text.
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL expects a String array, even for a single recipient.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "recipient@example.com"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "body of email");
                try {
                    // createChooser makes the user pick an app each time. If nothing can handle
                    // the intent, the exception is swallowed and nothing is shown.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {

                }
            }
        });

        ((TextView) view.findViewById(R.id.email_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // Apart from this recipient, the intent matches the one built by the email image
                // handler.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@store.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "body of email");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {

                }

            }
        });



        ((ImageView) view.findViewById(R.id.facebook_Image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ContactFragment.this.view is needed because the onClick parameter named view
                // shadows the field: the parameter is the tapped view, while the WebView lives in
                // the inflated layout.
                WebView myWebView = (WebView) ContactFragment.this.view.findViewById(R.id.webview);
                // The page loads in place in the layout's WebView, so the user stays on this
                // screen.
                myWebView.loadUrl("https://www.facebook.com/pg/examplestore/posts/");
            }
        });

        ((TextView) view.findViewById(R.id.facebook_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView myWebView = (WebView) ContactFragment.this.view.findViewById(R.id.webview);
                myWebView.loadUrl("https://www.facebook.com/pg/examplestore/posts/");
            }
        });

        ((ImageView) view.findViewById(R.id.twitter_Image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView myWebView = (WebView) ContactFragment.this.view.findViewById(R.id.webview);
                // The twitter image and text both load the same page into the same WebView as the
                // facebook handlers, so whichever is tapped last replaces the other page.
                myWebView.loadUrl("https://twitter.com/example_store");

            }
        });

        ((TextView) view.findViewById(R.id.twitter_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView myWebView = (WebView) ContactFragment.this.view.findViewById(R.id.webview);
                myWebView.loadUrl("https://twitter.com/example_store");
            }
        });


        // The layout returned here is the one every listener above captured, so all of them work
        // on this same view tree.
        return view;
    }
}
