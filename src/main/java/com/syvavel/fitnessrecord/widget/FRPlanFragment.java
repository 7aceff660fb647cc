/*
 * Hosts four plan-list pages in a ViewPager. Each page is an FRPlanItemFragment built with the
 * same userId and type from the host activity's intent but a different state code. Four tab
 * layouts switch pages on click, and swiping runs the same highlight logic, so both paths share
 * one currIndex. Highlighting paints the previous tab gray_21 and the new one gray_22, and the
 * layouts array index is used directly as the pager position. initView must run before any click
 * or page change, since it builds both the layouts array and the pager.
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
 *  健身计划
 */
public class FRPlanFragment extends BaseFragmentV4 implements View.OnClickListener {

    private ImageView mImgAll;
    private TextView mTvAll;
    private LinearLayout mLayoutAll;
    private ImageView mImgWait;
    private TextView mTvWait;
    private LinearLayout mLayoutWait;
    private ImageView mImgIsOk;
    private TextView mTvIsOk;
    private LinearLayout mLayoutIsOk;
    private ImageView mImgCancel;
    private TextView mTvCancel;
    private LinearLayout mLayoutCancel;

    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    private Fragment allFragment;
    private Fragment waitFragment;
    private Fragment isOKFragment;
    private Fragment cancelFragment;

    /**
     * Tab containers in page order: entry i is highlighted when pager page i is shown, so the
     * array needs at least as many entries as fragmentsList has pages.
     */
    private LinearLayout[] layouts;

    /**
     * Read from the intent with default -1 and passed unchanged to each page as its third
     * argument. There, 2 selects fspPlanSelect and any other value, including -1, selects
     * fspPlanSelectForCoach.
     */
    private int type;//1教练身份
    private String userId;

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_fitness_record;
    }

    @Override
    public void initView(View view) {
        // Both extras come from the hosting activity's intent; a missing userId stays null and is
        // forwarded as is.
        type = getActivity().getIntent().getIntExtra("type",-1);
        userId = getActivity().getIntent().getStringExtra("userId");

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


        // Built only after all four views are found; this array order, not the on-screen order,
        // decides which tab matches each page index.
        layouts = new LinearLayout[]{mLayoutWait, mLayoutIsOk, mLayoutCancel, mLayoutAll};
        InitViewPager(view);
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager(View v) {
        mPager = (ViewPager) v.findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();

        // The second argument is the state code each page filters on; the add order below fixes
        // the page positions 0 to 3 as states 1, 2, 3, then 0.
        allFragment = FRPlanItemFragment.newInstance(userId, 1,type);
        waitFragment = FRPlanItemFragment.newInstance(userId, 2,type);
        isOKFragment = FRPlanItemFragment.newInstance(userId, 3,type);
        cancelFragment = FRPlanItemFragment.newInstance(userId, 0,type);

        fragmentsList.add(allFragment);
        fragmentsList.add(waitFragment);
        fragmentsList.add(isOKFragment);
        fragmentsList.add(cancelFragment);

        //给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        //设置当前页面被监听了的时候的响应事件
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Selecting page 0 at start matches currIndex's initial 0, the tab that onClick and
        // onPageSelected un-highlight first.
        mPager.setCurrentItem(0);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Index of the highlighted tab, shared by onClick and the page listener; starting at 0 means
     * the first click or swipe repaints layouts[0] gray_21.
     */
    private int currIndex = 0;

    @Override
    public void onClick(View v) {
        // Each case hard-codes its tab's position in layouts. For example, tapping layoutIsOk
        // gives index 1: layouts[currIndex] is reset, layouts[1] is highlighted and the pager
        // moves to page 1. When the page actually changes, onPageSelected repeats the repaint and
        // ends with the same colours, since currIndex already equals the new index.
        int index = 0;
        switch (v.getId()) {
            case R.id.layoutWait:
                index = 0;
                layouts[currIndex].setBackgroundResource(R.color.gray_21);
                layouts[index].setBackgroundResource(R.color.gray_22);
                currIndex = index;
                mPager.setCurrentItem(index);
                break;
            case R.id.layoutIsOk:
                index = 1;
                layouts[currIndex].setBackgroundResource(R.color.gray_21);
                layouts[index].setBackgroundResource(R.color.gray_22);
                currIndex = index;
                mPager.setCurrentItem(index);
                break;
            case R.id.layoutCancel:
                index = 2;
                layouts[currIndex].setBackgroundResource(R.color.gray_21);
                layouts[index].setBackgroundResource(R.color.gray_22);
                currIndex = index;
                mPager.setCurrentItem(index);
                break;
            case R.id.layoutAll:
                index = 3;
                layouts[currIndex].setBackgroundResource(R.color.gray_21);
                layouts[index].setBackgroundResource(R.color.gray_22);
                currIndex = index;
                mPager.setCurrentItem(index);
                break;
            default:
                break;
        }
    }

    /**
     * 为选项卡绑定监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Called for both swipes and setCurrentItem changes; the pager's position indexes layouts
         * directly, so pages and tabs must keep the same order.
         */
        public void onPageSelected(int position) {
            layouts[currIndex].setBackgroundResource(R.color.gray_21);
            layouts[position].setBackgroundResource(R.color.gray_22);
            currIndex = position;
        }
    }
}
