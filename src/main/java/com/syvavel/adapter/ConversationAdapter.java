/*
 * Binds conversation summaries to rows: avatar, nickname, an unread-count badge, the last message
 * time, and the last message text with emoticons rendered. Avatars load through Universal Image
 * Loader with display options built from the default icon. Rows are recycled through a ViewHoder
 * stored in the view tag, so the views are looked up by id only when no convertView is given.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.message.MessageUserBean;
import com.syvavel.landclub.R;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.view.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会话adapter
 * 
 */
@SuppressWarnings("rawtypes")
public class ConversationAdapter extends BaseAdapter {
	private Context mContext;
	
	public ConversationAdapter(Context context) {
		this.mContext=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageUserBean bean = (MessageUserBean) getItem(position);
		ViewHoder viewHoder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_item, null);
			viewHoder = new ViewHoder();
			viewHoder.mImgUserPhoto = (RoundImageView) convertView
					.findViewById(R.id.imgUserPhoto);
			viewHoder.mTvLastMessage = (TextView) convertView
					.findViewById(R.id.tvLastMessage);
			viewHoder.mTvLastMessageTime = (TextView) convertView
					.findViewById(R.id.tvLastMessageTime);
			viewHoder.mTvMessageCount = (TextView) convertView
					.findViewById(R.id.tvMessageCount);
			viewHoder.mTvUserNickName = (TextView) convertView
					.findViewById(R.id.tvUserNickName);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		// An empty photo path sets the default icon directly, which also replaces the image left
		// on a recycled row.
		if (!TextUtils.isEmpty(bean.getPhotoPath())) {
			// Address is the fixed storage prefix, then the photo path, then a fixed suffix.
			String aliyun_url = "http://image-storage.example/" + bean.getPhotoPath()
					+ "@1l_1e_1pr_200w_200h_1c_.jpg";// 小图
			ImageLoader.getInstance().displayImage(aliyun_url,
					viewHoder.mImgUserPhoto,
					BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
		} else {
			viewHoder.mImgUserPhoto.setImageResource(R.drawable.user_icon);
		}

		// An empty nickname falls back to a fixed placeholder text.
		viewHoder.mTvUserNickName.setText(TextUtils.isEmpty(bean.getNickName())?"暂无昵称" : bean.getNickName());
		// The badge shows only for a positive count, so 3 shows "3". Zero or a negative count
		// hides it, which also matters for recycled rows.
		if (bean.getUnreadMsgCount() > 0) {
			viewHoder.mTvMessageCount.setVisibility(View.VISIBLE);
			viewHoder.mTvMessageCount.setText(bean.getUnreadMsgCount() + "");
		} else {
			viewHoder.mTvMessageCount.setVisibility(View.GONE);
		}

		// The time string is shown as given, with no formatting here.
		viewHoder.mTvLastMessageTime.setText(bean.getLastMessageTime());
		// EaseSmileUtils turns the emoticon codes in the last message into images.
		Spannable span = EaseSmileUtils.getSmiledText(mContext,
				bean.getLastMessage());
		viewHoder.mTvLastMessage.setText(span);
		return convertView;
	}

	public class ViewHoder {
		public TextView mTvMessageCount, mTvLastMessage, mTvLastMessageTime,
				mTvUserNickName;
		public RoundImageView mImgUserPhoto;
	}
}
