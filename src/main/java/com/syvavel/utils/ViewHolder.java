package com.syvavel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syvavel.landclub.R;
import com.syvavel.view.utils.MyEditText;

/**
 * Row holder for adapter views. It inflates a layout once, stores itself as the row's tag, and
 * caches child views by id, so findViewById runs once per id per row.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	private final SparseArray<ImageLoader.ImageContainer> mImageRequests = new SparseArray<ImageLoader.ImageContainer>();
	/**
	 * These are shared by every holder and created lazily in get(). setImageByUrl relies on get()
	 * having already run.
	 */
	static ImageLoader loader;
	static BitmapCache bitmapCache;
	Context c;
	private static String TEXTBUG = "textbug";

	/**
	 * attachToRoot is false, so the parent only supplies layout params; the returned view is
	 * attached by the caller.
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
					   int position) {
		this.mViews = new SparseArray<View>();
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView,
								 ViewGroup parent, int layoutId, int position) {
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		if (loader == null) {
			loader = new ImageLoader(MyApplication.getHttpQueues(),
					bitmapCache);
		}
		// A reused convertView returns its existing holder with its position updated, so
		// getPosition reports the current position. The tag must be a ViewHolder, or the cast
		// throws ClassCastException.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// Only views that are found get cached, so a missing id returns null and is looked up
		// again on the next call. The cast is unchecked, so a wrong target type fails at the
		// caller's assignment.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			if(view!=null)
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 设置文本内容,传一个id
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		if (view != null) {
			// Both null and "" are displayed as empty text.
			view.setText(TextUtils.isEmpty(text) ? "" : text);
		}
		return this;
	}

	public ViewHolder setEditText(int viewId, String text) {
		EditText editText = getView(viewId);
		if (editText != null) {
			editText.setText(text);
		}
		return this;
	}

	/**
	 * 点击事件
	 * 
	 * @param viewId
	 * @param onClickListener
	 * @return
	 */
	public ViewHolder setOnClick(int viewId, View.OnClickListener onClickListener) {
		View view = getView(viewId);

		if (view != null) {
			view.setOnClickListener(onClickListener);
		}
		return this;
	}

	/**
	 * 设置可见
	 * @param viewId
	 * @param v
	 * @return
	 */
	public ViewHolder setCanVisible(int viewId, int v) {
		View view = getView(viewId);
		if (view != null) {
			view.setVisibility(v);
		}
		return this;
	}

	/**
	 * 设置TextView的文字颜色
	 * 
	 * @param viewId
	 * @param color
	 * @return
	 */
	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		if (view != null) {
			view.setTextColor(color);
		}
		return this;

	}

	public ViewHolder addTextChangedListener(int viewId,
			TextWatcher textWatcher) {
		MyEditText view = getView(viewId);
		if (view != null) {
			// Each call adds another watcher, and a recycled row keeps the watchers added earlier.
			// Passing null calls clearTextChangeListeners instead. The view must be a MyEditText.
			if (textWatcher != null) {
				view.addTextChangedListener(textWatcher);
			} else {
				view.clearTextChangeListeners();
			}
		}

		return this;
	}

	/**
	 * 焦点改变的监听
	 * 
	 * @param viewId
	 * @param onfocus
	 * @return
	 */
	public ViewHolder setOnFoucousListener(int viewId,
			View.OnFocusChangeListener onfocus) {
		MyEditText view = (MyEditText) getView(viewId);
		if (view != null) {
			view.setOnFocusChangeListener(onfocus);
		}

		return this;
	}

	/**
	 * 进度条
	 * 
	 * @param viewId
	 * @param num
	 * @return
	 */
	public ViewHolder setProgress(int viewId, int num) {
		ProgressBar view = getView(viewId);
		if (view != null) {
			view.setProgress(num);
		}

		return this;
	}

	/**
	 * 设置进度条的背景图片
	 * 
	 * @param viewId
	 * @param d
	 *            能用到的资源
	 * @return
	 */

	public ViewHolder setProgressDrawable(int viewId, Drawable d) {
		ProgressBar view = getView(viewId);
		if (view != null) {
			view.setProgressDrawable(d);
		}

		return this;
	}

	/**
	 * set背景
	 * 
	 * @param viewId
	 * @param BackId
	 *            ：背景资源
	 * @return
	 */
	public ViewHolder setTextBackGround(int viewId, int BackId) {
		TextView view = getView(viewId);
		if (view != null) {
			view.setBackgroundResource(BackId);
		}
		return this;
	}

	/**
	 * set背景
	 * 
	 * @param viewId
	 * @param BackId
	 * @return
	 */
	public ViewHolder setTextBackGroundColor(int viewId, int BackId) {
		TextView view = getView(viewId);
		if (view != null) {
			view.setBackgroundColor(BackId);
		}
		return this;
	}

	/**
	 * Button的背景
	 * 
	 * @param viewId
	 * @param color
	 * @return
	 */
	public ViewHolder setButtonBackground(int viewId, int color) {
		Button button = (Button) getView(viewId);
		if (button != null) {
			// The color parameter is passed as a drawable resource id, not as a color value.
			button.setBackgroundResource(color);
		}

		return this;
	}

	/**
	 * RadioButton的选择状态
	 * 
	 * @param viewId
	 * @param state
	 * @return ：true:选中
	 */
	public ViewHolder setRadioButtonState(int viewId, boolean state) {
		RadioButton radiobutton = (RadioButton) getView(viewId);
		if (radiobutton != null) {
			radiobutton.setChecked(state);
		}

		return this;
	}

	/**
	 * 设置imageView的资源
	 * 
	 * @param viewId
	 * @param drawableId
	 * @return
	 */

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = (ImageView) getView(viewId);
		// Unlike the setters above, there is no null check here, so a missing id throws
		// NullPointerException.
		view.setImageResource(drawableId);

		return this;
	}

	/**
	 * 设置imageView的bitmap
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageBitmap(bm);

		return this;
	}

	/**
	 * 通过Volley的ImageLoader加载网络图片
	 * 
	 * @param viewId
	 * @param url
	 * @return
	 */
	public ViewHolder setImageByUrl(int viewId, final String url) {
		// 普通图片的加载
		final ImageView image = (ImageView) getView(viewId);
		// The placeholder is set before loading so a recycled row does not keep showing its
		// previous image. The listener's default id of 0 leaves this placeholder in place while
		// waiting, and pictures_no is also shown on error.
		image.setImageResource(R.drawable.pictures_no);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, 0,
				R.drawable.pictures_no);
		ImageLoader.ImageContainer previous = mImageRequests.get(viewId);
		if (previous != null) {
			previous.cancelRequest();
		}
		mImageRequests.put(viewId, loader.get(url, listener));

		return this;

	}

	public int getPosition() {
		return mPosition;
	}

}
