/*
 * Shows a header area that turns on a gesture and a news list loaded over HTTP. On view creation,
 * it queues a Volley GET to a fixed URL, parses the reply with Gson into Data entries and sets a
 * new NewsAdapter on the list. A turn gesture starts a rotation on the header image and moves an
 * index through three drawables. The animation's time callback swaps in the new bitmap after the
 * midpoint. Pull-to-refresh waits one second, fires the request again and marks the refresh
 * complete.
 */
package com.syvavel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.adapter.NewsAdapter;
import com.syvavel.databean.Data;
import com.syvavel.databean.Root;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.RotateAnimation;
import com.syvavel.utils.ToolToast;
import com.syvavel.view.utils.PersonalScrollView;
import com.syvavel.view.utils.ScrollListView;

import java.util.List;

public class NewsFragment extends Fragment implements RotateAnimation.InterpolatedTimeListener,
		PersonalScrollView.onTurnListener, ScrollListView.IReflashListener {

	public static final String TAG = NewsFragment.class.getSimpleName();
	View view;
	private PersonalScrollView personalScrollView;
	private ImageView iv_personal_bg;
	private View line_up;
	private ImageView image_header;
	private int current_id;
	/**
	 * Three header images cycled by current_id.
	 */
	private int[] drawable_id = { R.drawable.default_user_hole, R.drawable.default_artist_hole,
			R.drawable.default_user_hole_information };
	private ScrollListView news_listView;
	NewsAdapter newsAdapter;
	CommonAdapter<Data> Url_Adapter;
	List<Data> dataList;

	/**
	 * @Description: 创建当前的碎片对象(创建首页的接口)
	 * @return NewsFragment
	 */
	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news, null);
		super.onCreate(savedInstanceState);
		// initView must run first, since it finds the views that the next two calls use.
		initView();
		personalScrollView.setImageView(iv_personal_bg);
		personalScrollView.setLine_up(line_up);
		return view;
	}

	public void onTurn() {

		RotateAnimation animation = new RotateAnimation();
		animation.setFillAfter(true);
		animation.setInterpolatedTimeListener(this);
		image_header.startAnimation(animation);
		// The index moves 0, 1, 2 and back to 0; it advances right after the animation starts, so
		// the later bitmap swap shows the next image.
		if (current_id < drawable_id.length - 1) {
			current_id++;
		} else {
			current_id = 0;
		}
	}

	@SuppressWarnings("deprecation")
	public void interpolatedTime(float interpolatedTime) {
		// The image is replaced only after the animation's midpoint, so the first half still shows
		// the old picture.
		if (interpolatedTime > 0.5) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable_id[current_id]);
			image_header.setImageBitmap(bitmap);
		}
	}

	protected void initView() {

		// The request is queued before the list view is found; Volley delivers the response on the
		// main thread later, when news_listView is already set.
		volleyGet();
		personalScrollView = (PersonalScrollView) view.findViewById(R.id.personalScrollView);
		iv_personal_bg = (ImageView) view.findViewById(R.id.iv_personal_bg);
		line_up = (View) view.findViewById(R.id.line_up);

		image_header = (ImageView) view.findViewById(R.id.image_header);
		personalScrollView.setTurnListener(this);
		news_listView = (ScrollListView) view.findViewById(R.id.news_listView);
		// The list view acts as its own scroll listener.
		news_listView.setOnScrollListener(news_listView);
		news_listView.setInterface(this);
	}

	private void volleyGet() {
		String URL = "http://www.imooc.com/api/teacher?type=4&num=30";
		StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

			public void onResponse(String jsonString) {
				Gson gson = new Gson();
				Root root = gson.fromJson(jsonString, Root.class);
				// A null parse result, such as from an empty body, is ignored and the list keeps
				// its current adapter.
				if (root != null) {
					dataList = root.getData();
					ShowInfo();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ToolToast.showShort(error.toString());
			}
		});
		// The tag lets the shared queue cancel this request by tag.
		request.setTag("stringPost");
		MyApplication.getHttpQueues().add(request);
	}

	protected void ShowInfo() {
		// A new adapter is built for every response, replacing the list's contents rather than
		// appending.
		news_listView.setAdapter(newsAdapter = new NewsAdapter(dataList, getActivity(),news_listView));
	}

	public void onReflash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				volleyGet();
				// Refresh is marked complete as soon as the request is queued, not when its
				// response arrives.
				news_listView.reflashComplete();
			}
		}, 1000);
	}

	@Override
	public void onReflashMore() {

	}

}
