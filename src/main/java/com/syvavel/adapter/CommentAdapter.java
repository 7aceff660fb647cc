/*
 * Renders comments on a dynamic post with avatar, nickname, friendly time and emoticon text, and
 * lets the current user delete their own comments. A reply gets a prefix with the target's name
 * made clickable. Tapping an avatar, a nickname or that name opens MemberDetailActivity with the
 * member id. Deletion goes through a confirm dialog held in a shared field and posts the session
 * and comment id to the CommentDelete service. On success it removes the row at the bound
 * position.
 */
package com.syvavel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.bean.dynamic.ResponseComment;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.RoundImageView;
import com.syvavel.view.utils.TextViewFixTouchConsume;

import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Gson gson = new Gson();
	private static final String CommentDeleteUrl = PreferencesUtil
			.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/CommentDelete";
	private Context mComtext;
	/**
	 * Shared between the delete click handler and deleteComment's callback, so the callback can
	 * close the dialog that the last tap opened.
	 */
	private Dialog dialog;

	public CommentAdapter(Context context) {
		mComtext = context;
		inflater = LayoutInflater.from(mComtext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {

			final ResponseComment comment = (ResponseComment) getItem(position);
			if (convertView == null) {
				view = inflater.inflate(R.layout.dynamic_comment_item, null);
				ViewHolder holder = new ViewHolder();
				holder.tvContent = (TextViewFixTouchConsume) view
						.findViewById(R.id.tvContent);
				holder.tvUserNickName = (TextView) view
						.findViewById(R.id.tvUserNickName);
				holder.tvCreateTime = (TextView) view
						.findViewById(R.id.tvCreateTime);
				holder.userPhoto = (RoundImageView) view
						.findViewById(R.id.userPhoto);
				holder.tvDeleteComment = (TextView) view
						.findViewById(R.id.tvDeleteComment);
				view.setTag(holder);
			} else {
				view = convertView;
			}
			// Read back from the tag in both branches, so a recycled row reuses the holder made
			// when it was first inflated.
			ViewHolder holder = (ViewHolder) view.getTag();
			// An empty head path shows the default icon. Otherwise Glide loads the image with the
			// default icon as placeholder, using the application instance rather than the
			// adapter's context.
			if (TextUtils.isEmpty(comment.getCreatorHeadPath())) {
				holder.userPhoto.setImageResource(R.drawable.user_icon);
			} else {
				// Image address is the fixed storage prefix, then the head path, then a fixed
				// suffix.
				String aliyun_url = "http://image-storage.example/"
						+ comment.getCreatorHeadPath()
						+ "@1l_1e_1pr_200w_200h_1c_.jpg";
				Glide.with(MyApplication.getInstance()).load(aliyun_url)
						.centerCrop().placeholder(R.drawable.user_icon)
						.crossFade().into(holder.userPhoto);
			}
			// Listeners are set again on every bind, replacing those from the row's previous item,
			// so each click uses this position's comment.
			holder.userPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoMemberDetailActivity(comment.getCreatorID());
				}
			});
			holder.tvUserNickName.setText(comment.getCreatorName());
			holder.tvUserNickName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoMemberDetailActivity(comment.getCreatorID());
				}
			});

			holder.tvCreateTime.setText(DateUtil.friendlyFormat(comment
					.getCreateTime()));
			// An empty target id means a plain comment; otherwise the comment is a reply to
			// another member.
			if (TextUtils.isEmpty(comment.getTargetID())) {
				holder.tvContent.setText(EaseSmileUtils.getSmiledText(mComtext,
						comment.getContent()));
			} else {
				// Reply text is the 回复 prefix, a space, the target name, a space and then the
				// content.
				String content = "回复 " + comment.getTargetName() + " "
						+ comment.getContent();
				Spannable span = EaseSmileUtils.getSmiledText(mComtext, content);
				SpannableStringBuilder builder = new SpannableStringBuilder(
						span);
				// The clickable span covers the target name, starting at index 3 just after the
				// three-character prefix. For example, a four-character name covers indices 3 up
				// to, but not including, 7.
				builder.setSpan(
						new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// The name is drawn in the app's green, without an underline.
								ds.setColor(mComtext.getResources().getColor(
										R.color.mygreen1));
								ds.setUnderlineText(false);

							}

							@Override
							public void onClick(View widget) {
								gotoMemberDetailActivity(comment.getTargetID());
							}
						}, 3, 3 + comment.getTargetName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvContent.setText(builder);
				// This movement method is what lets the span receive clicks.
				holder.tvContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
						.getInstance());
			}
			// Delete is offered only when the logged-in user id equals the comment's creator id.
			// The else branch hides it again on recycled rows that showed it before.
			if (PreferencesUtil.getUserId().equals(comment.getCreatorID())) {
				holder.tvDeleteComment.setVisibility(View.VISIBLE);
				holder.tvDeleteComment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView view = (TextView) v;
						RelativeLayout dialogView = (RelativeLayout) inflater
								.inflate(R.layout.delete_comment_dialog, null);
						// Stored in the field so deleteComment's callback can dismiss it; a later
						// tap replaces it.
						dialog = ToolAlert.dialog(mComtext, dialogView);
						// The view with id tvCancel is relabelled as the confirm button and starts
						// the deletion; tvNotCancel only closes the dialog.
						TextView btnOK = (TextView) dialogView
								.findViewById(R.id.tvCancel);
						btnOK.setText("确认");
						btnOK.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// position is the one captured when this row was bound.
								deleteComment(comment.getID(), position);
							}
						});
						TextView btnCancel = (TextView) dialogView
								.findViewById(R.id.tvNotCancel);
						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				});
			} else {
				holder.tvDeleteComment.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any binding error is logged, and the view is returned as it stands.
			e.printStackTrace();

		}
		return view;

	}

	/**
	 * Builds a centred TextView of text size 14 showing msg.
	 */
	public TextView getTextView(String msg) {
		TextView tv = new TextView(mComtext);
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return tv;

	}

	/**
	 * Sends session and commentID to CommentDelete. The reply is parsed as ResponseDynamicList
	 * only to read IsSuccess and PromptText.
	 */
	private void deleteComment(String id, final int position) {
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("commentID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(CommentDeleteUrl, param);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json,
						ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								// Only IsSuccess decides the outcome here; resultType is not
								// checked.
								if (root.IsSuccess) {
									// Removes the row and refreshes the list before closing the
									// dialog. On failure the dialog stays open and the prompt text
									// is toasted.
									removeItem(position);
									notifyDataSetChanged();
									dialog.dismiss();
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});

			}
		});
	}

	/**
	 * Starts MemberDetailActivity from the adapter's context, passing the id in the memberId
	 * extra.
	 */
	public void gotoMemberDetailActivity(String id) {
		Intent intent = new Intent(mComtext, MemberDetailActivity.class);
		intent.putExtra("memberId", id);
		mComtext.startActivity(intent);
	}

	class ViewHolder {
		public TextViewFixTouchConsume tvContent;
		public TextView tvUserNickName;
		public TextView tvCreateTime;
		public TextView tvDeleteComment;
		public RoundImageView userPhoto;
	}

}
