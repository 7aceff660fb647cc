/*
 * Shows a grid of photo thumbnails built from the URL list the launching intent carries under
 * "urls", and opens a full-size pager on tap. onCreate records the screen size before calling
 * init, because init sizes the thumbnails from the width. The grid gets the suffixed thumbnail
 * URLs, while yurls keeps the plain URLs in the same order for the pager.
 */
package com.syvavel.landclub.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvavel.adapter.PhotoGridAdapter;
import com.syvavel.landclub.R;

import java.util.ArrayList;

/***
 * 相册
 */
public class AllPhotoActivity extends Activity implements
		AdapterView.OnItemClickListener , View.OnClickListener  {

	private TextView mTvHistoryBack;
	private GridView mGvPhotoView;
	private PhotoGridAdapter gridAdapter;
	private ArrayList<String> urls;
	private ArrayList<String> yurls;
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_photo);
		WindowManager wm = getWindowManager();

		// This must be read before init runs, since every thumbnail suffix is built from width/3.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		init();
	}

	public void init() {
			urls=getIntent().getStringArrayListExtra("urls");
			ArrayList<String> hurls=new ArrayList<String>();
			yurls=new ArrayList<String>();
			// A missing or empty "urls" extra leaves both lists empty, so the grid shows no cells.
			if(urls!=null&&urls.size()>0)
			{
				for (int i = 0; i < urls.size(); i++) {
					//设置缩略图规格，宽高为屏幕宽度的三分之一
					String imghw="@1l_1e_1pr_"+width/3+"w_"+width/3+"h_1c_.jpg";
					hurls.add(urls.get(i)+imghw);
				}
			}
			if(urls!=null&&urls.size()>0)
			{
				for (int i = 0; i < urls.size(); i++) {
					yurls.add(urls.get(i));
				}
			}
		
		mGvPhotoView = (GridView) this.findViewById(R.id.gvPhotoView);
		mGvPhotoView.setOnItemClickListener(this);
		mTvHistoryBack = (TextView) this.findViewById(R.id.tvHistoryBack);
		mTvHistoryBack.setOnClickListener(this);
		gridAdapter = new PhotoGridAdapter(this, hurls);
		
		mGvPhotoView.setAdapter(gridAdapter);
	}

	@Override
	public void onClick(View v) {
			// Only the back text view registers this listener, so any click here closes the
			// screen.
			finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position can index yurls directly because both lists are filled from urls in
		// the same order.
		imageBrower(position, yurls);
		
	}

	// 打开图片查看器
	protected void imageBrower(int position, ArrayList<String> imageUrls) {
		// The pager gets the whole plain URL list plus the tapped index, so it can start on that
		// photo and page to the others.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
