package com.welrilio.sap.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrilio.sap.browser.Sap_MainActivity;

/**
 * Opened by the notification buttons 1 to 5: hands the button's start number to the browser and
 * finishes.
 */
public class Sap_act_middle extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent browser = new Intent(this, Sap_MainActivity.class);
        // A missing extra is passed on as null.
        browser.putExtra("extra_start_number", getIntent().getStringExtra("extra_start_number"));
        startActivity(browser);
        // Finishing right away leaves no screen of this activity behind the browser.
        finish();
    }
}
