package com.syvavel.fragment.chat.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.syvavel.landclub.R;

import java.util.Arrays;
import java.util.List;

/**
 * The chat's expression group: the default emojis, each with an identity code "em_1001",
 * "em_1002", ... in menu order, under the ee_1 tab icon. Built once.
 */
public class EmojiconExampleGroupData {

	private static EaseEmojiconGroupEntity data;

	public static synchronized EaseEmojiconGroupEntity getData() {
		if (data == null) {
			List<EaseEmojicon> emojicons = Arrays.asList(EaseDefaultEmojiconDatas.getData());
			for (int i = 0; i < emojicons.size(); i++) {
				emojicons.get(i).setIdentityCode("em_" + (1001 + i));
			}
			data = new EaseEmojiconGroupEntity(R.drawable.ee_1, emojicons);
		}
		return data;
	}
}
