package com.mivolix.rajdhanistar.Utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mivolix.rajdhanistar.R;

/**
 * A borderless dialog with a spinning progress bar, shown while the login, OTP and password
 * requests run.
 */
public class GoogleProgressDialog extends Dialog {
    public GoogleProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custome_progress_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside taps cannot close it, so callers must dismiss it themselves.
        setCancelable(false);
    }
}
