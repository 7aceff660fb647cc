/*
 * Only shows the password_set layout. It reads no extras, handles no input and sets no result.
 */
package com.syvavel.landclub.personal;

import android.app.Activity;
import android.os.Bundle;

import com.syvavel.landclub.R;

/**
 * 更改密码界面
 */

public class PasswordSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_set);
    }

}
