package com.welrilio.sap.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner that covers the screen while a sync runs.
 */
public class Sap_Progress_Dialog extends Dialog {

    /**
     * Full-screen translucent theme with only a spinner as content.
     */
    public Sap_Progress_Dialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(new ProgressBar(context));
        // Back can't dismiss it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
