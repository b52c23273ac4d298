package com.mivolix.rajdhanistar.Utility;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivolix.rajdhanistar.R;

/**
 * Creates and shows the "Loading" dialog that screens show while a request runs.
 */
public class Utility {
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.Loading));
        // Not cancelable, so the back key never closes it; callers must dismiss it on every
        // outcome.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
