/*
 * Hosts five activity-feed pages in a ViewPager under a row of five text tabs, and marks the
 * current tab with a selected background. The pages are the full feed, the followed feed, group
 * chat, the personal feed and fitness records, in the same order as the tvs array, so one index
 * picks both the page and its tab. currIndex records the marked tab and is kept in step by tab
 * clicks, by swipes through onPageSelected, and by setIntentIndex, which also applies a start page
 * passed to newInstance. Each of these paths clears tvs[currIndex] before marking the new tab.
 */
package com.syvavel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.widget.FitnessRecordFragment;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;

import java.util.ArrayList;

public class DynamicFragment extends BaseFragmentV4 implements View.OnClickListener {

    public static final String      TAG                     = DynamicFragment.class.getSimpleName();

    /** 全部数据 */
    private AllFragment             allFragment;
    /** 关注的数据 */
    private AllFragment             HealthyFragment;
    /** 其它会员分享的数据 */
    private AllFragment             AssDynamicFragment;
    /** 个人动态 */
    private AllFragment             FriendsDynamicFragment;
    /** 健身记录 */
    private Fragment                fitnessRecordFragment;
    /** 群聊 */
    private GroupMsgFragment        groupMsgFragment;

    /** 当前Fragment页面Position */
    private int                     currIndex               = 0;
    /** 要切换的Fragment页面Position */
    private int                     intentIndex;

    private TextView                tabALL, tabHealthy, tabAssDynamic, tabFriendsDynamic, tabFitnessRecord;
    /**
     * Tabs in page order. Its five entries must match fragmentsList, since both are indexed by the
     * same position.
     */
    private TextView[]              tvs;

    private ViewPager               mPager;
    /** Fragment页面集合 */
    private ArrayList<Fragment>     fragmentsList;

    /**
     * Copied into the three feed pages when InitViewPager builds them, so initMainView must run
     * before initView; the group-chat and fitness pages never receive it.
     */
    private MainView                mainView;


    /**
     * @param intentIndex 要切换的页面
     */
    public static DynamicFragment newInstance(int intentIndex) {
        // The start page travels in the arguments bundle and is read back in initView.
        DynamicFragment newFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        // 要切换的页面ID
        bundle.putInt("intentIndex", intentIndex);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    public void initMainView(MainView main) {
        mainView = main;
    }

    /**
     * @param Index 要切换的页面ID
     */
    public void setIntentIndex(int Index) {
        // Index must be 0 to 4. With an out-of-range value such as 7, tab currIndex and tab 0 are
        // cleared, then tvs[7] throws and the catch swallows it: currIndex stays 0, no tab is
        // marked and the pager does not move. If this is called before initView, tvs is null and
        // the call only logs.
        try {
            // The previously selected tab is cleared first; resetting to 0 then means the first
            // tab's background is also cleared before the target tab is marked.
            tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);
            currIndex = 0;
            intentIndex = Index;
            // 切换子页面，同时将当前页面背景等变化
            tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);
            tvs[intentIndex].setBackgroundResource(R.drawable.home_dynamic_tab_selected);// 选中
            currIndex = intentIndex;
            // 切换到要去的页面
            mPager.setCurrentItem(intentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initView(View view) {
        tabALL = (TextView) view.findViewById(R.id.tabALL);
        tabALL.setOnClickListener(this);
        tabHealthy = (TextView) view.findViewById(R.id.tabHealthy);
        tabHealthy.setOnClickListener(this);
        tabAssDynamic = (TextView) view.findViewById(R.id.tabAssDynamic);
        tabAssDynamic.setOnClickListener(this);
        tabFriendsDynamic = (TextView) view.findViewById(R.id.tabFriendsDynamic);
        tabFriendsDynamic.setOnClickListener(this);
        tabFitnessRecord = (TextView) view.findViewById(R.id.tabFitnessRecord);
        tabFitnessRecord.setOnClickListener(this);

        tvs = new TextView[] { tabALL, tabHealthy, tabAssDynamic, tabFriendsDynamic, tabFitnessRecord };
        InitViewPager(view);

        // Bundle.getInt gives 0 when the key is missing. For 0, setIntentIndex is skipped, so no
        // tab background is set here.
        intentIndex = getArguments() != null ? getArguments().getInt("intentIndex") : 0;
        if (intentIndex > 0) {
            setIntentIndex(intentIndex);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager(View v) {
        mPager = (ViewPager) v.findViewById(R.id.vPager);

        fragmentsList = new ArrayList<Fragment>();

        allFragment = AllFragment.newInstance(0);
        // 关注
        HealthyFragment = AllFragment.newInstance(2);
        // 群聊
        groupMsgFragment = GroupMsgFragment.newInstance();
        FriendsDynamicFragment = AllFragment.newInstance(3);
        allFragment.initMainView(mainView);
        HealthyFragment.initMainView(mainView);
        FriendsDynamicFragment.initMainView(mainView);
        // 健身记录
        fitnessRecordFragment = FitnessRecordFragment.newInstance();

        // The add order sets the page indices and must match tvs; for example, index 2 is the
        // tabAssDynamic tab, which shows group chat.
        fragmentsList.add(allFragment);
        fragmentsList.add(HealthyFragment);
        fragmentsList.add(groupMsgFragment);
        fragmentsList.add(FriendsDynamicFragment);
        fragmentsList.add(fitnessRecordFragment);

        // ViewPager的FragmentAdapter
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // 页面滑动时，监听改变
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // 默认“全部”选中状态
        mPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabALL:
                // 当“全部”被点击时
                tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);
                tvs[0].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
                currIndex = 0;
                mPager.setCurrentItem(currIndex);
                break;
            case R.id.tabHealthy:
                // 当“关注的”被点击时
                tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);// 对上一个选中的设置
                tvs[1].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
                currIndex = 1;
                // 将当前选中的 位置，传值给ViewPager控件（对应的fragment中）
                mPager.setCurrentItem(currIndex);
                break;
            case R.id.tabAssDynamic:
                // 当“群聊”被点击时
                tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);
                tvs[2].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
                currIndex = 2;
                mPager.setCurrentItem(currIndex);
                break;
            case R.id.tabFriendsDynamic:
                // 当“朋友们”被点击时
                tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);// 对上一个选中的设置
                tvs[3].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
                currIndex = 3;
                mPager.setCurrentItem(currIndex);
                break;
            case R.id.tabFitnessRecord:
                // 当“记录”被点击时
                tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);// 对上一个选中的设置
                tvs[4].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
                currIndex = 4;
                mPager.setCurrentItem(currIndex);
                break;
        }
    }

    /**
     * 页卡切换监听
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
            // 将原先选中的页签设置为“未点击”
            tvs[currIndex].setBackgroundResource(R.color.blue_gray_mine6);
            // position indexes tvs directly, so this relies on the pager having no more pages than
            // tvs has tabs.
            tvs[position].setBackgroundResource(R.drawable.home_dynamic_tab_selected);
            currIndex = position;
        }
    }

}
