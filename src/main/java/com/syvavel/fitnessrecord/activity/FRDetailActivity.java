/*
 * Shows the details of one fitness record on two swipeable pages, a basic-info fragment and an
 * item fragment, with two tab labels kept in step with the pager. Setup runs in order: bindLayout
 * creates the presenter, then initView reads the "type" and "recordID" extras, wires the header
 * and tab clicks, and asks the presenter to load the record. When the presenter calls updateView,
 * the pages are built from the loaded record. For type 3 with record state 2, a bottom button
 * opens FormDynamicActivity prefilled from the record.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.FRDetailView;
import com.syvavel.fitnessrecord.widget.FRDetailFragment;
import com.syvavel.fitnessrecord.widget.FRDetailItemFragment;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.Res;

import java.util.ArrayList;

/**
 * 健身点评详情
 */

public class FRDetailActivity extends BaseActivity implements View.OnClickListener, FRDetailView{
    private int type;
    private String recordID;
    private FitnessRecordPresenter fitnessRecordPresenter;
    /**
     * The loaded record. It is set in initViewPager and read by the bottom button's click handler.
     */
    private FsrRecords.FsrRecordsBean obj;
    private View viewLine;//头部底线

    //底部button
    private TextView btnSaveDynamic;

    //手势左右滑动
    ArrayList<Fragment> fragments;
    ViewPager viewPager;//声明ViewPager

    Fragment fragment1;
    Fragment fragment2;
    TextView tab1;
    TextView tab2;
    Resources resources;//重点，需要修改选项卡和ViewPager同时联动，
    /**
     * The page last selected. onPageSelected uses it to reset the previous tab's colour before
     * updating it.
     */
    private int currIndex = 0;//当前页卡编号
    private static final int num = 2;//选项卡的数量

    @Override
    public int bindLayout() {
        // The presenter is created here because bindLayout runs before initView, which calls it.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());

        return R.layout.fitnessrecord;
    }

    @Override
    public void initView(View view) {

        viewLine = (View) findViewById(R.id.viewLine);
        viewLine.setVisibility(View.GONE);
        resources = getResources();//需要获取资源
        Res.init(this);
        type = getIntent().getIntExtra("type", 0);//获取类型

        // The tabs and button must be found before the record loads, because initViewPager colours
        // tab1 and toggles btnSaveDynamic.
        initTextView();

        recordID = getIntent().getStringExtra("recordID");
        fitnessRecordPresenter.selectRecordBasic(recordID);
    }

    private void initTextView() {
        //返回
        TextView fitnessRecord_back = (TextView) findViewById(R.id.fitnessRecord_back);
        //编辑
        ImageView fitnessRecord_save = (ImageView) findViewById(R.id.fitnessRecord_opreate);
        fitnessRecord_save.setVisibility(View.GONE);
        //提交点评按钮
        btnSaveDynamic = (TextView) findViewById(R.id.btnSaveDynamic);
        btnSaveDynamic.setOnClickListener(this);
        tab1 = (TextView) findViewById(R.id.fitnessRecord_tab1);
        tab2 = (TextView) findViewById(R.id.fitnessRecord_tab2);
        //设置事件
        fitnessRecord_back.setOnClickListener(this);
        fitnessRecord_save.setOnClickListener(this);
        //自定义的监听事件
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));

    }

    private void initViewPager(FsrRecords.FsrRecordsBean obj) {
        this.obj = obj;
        // The submit button is shown only when the activity was opened with type 3 and the
        // record's state is 2; otherwise it is hidden.
        if(type == 3 && obj.getState() == 2){
            btnSaveDynamic.setVisibility(View.VISIBLE);
        }else{
            btnSaveDynamic.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) findViewById(R.id.fitnessrecord_viewPager);
        fragments = new ArrayList<>();//新建一个显示框
        // Both pages receive the same record object. Page 0 is the basic info and page 1 is the
        // item view.
        fragment1 = FRDetailFragment.newInstance(obj);//基本信息
        fragment2 = FRDetailItemFragment.newInstance(obj);
        fragments.add(fragment1);
        fragments.add(fragment2);

        //ViewPager 设置 Adapter
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        //ViewPager设置监听滑动监听器
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);//设置ViewPager当前页 0 基本信息
        //设置默认的选项卡
        tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
    }

    //自定义的点击监听事件
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index this tab selects: 0 for tab1, 1 for tab2.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Tabs are clickable as soon as initView runs, but viewPager is assigned only once the
            // record arrives, so clicks before that do nothing.
            if (viewPager != null) {
                viewPager.setCurrentItem(index);//ViewPager 显示选中页卡
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //页卡被选中时
        @Override
        public void onPageSelected(int position) {
            //ViewPager 停留在某页卡上，选项卡随之停留在某页卡上
            switch (position) {
                // Selecting page 0 greys tab2 only if it was the previous page, then marks tab1
                // black; case 1 does the same with the roles swapped.
                case 0:
                    //此时是选项卡1
                    if (currIndex == 1) {//如果上一次是选项卡2的话，选项卡2改成初始颜色
                        tab2.setTextColor(resources.getColor(R.color.gray_13));
                    }
                    tab1.setTextColor(resources.getColor(R.color.TextColorBlack));
                    break;
                case 1:
                    //此时是选项卡2
                    if (currIndex == 0) {//如果上一次是选项卡1的话，选项卡1改成初始颜色
                        tab1.setTextColor(resources.getColor(R.color.gray_13));
                    }

                    tab2.setTextColor(resources.getColor(R.color.TextColorBlack));
                    break;
            }
            // Stored after the switch so that the next selection can see which tab was previously
            // active.
            currIndex = position;
        }

        //当控件在滚动时的监听事件
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        //当控件的滚动状态改变的时候
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitnessRecord_back://返回
                finish();
                break;
            // The button is made visible only in initViewPager, after obj is set. The image list
            // is copied into an ArrayList so it can be stored as a Serializable; it is omitted
            // when empty or null.
            case R.id.btnSaveDynamic:
                Intent intent = new Intent(FRDetailActivity.this, FormDynamicActivity.class);

                Bundle bundle = new Bundle();
                if(obj.getFsrImages() != null && obj.getFsrImages().size() > 0){
                    bundle.putSerializable("Images", new ArrayList<>(obj.getFsrImages()));
                }
                bundle.putString("fsrRecordID",obj.getID());
                bundle.putString("Content",obj.getAimPropose());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void updateView(FsrRecords.FsrRecordsBean obj) {
        // The presenter's callback with the loaded record, which builds the pager and pages.
        initViewPager(obj);
    }
}
