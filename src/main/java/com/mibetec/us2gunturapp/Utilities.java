package com.mibetec.us2gunturapp;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.Product;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide helpers: the screen size, values saved in the default shared preferences, toasts and
 * the add-on selection shared by the add-on tabs.
 */
public class Utilities {

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Add-on products checked on the add-on screen; "no thanks" takes them out of the cart again.
     */
    public static ArrayList<Product> refreshedList = new ArrayList<>();
    public static boolean fromProductFragment;
    public static boolean Livechat_Inputs;

    public static String loadPref(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void savePref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Two decimals with a dot, e.g. 250.5 gives "250.50".
     */
    public static String getDecimalFormat(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
