/*
 * An account screen with two pages in a ViewPager, the stored-value cards and the consumption
 * details, each chosen by a text tab. Clicking a tab moves the pager, and the page-change listener
 * recolours the tabs, using currIndex to know which tab to grey out. The pay button opens the
 * login screen when there is no session and the payment screen otherwise.
 */
package com.syvavel.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.recharge.BasePayActivity;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolToast;

import java.util.ArrayList;

/**
 * 我的账户界面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView mbtnPay;
    private ViewPager viewPager;
    private TextView tab1;// 收银卡
    private TextView tab2;// 消费明细
    private ArrayList<Fragment> fragments;// Fragment对象
    private Fragment fragment1;// 第一个副标签界面
    private Fragment fragment2;// 第二个副标签界面
    /**
     * Has to match the pager's current page. It starts at 0 because the pager is set to item 0.
     */
    private int currIndex = 0;// 当前页卡编号
    private TextView mTvBack;
    private Resources resources;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initView(View view) {
        // Cached before initViewPager runs, because initViewPager colours tab1 with it.
        resources = MyAccountActivity.this.getResources();
        mbtnPay = (TextView) findViewById(R.id.btnPay);
        mbtnPay.setOnClickListener(this);

        // initTextView must run before initViewPager, which sets tab1's colour and would fail on a
        // null tab.
        initTextView();
        initViewPager();
    }

    private void initTextView() {
        mTvBack = (TextView) findViewById(R.id.back);
        mTvBack.setOnClickListener(this);
        tab1 = ((TextView) findViewById(R.id.myCount_tab1));
        tab2 = ((TextView) findViewById(R.id.myCount_tab2));

        // Each index is the fragment's position in the fragments list: 0 is the card page and 1 is
        // the detail page.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.myCount_viewPager);
        fragments = new ArrayList<Fragment>();
        fragment1 = MyAccountCardFragment.newInstance();
        fragment2 = MyAccountDetailFragment.newInstance();

        fragments.add(fragment1);
        fragments.add(fragment2);
        // The order in which fragments are added sets the page indices that the tab listeners and
        // onPageSelected rely on.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        // tab1 is highlighted here directly so the first page starts with a black tab.
        tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 标签点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * ViewPager滑动事件监听类
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // The old tab is greyed only when the page really changes. For example, going
                    // from page 1 to 0 turns tab2 gray_13 and tab1 black, then currIndex becomes
                    // 0.
                    if (currIndex == 1) {
                        tab2.setTextColor(resources.getColor(R.color.gray_13));
                    }
                    tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
                    break;
                case 1:
                    if (currIndex == 0) {
                        tab1.setTextColor(resources.getColor(R.color.gray_13));
                    }
                    tab2.setTextColor(resources.getColor(R.color.TextColorBlack));
                    break;
            }
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.btnPay://充值
                // A null session means no one is logged in. The user is sent to LoginActivity with
                // a toast instead of the payment screen.
                if (PreferencesUtil.getUserSession() == null) {
                    startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                    ToolToast.showShort(resources.getString(R.string.pleaste_login_erssage));

                } else {
                    Intent intent = new Intent(this, BasePayActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
