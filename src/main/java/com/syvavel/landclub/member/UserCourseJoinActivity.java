/*
 * Shows four tabs over a ViewPager of MyCrowdFundingFragment pages, each page built with a
 * different status filter. Tapping a tab (chageTextColor) and swiping (MyOnPageChangeListener)
 * both move the pager and recolour the tabs. They share currIndex, the position of the green tab,
 * so the previous tab can be reset to black.
 */
package com.syvavel.landclub.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.fragment.GroupMsgFragment;
import com.syvavel.fragment.MyCrowdFundingFragment;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;

import java.util.ArrayList;

public class UserCourseJoinActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvBack , tabALL , tabGoOn , tabSuccess , tabFailth;
    /**
     * Indexed by pager position, so its order must match fragmentsList.
     */
    private TextView tvs[];
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    private Fragment fitnessRecordFragment;
    private GroupMsgFragment groupMsgFragment;
    private MyCrowdFundingFragment allFragment, successFragment , failthFragment , goOnFragment;
    //记录当前选中页
    private int currIndex = 0;
    private MainView mainView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_course_join);
        init();
    }

    private void init() {
        mTvBack = (TextView) findViewById(R.id.back);
        tabALL = (TextView) findViewById(R.id.tabALL);
        tabGoOn = (TextView) findViewById(R.id.tabGoOn);
        tabSuccess = (TextView) findViewById(R.id.tabSuccess);
        tabFailth = (TextView) findViewById(R.id.tabFailth);
        mPager = (ViewPager) findViewById(R.id.crowdfundingVPager);
        mTvBack.setOnClickListener(this);
        tabALL.setOnClickListener(this);
        tabGoOn.setOnClickListener(this);
        tabSuccess.setOnClickListener(this);
        tabFailth.setOnClickListener(this);
        
        tvs = new TextView[4];
        tvs[0] = tabALL;
        tvs[1] = tabGoOn;
        tvs[2] = tabSuccess;
        tvs[3] = tabFailth;
        // Only the first tab is highlighted at start; the others keep their layout colour.
        tvs[0].setTextColor(getResources().getColor(R.color.green_1));

        InitViewPager();
    }
    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.crowdfundingVPager);
        // Pager position and status code differ. Positions 0,1,2,3 load statuses 0 (all), 3 (in
        // progress), 1 (succeeded) and 2 (failed); for example, the second tab shows status 3.
        fragmentsList = new ArrayList<Fragment>();//状态,0全部,3进行中,1已成功,2已失败
        allFragment = MyCrowdFundingFragment.newInstance(0); // 全部
        goOnFragment = MyCrowdFundingFragment.newInstance(3); // 进行中
        successFragment = MyCrowdFundingFragment.newInstance(1);//成功
        failthFragment = MyCrowdFundingFragment.newInstance(2); // 失败
        
        fragmentsList.add(allFragment);
        fragmentsList.add(goOnFragment);
        fragmentsList.add(successFragment);
        fragmentsList.add(failthFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }

    /**
     * <p>功能: 设置滑动的监听事件 </p>
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Dims the tab at currIndex before highlighting the new one, so exactly one tab stays
         * green after a swipe.
         */
        public void onPageSelected(int position) {
            tvs[currIndex].setTextColor(getResources().getColor(R.color.TextColorBlack));
            tvs[position].setTextColor(getResources().getColor(R.color.green_1));
            currIndex = position;
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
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
        }
    }

    /**
     * setCurrentItem can fire onPageSelected first. Example: currIndex 0, tap tab 2. The listener
     * blacks tab 0, greens tab 2 and sets currIndex to 2. The next lines then black and re-green
     * tab 2, so the final colours are still correct.
     */
    private void chageTextColor(int type) {
        mPager.setCurrentItem(type);

        tvs[currIndex].setTextColor(getResources().getColor(R.color.TextColorBlack));
        tvs[type].setTextColor(getResources().getColor(R.color.green_1));

        currIndex = type;
    }
}
