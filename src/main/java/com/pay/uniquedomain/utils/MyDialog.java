/*
 * Helpers around Android dialogs: a blocking wait spinner, show and exit calls that check the
 * dialog's state first, and a one-button alert for errors.
 */
package com.pay.uniquedomain.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class MyDialog {

    /** A spinner that the user can't cancel; the caller shows and exits it around a request. */
    public static Dialog getFullWaitDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        // The check makes a second show, or an exit while hidden, do nothing, so callers needn't
        // track the state themselves.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void exit(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void errorDialog(Context context, String msg) {
        // The OK button has no listener and only closes the alert. Tests read its text back as the
        // latest AlertDialog.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }
}
