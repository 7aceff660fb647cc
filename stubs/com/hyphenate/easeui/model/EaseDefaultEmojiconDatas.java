// Stand-in for the Easemob UI kit's EaseDefaultEmojiconDatas: the default emojis, each a text code
// that EaseSmileUtils turns into a picture drawn in code.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;

public class EaseDefaultEmojiconDatas {
    /** The text codes, in menu order. */
    public static final String[] CODES = {
            "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]", "[:(]",
            "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]",
            "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]",
            "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]"};

    public static EaseEmojicon[] getData() {
        EaseEmojicon[] data = new EaseEmojicon[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            data[i] = new EaseEmojicon(0, CODES[i]);
        }
        return data;
    }
}
