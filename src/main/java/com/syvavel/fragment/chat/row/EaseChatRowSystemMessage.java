/*
 * Shows one system-message chat row and opens a related screen when it is tapped. Setup picks a
 * received or sent layout by message direction and fills the subject and description from message
 * attributes. It stores the integer "SystemMsgCategory" in forwordType, then shows the send status
 * for outgoing rows or sends a read ack for incoming ones. onBubbleClick switches on that stored
 * category, so setup must run first. Until then forwordType is 0, which matches no case, so a tap
 * does nothing. Most categories pass the "SystemMsgRelateID" attribute (empty string if absent) as
 * an extra to the target activity.
 */
package com.syvavel.fragment.chat.row;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.jointcoach.UserJointActivity;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.fitnessrecord.activity.ApptSelectApptMyDetailActivity;
import com.syvavel.fitnessrecord.activity.FRDetailActivity;
import com.syvavel.fitnessrecord.activity.FSPlanActivity;
import com.syvavel.landclub.MainActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.AddCourseActivity;
import com.syvavel.landclub.coach.OpenCourseForCoachActivity;
import com.syvavel.landclub.coach.OpenCourseForJoinActivity;
import com.syvavel.utils.PreferencesUtil;

public class EaseChatRowSystemMessage extends EaseChatRow {

	/**
	 * Category copied from the message in onSetUpView and read only by onBubbleClick. It stays 0
	 * when the attribute is absent or setup throws before reading it.
	 */
	private int forwordType;

	private TextView mTvSystemMessageContent;

	private TextView mTvSystemMessageDesc;

	public EaseChatRowSystemMessage(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	public EaseChatRowSystemMessage(Context context, EMMessage message, int position, BaseAdapter adapter, String currentUserHeadImage, String toChatUserHeadImage) {
		super(context, message, position, adapter, currentUserHeadImage, toChatUserHeadImage);
	}

	@Override
	protected void onInflatView() {
		// Only RECEIVE gets the received layout; any other direction falls to the sent layout.
		// Both layouts must define the two text view ids looked up below.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_cancel_joint_message
				: R.layout.ease_row_sent_cancel_joint, this);
	}

	@Override
	protected void onFindViewById() {
		mTvSystemMessageContent = (TextView) findViewById(R.id.tvSystemMessageContent);
		mTvSystemMessageDesc = (TextView) findViewById(R.id.tvSystemMessageDesc);
	}

	@Override
	public void onSetUpView() {
		// The finally block runs handleTextMessage even when the catch returns early, so the
		// status views and the read ack are handled even if reading attributes throws.
		try {
			// The default keeps a missing subject from aborting setup; the empty subject view is
			// collapsed below.
			String content = message.getStringAttribute("SystemMsgSubject", "");
			Spannable span = EaseSmileUtils.getSmiledText(context, content);
			// The description is set even when empty; only the subject view is collapsed.
			String describeContent = message.getStringAttribute("ChatTextMsg", "");
			mTvSystemMessageDesc.setText(describeContent);
			mTvSystemMessageContent.setText(span, TextView.BufferType.SPANNABLE);
			// Visibility is set in both branches, so each setup call fully sets this view's
			// visibility rather than keeping an earlier state.
			if (TextUtils.isEmpty(content)) {
				mTvSystemMessageContent.setVisibility(GONE);
			} else  {
				mTvSystemMessageContent.setVisibility(VISIBLE);
			}

			// The default of 0 matches no click case, so a message without a category is not
			// clickable.
			forwordType = message.getIntAttribute("SystemMsgCategory", 0);

		} catch (Exception e) {
			// Returning here skips the category read, but the finally block still runs.
			return;
		} finally {
			handleTextMessage();
		}
	}

	/**
	 * For outgoing messages, maps the send status onto the two views. CREATE and FAIL show the
	 * status view, INPROGRESS shows only the progress bar, SUCCESS hides both. For incoming
	 * messages it sends a read ack instead.
	 */
	protected void handleTextMessage() {
		if (message.direct() == EMMessage.Direct.SEND) {
			setMessageSendCallback();
			switch (message.status()) {
			case CREATE:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case FAIL:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}else {
			// Acks only one-to-one chats, not group chats. The isAcked check skips the ack for a
			// message already marked as acknowledged, so setup does not send it again for those.
			if(!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
				try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					// A failed ack is only printed, and the row still displays normally.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onUpdateView() {
		// Refreshes the whole list through the adapter rather than only this row.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
		Intent intent;
		// Open the screen that belongs to the system message category
		switch (forwordType) {
			case 2:
				if (PreferencesUtil.isCoachRole()) {
					intent = new Intent(context, OpenCourseForJoinActivity.class);
					intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
					context.startActivity(intent);
				} else {
					intent = new Intent(context, OpenCourseForJoinActivity.class);
					intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
					context.startActivity(intent);
				}
 				break;
			case 3:
				// Categories 3, 4, 24, 27 and 28 all open the same appointment detail screen with
				// the relate ID as "coachApptID".
				intent = new Intent(context, ApptSelectApptMyDetailActivity.class);
				intent.putExtra("coachApptID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 4:
				intent = new Intent(context, ApptSelectApptMyDetailActivity.class);
				intent.putExtra("coachApptID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;

			case 5:
			      // Categories 5 through 8 open the same screen and pass no extras, so the relate
			      // ID is not used.
			      intent = new Intent(context, UserJointActivity.class);
			      context.startActivity(intent);
				break;
			case 6:
				intent = new Intent(context, UserJointActivity.class);
				context.startActivity(intent);
				break;
			case 7:
				intent = new Intent(context, UserJointActivity.class);
				context.startActivity(intent);
				break;
			case 8:
				intent = new Intent(context, UserJointActivity.class);
				context.startActivity(intent);
				break;
			case 9:
			case 10:
				// Categories 9, 10 and 32 open the course editor in modify mode, passing the
				// relate ID as "courseId".
				intent = new Intent(context, AddCourseActivity.class);
				intent.putExtra("courseId", message.getStringAttribute("SystemMsgRelateID",
						""));
				intent.putExtra("isModify", true);
				context.startActivity(intent);
				break;

			case 11:
			case 12:
				// Same target and extra as category 2, keyed "startID".
				intent = new Intent(context, OpenCourseForJoinActivity.class);
				intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 13:
			case 14:
				// Categories 13/14 and 17/18 open the same comment screen; they differ only in the
				// "type" extra (SayNews here, Article below).
				String ArticleIdNews = message.getStringAttribute("SystemMsgRelateID", "");
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("ArticleId", ArticleIdNews);
				intent.putExtra("type", ResponseDynamic.SayNews);
				context.startActivity(intent);
				break;
			case 15:
			case 16:
				String ArticleIdDys = message.getStringAttribute("SystemMsgRelateID", "");
				// This screen takes the ID under "dynamicID" rather than the "ArticleId" key used
				// by the comment screen.
				intent = new Intent(context, ImageDynamicActivity.class);
				intent.putExtra("type", ResponseDynamic.ImageText);
				intent.putExtra("dynamicID", ArticleIdDys);
				context.startActivity(intent);
				break;
			case 17:
			case 18:
				String Article = message.getStringAttribute("SystemMsgRelateID", "");
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("ArticleId", Article);
				intent.putExtra("type", ResponseDynamic.Article);
				context.startActivity(intent);
				break;
			case 23:
				intent = new Intent(context, MainActivity.class);
				// Category 23 opens the main screen with "intentIndex" 4 instead of passing an ID.
				intent.putExtra("intentIndex", 4);
				context.startActivity(intent);
				break;
			case 24:
				intent = new Intent(context, ApptSelectApptMyDetailActivity.class);
				intent.putExtra("coachApptID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 25:
				String recordID = message.getStringAttribute("SystemMsgRelateID", "");
				intent = new Intent(context, FRDetailActivity.class);
				intent.putExtra("recordID", recordID);
				context.startActivity(intent);
				break;
			case 26:
				intent = new Intent(context, FSPlanActivity.class);
				// Category 26 passes a fixed "type" of 2 and no relate ID.
				intent.putExtra("type", 2);
				context.startActivity(intent);
				break;
			case 27:
				intent = new Intent(context, ApptSelectApptMyDetailActivity.class);
				intent.putExtra("coachApptID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 28:
				intent = new Intent(context, ApptSelectApptMyDetailActivity.class);
				intent.putExtra("coachApptID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 29:
				// Categories 29, 30 and 31 open the coach-side course screen with the relate ID as
				// "startID".
				intent = new Intent(context, OpenCourseForCoachActivity.class);
				intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
			  break;

			case 30:
				intent = new Intent(context, OpenCourseForCoachActivity.class);
				intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;

			case 31:
				intent = new Intent(context, OpenCourseForCoachActivity.class);
				intent.putExtra("startID", message.getStringAttribute("SystemMsgRelateID", ""));
				context.startActivity(intent);
				break;
			case 32:
				intent = new Intent(context, AddCourseActivity.class);
				intent.putExtra("courseId", message.getStringAttribute("SystemMsgRelateID",
						""));
				intent.putExtra("isModify", true);
				context.startActivity(intent);
				break;
			// Any category not listed, including 0, 1 and 19 to 22, starts nothing.
			default:
				break;
		}
	}
}
