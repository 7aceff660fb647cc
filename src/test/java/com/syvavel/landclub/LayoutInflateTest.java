/*
 * Checks under Robolectric that the welcome layout inflates on its own and that its first child
 * shows the app_name string.
 */
package com.syvavel.landclub;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
    @Test
    public void splashLayoutInflatesWithTheAppName() {
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup splash = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.welcome, null);
        // The cast and the assertion both depend on the name text being child 0 of the layout's
        // root.
        TextView name = (TextView) splash.getChildAt(0);
        assertEquals(context.getString(R.string.app_name), name.getText().toString());
    }
}
