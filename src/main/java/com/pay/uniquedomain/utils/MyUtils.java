/*
 * Static helpers for checking the network state and formatting a numeric string to a fixed number
 * of decimals.
 */
package com.pay.uniquedomain.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class MyUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no network the active info is null, as the tests' goOffline sets it, so the null
        // check reports offline instead of throwing.
        return info != null && info.isConnected();
    }

    public static String formatStringDouble(String value, int decimals) {
        // With 2 decimals the pattern is "%.2f", so "96.5" gives "96.50". Locale.US keeps a dot as
        // the separator. A null or non-numeric value throws from parseDouble.
        return String.format(Locale.US, "%." + decimals + "f", Double.parseDouble(value));
    }
}
