package com.syvavel.view.utils;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that keeps the watchers added to it, so a recycled row can drop them all.
 */
public class MyEditText extends EditText {

    private List<TextWatcher> mWatchers;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The super constructor may add a watcher before the list exists.
        if (mWatchers == null) {
            mWatchers = new ArrayList<TextWatcher>();
        }
        mWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mWatchers != null) {
            mWatchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangeListeners() {
        if (mWatchers == null) {
            return;
        }
        for (TextWatcher watcher : new ArrayList<TextWatcher>(mWatchers)) {
            super.removeTextChangedListener(watcher);
        }
        mWatchers.clear();
    }
}
