package com.syvavel.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches an input area between the soft keyboard and an emoji panel. The emoji button shows
 * the panel in place of the keyboard, or the keyboard in place of the panel; a touch on the
 * EditText brings the keyboard back and hides the panel.
 */
public class EmotionKeyboard {

    private final InputMethodManager mInputManager;
    private View mEmotionView;
    private View mContentView;
    private EditText mEditText;

    private EmotionKeyboard(Activity activity) {
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionView = emotionView;
        return this;
    }

    /** The view holding the input area; the keyboard is closed through its window. */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    hideEmotion();
                    showSoftInput();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionShown()) {
                    hideEmotion();
                    showSoftInput();
                } else {
                    hideSoftInput();
                    mEmotionView.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    /** Starts with the panel closed, leaving the keyboard to the caller. */
    public EmotionKeyboard build() {
        hideEmotion();
        return this;
    }

    private boolean isEmotionShown() {
        return mEmotionView != null && mEmotionView.getVisibility() == View.VISIBLE;
    }

    private void hideEmotion() {
        if (mEmotionView != null) {
            mEmotionView.setVisibility(View.GONE);
        }
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        View tokenView = mEditText != null ? mEditText : mContentView;
        if (tokenView != null) {
            mInputManager.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
        }
    }
}
