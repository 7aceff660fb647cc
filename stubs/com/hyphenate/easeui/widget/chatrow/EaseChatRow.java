// Stand-in for the Easemob UI kit's EaseChatRow: the base of a chat list row (a vertical
// LinearLayout, built in code). It shows the message time, lets the subclass inflate and bind its
// own views, supplies a send progress bar, a failed-send mark and a percentage label when the
// subclass's layout has none, and hands a tap on the row to the list's click listener or onBubbleClick.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.util.DateUtils;

import java.util.Date;

public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected String currentUserHeadImage;
    protected String toChatUserHeadImage;

    protected TextView timeStampView;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView percentageView;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        int pad = dp(6);
        setPadding(pad, pad, pad, pad);
        timeStampView = new TextView(context);
        timeStampView.setTextColor(Color.GRAY);
        timeStampView.setTextSize(12);
        timeStampView.setGravity(Gravity.CENTER);
        addView(timeStampView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onInflatView();
        onFindViewById();
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(dp(20), dp(20)));
        }
        if (statusView == null) {
            statusView = new ImageView(context);
            statusView.setImageResource(android.R.drawable.stat_notify_error);
            statusView.setVisibility(GONE);
            addView(statusView, new LayoutParams(dp(20), dp(20)));
        }
        if (percentageView == null) {
            percentageView = new TextView(context);
            percentageView.setVisibility(GONE);
            addView(percentageView);
        }
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(EaseChatRow.this.message);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(EaseChatRow.this.message)) {
                    onBubbleClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(EaseChatRow.this.message);
                }
                return true;
            }
        });
    }

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter,
                       String currentUserHeadImage, String toChatUserHeadImage) {
        this(context, message, position, adapter);
        this.currentUserHeadImage = currentUserHeadImage;
        this.toChatUserHeadImage = toChatUserHeadImage;
    }

    /** Binds the row to a message: the time shows unless the message before is within a minute. */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        Object prev = position > 0 ? adapter.getItem(position - 1) : null;
        if (prev instanceof EMMessage && Math.abs(message.getMsgTime() - ((EMMessage) prev).getMsgTime()) < 60000) {
            timeStampView.setVisibility(GONE);
        } else {
            timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timeStampView.setVisibility(VISIBLE);
        }
        onSetUpView();
    }

    /** Updates the row (onUpdateView, on the main thread) when sending its message ends. */
    protected void setMessageSendCallback() {
        final Handler main = new Handler(Looper.getMainLooper());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView(main);
            }

            @Override
            public void onError(int code, String error) {
                updateView(main);
            }

            @Override
            public void onProgress(final int progress, String status) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        percentageView.setText(progress + "%");
                    }
                });
            }
        });
    }

    private void updateView(Handler main) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Inflates (or builds) the row's own views into this row. */
    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /** Shows the current message in the row's views. */
    protected abstract void onSetUpView();

    /** Called when the message's send status changed. */
    protected abstract void onUpdateView();

    /** A tap on the row that the list's click listener did not take. */
    protected abstract void onBubbleClick();
}
