/*
 * Edits a list of picture-and-text entries, where each row binds one RequestFileRecord to a cover
 * image, a description EditText and a delete button. Typing is written straight back into the
 * record through a TextWatcher. Which row holds keyboard focus is kept as a flag on the records,
 * so focus and cursor survive row recycling. On each bind the caller's imageTextCallBack receives
 * the row's image view, and deleting changes the static RequestFileRecordList of
 * LaunchImageTextActivity before the list is refreshed.
 */
package com.syvavel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.EaseImageUtils;
import com.syvavel.activity.dynamic.LaunchImageTextActivity;
import com.syvavel.bean.dynamic.RequestFileRecord;
import com.syvavel.landclub.R;
import com.syvavel.utils.SysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传多图多字的ListView的Adapter
 */
public class ImageTextAdapter extends BaseAdapter {


	List<Map<Integer, String>> contentMapList = new ArrayList<>();
	private List<RequestFileRecord> datas;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Receives every row's cover ImageView and position on each getView, before this adapter sets
	 * the image.
	 */
	public imageTextCallBack itCallBack;


	public ImageTextAdapter(List<RequestFileRecord> datas, Context context,
							imageTextCallBack itCallBack) {

		this.datas = datas;

		this.context = context;
		this.itCallBack = itCallBack;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绑定图片控件时的回调
	 */
	public interface imageTextCallBack {
		void setitem(ImageView view, int position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.imagetext_item, null);
			viewHolder.content = (EditText) convertView
					.findViewById(R.id.imageTextItem_content);
			viewHolder.imgCover = (ImageView) convertView
					.findViewById(R.id.imageTextTtem_icon);
			viewHolder.imgDelete = (ImageView) convertView
					.findViewById(R.id.imageTextItem_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		itCallBack.setitem(viewHolder.imgCover, position);

		final RequestFileRecord bean = datas.get(position);

		// A record with no path shows the placeholder drawable. Otherwise the file is decoded
		// scaled to the screen size from SysEnv on every bind.
		if (bean.getPath() == null) {
			viewHolder.imgCover.setImageResource(R.drawable.pictures_no);

		} else {
			Bitmap bitmap = EaseImageUtils.decodeScaleImage(bean.getPath(),
					SysEnv.SCREEN_WIDTH, SysEnv.SCREEN_HEIGHT);
			viewHolder.imgCover.setImageBitmap(bitmap);
		}

		// 防止重复添加文本监听器
		if (viewHolder.content.getTag() instanceof TextWatcher) {
			viewHolder.content
					.removeTextChangedListener((TextWatcher) viewHolder.content.getTag());
		}
		// Empty or null descriptions load as "", so a recycled row never shows leftover text.
		if (TextUtils.isEmpty(bean.getDescribe())) {
			viewHolder.content.setText("");
		} else {
			viewHolder.content.setText(bean.getDescribe());
		}

		// 控制文本焦点
		if (bean.isFocus()) {
			if (!viewHolder.content.isFocused()) {
				viewHolder.content.requestFocus();
			}
			// 重新获取焦点后将光标移至文字末尾
			CharSequence text = bean.getDescribe();
			viewHolder.content.setSelection(TextUtils.isEmpty(text) ? 0
					: text.length());
		} else {
			if (viewHolder.content.isFocused())
				viewHolder.content.clearFocus();
		}
		final ViewHolder holder = viewHolder;

		viewHolder.content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On finger lift the touched row becomes the only focused record. Returning false
				// leaves the EditText to handle the touch itself, cursor placement included.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isFocus = bean.isFocus();
					check(position);
					if (!isFocus) {
						if (!holder.content.isFocused()) {

							holder.content.requestFocus();
							holder.content.onWindowFocusChanged(true);
						}
					}
				}
				return false;
			}
		});

		// Writes into the bean captured for this bind. Clearing the text stores null rather than
		// "", matching the isEmpty checks above.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(s)) {
					bean.setDescribe(null);
				} else {
					bean.setDescribe(String.valueOf(s));
				}
			}
		};
		viewHolder.content.addTextChangedListener(watcher);
		// Kept in the tag so the next bind of this row can remove it.
		viewHolder.content.setTag(watcher);

		viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("你确定要删除该条图文内容吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The position captured at bind time is removed from the
										// static list, and the list is redrawn from datas.
										if (LaunchImageTextActivity.RequestFileRecordList.size() > 1) {
											LaunchImageTextActivity.RequestFileRecordList.remove(position);
											notifyDataSetChanged();

											dialog.dismiss();
										} else if (LaunchImageTextActivity.RequestFileRecordList.size() == 1) {
											// With one entry left, it is replaced by a new empty
											// record, so the static list keeps exactly one entry
											// instead of becoming empty.
											LaunchImageTextActivity.RequestFileRecordList.clear();

											RequestFileRecord rfr = new RequestFileRecord();
											LaunchImageTextActivity.RequestFileRecordList
													.add(rfr);
											notifyDataSetChanged();
											dialog.dismiss();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});

		return convertView;
	}

	/**
	 * 焦点
	 *
	 * @param position
	 */
	private void check(int position) {

		// Clears every flag before setting one, so only the record at position is marked focused.
		for (RequestFileRecord record : datas) {
			record.setFocus(false);
		}
		datas.get(position).setFocus(true);
	}

	class ViewHolder {
		EditText content;
		ImageView imgCover;
		ImageView imgDelete;
	}

}
