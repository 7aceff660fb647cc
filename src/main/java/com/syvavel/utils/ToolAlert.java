package com.syvavel.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog helpers: a shown loading spinner, a shown dialog around a view, and the
 * "leave this page?" question.
 */
public class ToolAlert {

	/**
	 * A ProgressDialog already showing, with a loading message. Callers dismiss it.
	 */
	public static ProgressDialog getLoading(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the view in a dialog without a title and returns the dialog.
	 */
	public static Dialog dialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * Asks whether to leave the page; a null message asks the default question. The answer
	 * reaches leaveState: true for OK, false for cancel.
	 */
	public static void initLeaveInterface(Context context, String message,
			final LeaveCurrentPage leaveCurrentPage) {
		new AlertDialog.Builder(new ContextThemeWrapper(context,
				CommonDialogFragment.getDialogTheme()))
				.setMessage(message == null ? "内容尚未保存，确定离开当前页面吗？" : message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (leaveCurrentPage != null) {
							leaveCurrentPage.leaveState(true);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (leaveCurrentPage != null) {
							leaveCurrentPage.leaveState(false);
						}
					}
				}).create().show();
	}

	public interface LeaveCurrentPage {
		void leaveState(boolean isLeave);
	}
}
