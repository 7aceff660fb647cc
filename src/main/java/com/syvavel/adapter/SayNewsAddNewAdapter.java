/*
 * Shows the picked pictures as 80dp square, center-cropped thumbnails, each built fresh in getView
 * inside a frame with 4dp padding and a 20dp see-through "×" in its top right corner. The "×"
 * removes nothing itself. It hands the row position to the callback set through initInterface, so
 * the owning screen must drop the entry and redraw. With no callback set, taps do nothing.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.landclub.R;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.ToolUnit;

import java.util.List;

/**
 * The picked pictures of a short post, each a square thumbnail with a "×" that asks the screen
 * to drop it (deleteImageCallback.index(position)).
 */
public class SayNewsAddNewAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Kept as the given list, not copied, so changes made by the owner show up after
	 * notifyDataSetChanged.
	 */
	private final List<ImageItem> items;
	private deleteImageCallback callback;

	public SayNewsAddNewAdapter(Context context, List<ImageItem> items) {
		this.mContext = context;
		this.items = items;
	}

	/**
	 * Can be called before or after rows exist, because each click reads the field only when
	 * tapped.
	 */
	public void initInterface(deleteImageCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem, which has no null check, is not reached for
		// it.
		return items == null ? 0 : items.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int side = ToolUnit.dipTopx(80);
		// convertView is ignored, so every call builds new views for the row.
		FrameLayout frame = new FrameLayout(mContext);
		frame.setPadding(ToolUnit.dipTopx(4), ToolUnit.dipTopx(4), ToolUnit.dipTopx(4), ToolUnit.dipTopx(4));

		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A picture with no bitmap shows the pictures_no drawable instead.
		if (getItem(position).getBitmap() != null) {
			image.setImageBitmap(getItem(position).getBitmap());
		} else {
			image.setImageResource(R.drawable.pictures_no);
		}
		frame.addView(image, new FrameLayout.LayoutParams(side, side));

		TextView delete = new TextView(mContext);
		delete.setText("×");
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(0x99000000);
		delete.setGravity(Gravity.CENTER);
		int button = ToolUnit.dipTopx(20);
		frame.addView(delete, new FrameLayout.LayoutParams(button, button, Gravity.TOP | Gravity.RIGHT));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// position is captured when the row is built, and rows are rebuilt on each
					// redraw, so the index stays in step with the list.
					callback.index(position);
				}
			}
		});
		return frame;
	}

	/** The screen that drops a picked picture by its position. */
	public interface deleteImageCallback {
		void index(int index);
	}
}
