/*
 * Reads a url list and a start index from the launching intent and builds one ImagePagerFragment
 * page per url. A page-change listener keeps the indicator text in step with the shown page, and
 * one direct call sets it for the first page.
 */
package com.syvavel.landclub.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syvavel.fragment.ImagePagerFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos, one ImagePagerFragment a page: "image_urls" (urls or local paths) opened
 * at "image_index", with "n/total" over them. Tapping a photo closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

	private static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager mPager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		// A missing extra becomes an empty list, so the adapter count is 0 and the indicator stays
		// blank instead of failing on null.
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

		// The cast needs the layout's pager view to be a HackyViewPager; any other view type
		// throws ClassCastException here.
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Index 0 needs no move. An out-of-range index, such as 5 with 3 urls, is ignored and the
		// first page shows.
		if (index > 0 && index < urls.size()) {
			mPager.setCurrentItem(index);
		}
		// Sets the text for the starting page, since at index 0 no page change happens for the
		// listener to report.
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		int count = mPager.getAdapter().getCount();
		// Position counts from 0, so page 0 of 3 is formatted with 1 and 3; an empty list shows no
		// text.
		indicator.setText(count == 0 ? "" : getString(R.string.viewpager_indicator, position + 1, count));
	}

	/**
	 * FragmentStatePagerAdapter destroys page fragments that leave the window and keeps only their
	 * saved state, so a long photo list does not hold every fragment.
	 */
	private static class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private final List<String> urls;

		ImagePagerAdapter(FragmentManager fm, List<String> urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			return ImagePagerFragment.newInstance(urls.get(position), null, 0);
		}
	}
}
