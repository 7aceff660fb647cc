/*
 * Lists fitness records for booked lessons as four swipeable MyFitnessRecordFragment pages, with
 * four tab layouts above the pager. initView wires the tabs to this click listener and then builds
 * the pager. A tap and a swipe both move the gray_22 highlight from layouts[currIndex] to the new
 * position and update currIndex, so the two stay in sync. The tab array and the fragment list
 * share one order: wait, isOk, cancel, all.
 */
package com.syvavel.fitnessrecord.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.landclub.R;

import java.util.ArrayList;

/**
 * 约课FitnessRecordViewPaper
 */

public class FitnessRecordViewPaperFragment extends BaseFragmentV4 implements
		View.OnClickListener {

	private ImageView mImgAll, mImgWait, mImgIsOk, mImgCancel;
	private TextView mTvAll, mTvWait, mTvIsOk, mTvCancel;
	private LinearLayout mLayoutAll, mLayoutWait, mLayoutIsOk, mLayoutCancel;
	/**
	 * Indexed by pager position, so its order has to match fragmentsList exactly.
	 */
	private LinearLayout layouts[];
	private ViewPager mPager;
	/**
	 * Written by both the click handler and the page listener. It must always name the tab that
	 * currently shows gray_22.
	 */
	private int currIndex = 0;// 当前页卡编号
	private ArrayList<Fragment> fragmentsList;
	private Fragment allFragment;
	private Fragment waitFragment;
	private Fragment isOKFragment;
	private Fragment cancelFragment;

	@Override
	public int bindLayout() {
		return R.layout.fragment_my_fitness_record;
	}

	@Override
	public void initView(View view) {
		mImgAll = (ImageView) view.findViewById(R.id.imgAll);
		mTvAll = (TextView) view.findViewById(R.id.tvAll);
		mLayoutAll = (LinearLayout) view.findViewById(R.id.layoutAll);
		mLayoutAll.setOnClickListener(this);

		mImgWait = (ImageView) view.findViewById(R.id.imgWait);
		mTvWait = (TextView) view.findViewById(R.id.tvWait);
		mLayoutWait = (LinearLayout) view.findViewById(R.id.layoutWait);
		mLayoutWait.setOnClickListener(this);

		mImgIsOk = (ImageView) view.findViewById(R.id.imgIsOk);
		mTvIsOk = (TextView) view.findViewById(R.id.tvIsOk);
		mLayoutIsOk = (LinearLayout) view.findViewById(R.id.layoutIsOk);
		mLayoutIsOk.setOnClickListener(this);

		mImgCancel = (ImageView) view.findViewById(R.id.imgCancel);
		mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
		mLayoutCancel = (LinearLayout) view.findViewById(R.id.layoutCancel);
		mLayoutCancel.setOnClickListener(this);

		// Reordered so that the all tab, which is found first, sits at index 3 alongside
		// allFragment.
		layouts = new LinearLayout[] { mLayoutWait, mLayoutIsOk, mLayoutCancel,
				mLayoutAll };
		InitViewPager(view);
	}

	private void InitViewPager(View v) {
		mPager = (ViewPager) v.findViewById(R.id.vPager);
		// 使用ViewPager这个类来实现Fragment的切换
		fragmentsList = new ArrayList<Fragment>();
		// The pages differ only in the integer passed to newInstance (0, 1, 2 and 4). They are
		// added in wait, isOk, cancel, all order, not creation order.
		allFragment = MyFitnessRecordFragment.newInstance(0);
		waitFragment = MyFitnessRecordFragment.newInstance(1);
		isOKFragment = MyFitnessRecordFragment.newInstance(2);
		cancelFragment = MyFitnessRecordFragment.newInstance(4);
		fragmentsList.add(waitFragment);
		fragmentsList.add(isOKFragment);
		fragmentsList.add(cancelFragment);
		fragmentsList.add(allFragment);

		// Pages are held by the child fragment manager, which ties their lifecycle to this
		// fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragmentsList));
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void onClick(View v) {
		// Every tab case follows the same steps: reset the old tab, highlight the new one, record
		// it, then switch the page. For example, tapping layoutAll while on isOk clears
		// layouts[1], highlights layouts[3] and sets currIndex to 3.
		switch (v.getId()) {

		case R.id.layoutWait:
			layouts[currIndex].setBackgroundResource(R.color.gray_21);
			layouts[0].setBackgroundResource(R.color.gray_22);
			currIndex = 0;
			mPager.setCurrentItem(0);
			break;
		case R.id.layoutIsOk:
			layouts[currIndex].setBackgroundResource(R.color.gray_21);
			layouts[1].setBackgroundResource(R.color.gray_22);
			currIndex = 1;
			mPager.setCurrentItem(1);
			break;
		case R.id.layoutCancel:
			layouts[currIndex].setBackgroundResource(R.color.gray_21);
			layouts[2].setBackgroundResource(R.color.gray_22);
			currIndex = 2;
			mPager.setCurrentItem(2);
			break;
		case R.id.layoutAll:
			layouts[currIndex].setBackgroundResource(R.color.gray_21);
			layouts[3].setBackgroundResource(R.color.gray_22);
			currIndex = 3;
			mPager.setCurrentItem(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Mirrors swipes onto the tab row. Scroll progress and scroll state changes are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// 标题随着ViewPager改变
			layouts[currIndex].setBackgroundResource(R.color.gray_21);

			// Highlights the tab at the newly selected page position after the old one has been
			// reset.
			layouts[arg0].setBackgroundResource(R.color.gray_22);
			currIndex = arg0;
		}

	}

}
