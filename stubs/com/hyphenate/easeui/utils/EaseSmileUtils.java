// Stand-in for the Easemob UI kit's EaseSmileUtils: turns the emoji codes in a text (see
// EaseDefaultEmojiconDatas) into image spans; each emoji is a coloured disc drawn in code.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;

public class EaseSmileUtils {
    private static final String[] CODES = EaseDefaultEmojiconDatas.CODES;

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        String s = spannable.toString();
        for (int i = s.indexOf('['); i >= 0; i = s.indexOf('[', i + 1)) {
            for (String code : CODES) {
                if (s.startsWith(code, i)) {
                    int end = i + code.length();
                    if (spannable.getSpans(i, end, ImageSpan.class).length == 0) {
                        spannable.setSpan(new ImageSpan(getEmojiDrawable(code, size), ImageSpan.ALIGN_BOTTOM),
                                i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    i = end - 1;
                    break;
                }
            }
        }
        return spannable;
    }

    /** The picture of one emoji code: a disc of its own colour, sizePx across. */
    public static Drawable getEmojiDrawable(String code, int sizePx) {
        int index = 0;
        while (index < CODES.length && !CODES[index].equals(code)) {
            index++;
        }
        ShapeDrawable d = new ShapeDrawable(new OvalShape());
        d.getPaint().setColor(Color.HSVToColor(new float[]{index * 360f / CODES.length, 0.65f, 0.95f}));
        d.setIntrinsicWidth(sizePx);
        d.setIntrinsicHeight(sizePx);
        d.setBounds(0, 0, sizePx, sizePx);
        return d;
    }
}
