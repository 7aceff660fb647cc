package com.syvavel.landclub.loadpic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvavel.adapter.PhotoGridAdapter;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.AlbumHelper;
import com.syvavel.utils.Bimp;
import com.syvavel.utils.ImageBucket;
import com.syvavel.utils.ImageItem;
import com.syvavel.utils.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures of the phone's albums. It opens with the pictures already in
 * Bimp.tempSelectBitmap ticked; "完成" leaves Bimp.tempSelectBitmap holding the ticked pictures
 * (pictures that are not in an album, such as camera shots, stay), the back key leaves it as it
 * was. The opening screen reads Bimp.tempSelectBitmap again when it comes back to the front.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** The phone's albums, read again each time this screen opens. */
	public static List<ImageBucket> contentList;

	private final List<ImageItem> albumItems = new ArrayList<ImageItem>();
	private final List<String> urls = new ArrayList<String>();
	/** The pictures ticked so far, in the order they were picked. */
	private final List<ImageItem> chosen = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);

	private PhotoGridAdapter adapter;
	private TextView btnFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		PublicWay.activityList.add(this);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(true);
		for (ImageBucket bucket : contentList) {
			for (ImageItem item : bucket.imageList) {
				albumItems.add(item);
				urls.add("file://" + item.getImagePath());
			}
		}

		findViewById(R.id.btnBack).setOnClickListener(this);
		btnFinish = (TextView) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		findViewById(R.id.tvEmpty).setVisibility(albumItems.isEmpty() ? View.VISIBLE : View.GONE);

		GridView grid = (GridView) findViewById(R.id.gridView);
		adapter = new PhotoGridAdapter(this, urls) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				boolean ticked = indexOfChosen(albumItems.get(position).getImagePath()) >= 0;
				((TextView) view.findViewById(R.id.item_grida_text)).setText(ticked ? "已选" : "");
				view.setAlpha(ticked ? 0.6f : 1f);
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		showCount();
	}

	private int indexOfChosen(String path) {
		for (int i = 0; i < chosen.size(); i++) {
			if (path != null && path.equals(chosen.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void showCount() {
		btnFinish.setText("完成(" + chosen.size() + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = albumItems.get(position);
		int index = indexOfChosen(item.getImagePath());
		if (index >= 0) {
			chosen.remove(index);
		} else {
			ImageItem picked = new ImageItem();
			picked.setImageId(item.getImageId());
			picked.setImagePath(item.getImagePath());
			picked.setThumbnailPath(item.getThumbnailPath());
			picked.setUploadImagePath(item.getImagePath());
			chosen.add(picked);
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFinish:
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.addAll(chosen);
			finish();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}
}
