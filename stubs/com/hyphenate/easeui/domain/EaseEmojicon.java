// Stand-in for the Easemob UI kit's EaseEmojicon: one emoji, its text code (e.g. "[:D]") and an
// optional drawable resource (0: EaseSmileUtils draws it in code).
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private int icon;
    private String emojiText;
    private String identityCode;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
