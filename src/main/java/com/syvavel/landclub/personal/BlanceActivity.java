/*
 * Shows a fixed balance layout with no logic.
 */
package com.syvavel.landclub.personal;

import android.app.Activity;
import android.os.Bundle;

import com.syvavel.landclub.R;

public class BlanceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance);
    }
}
