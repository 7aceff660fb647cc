/*
 * Shows four text tabs above a ViewPager that holds four MySetUpFragment pages, one per tab and in
 * the same order. Tapping a tab pages the ViewPager, and swiping repaints the tabs. Both paths
 * share currIndex, which names the one tab painted green_1 while the tab it replaces goes back to
 * TextColorBlack. The back view finishes the activity. init must run after setContentView because
 * it looks up the views, and it builds tvs before InitViewPager attaches the page listener that
 * indexes into it.
 */
package com.syvavel.landclub.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.fragment.GroupMsgFragment;
import com.syvavel.fragment.jointcoachbean.MySetUpFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;

import java.util.ArrayList;

/**
 * 我的组局Activity
 */
public class MySetUpActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTvBack ;
	private TextView tabALL , tabGoOn , tabSuccess , tabFailth ;
	/**
	 * Tab views indexed by page position: 0 all, 1 goOn, 2 success, 3 failth. onClick,
	 * chageTextColor and the page listener all depend on this order.
	 */
	private TextView[] tvs ;
	
	private ViewPager mPager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set_up);
		
		init();
	}
	private void init(){
		mTvBack = (TextView) findViewById(R.id.back) ;
		tabALL = (TextView) findViewById(R.id.tabALL) ;
		tabGoOn = (TextView) findViewById(R.id.tabGoOn) ;
		tabSuccess = (TextView) findViewById(R.id.tabSuccess) ;
		tabFailth = (TextView) findViewById(R.id.tabFailth) ;
		mPager = (ViewPager) findViewById(R.id.crowdfundingVPager) ;
				
		mTvBack.setOnClickListener(this);
		tabALL.setOnClickListener(this);
		tabGoOn.setOnClickListener(this);
		tabSuccess.setOnClickListener(this);
		tabFailth.setOnClickListener(this);
		
		tvs = new TextView[]{
				tabALL , tabGoOn ,tabSuccess , tabFailth
		};
		// currIndex is already 0 from its field initializer, so the first tab starts highlighted
		// to match page 0, which is selected below.
		tvs[currIndex].setTextColor(getResources().getColor(R.color.green_1));
		InitViewPager();
	}
	
	private MainView mainView ;
	private GroupMsgFragment groupMsgFragment ;
	
	private ArrayList<Fragment> fragmentsList ;
	
	private MySetUpFragment allFragment ;
	private Fragment fitnessRecordFragment ;
	
	private MySetUpFragment goOnFragment ;
	private MySetUpFragment successFragment ;
	private MySetUpFragment failthFragment ;
	
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.crowdfundingVPager);
		fragmentsList = new ArrayList<Fragment>();
		
		// The argument to newInstance is not the page position. Page 1 (in progress) gets 3, while
		// pages 2 and 3 get 1 and 2.
		allFragment = MySetUpFragment.newInstance(0);//全部
		goOnFragment = MySetUpFragment.newInstance(3);//进行中
		successFragment = MySetUpFragment.newInstance(1);//成功
		failthFragment = MySetUpFragment.newInstance(2);//失败
		
		fragmentsList.add(allFragment);
		fragmentsList.add(goOnFragment);
		fragmentsList.add(successFragment);
		fragmentsList.add(failthFragment);
		
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		
		// Each tab id maps to the page index of the same tab in tvs and fragmentsList.
		switch (v.getId()) {
		case R.id.back:
			MySetUpActivity.this.finish();
			break;
		case R.id.tabALL:
			
			chageTextColor(0);
			
			break;
		case R.id.tabGoOn:
			
			chageTextColor(1);
			
			break;
		case R.id.tabSuccess:
			
			chageTextColor(2);
			
			break;
		case R.id.tabFailth:
			
			chageTextColor(3);
			
			break;

		default:
			break;
		}
	}
	
	private int currIndex = 0;
	/**
	 * Pages the ViewPager to the tapped tab and moves the highlight. If setCurrentItem has already
	 * fired onPageSelected, currIndex equals type here, so the next step blackens the new tab and
	 * the one after paints it green again. The end state is the same either way.
	 */
	private void chageTextColor(int type) {
		mPager.setCurrentItem(type);
		
		tvs[currIndex].setTextColor(getResources().getColor(R.color.TextColorBlack));
		tvs[type].setTextColor(getResources().getColor(R.color.green_1));
		
		currIndex = type ;
	}
	
	/**
	 * Only onPageSelected acts. It keeps the tab colours and currIndex in step when the user
	 * swipes between pages.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			tvs[currIndex].setTextColor(getResources().getColor(R.color.TextColorBlack));
			tvs[position].setTextColor(getResources().getColor(R.color.green_1));
			
			currIndex = position;
		}
		
	}
}
