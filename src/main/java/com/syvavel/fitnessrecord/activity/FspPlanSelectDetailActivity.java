/*
 * Shows one personal training plan: a header with its name, state, date range and counts, and a
 * three-page pager of its sessions. initView reads the plan ID from the intent and asks the
 * presenter for the detail. The presenter answers through showView, which fills the header, splits
 * the sessions by state into two lists and then builds the pager. Tabs and pager stay in step
 * through currIndex, which both onClick and the page listener use to reset the old tab's
 * background and highlight the new one.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.FspPlanSelectDetailView;
import com.syvavel.fitnessrecord.widget.FspPlanSelectDetailFragment;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人训练指导  详情
 *
 */
public class FspPlanSelectDetailActivity extends BaseActivity implements FspPlanSelectDetailView, OnClickListener {
	private TextView mBack;
	private TextView mTvFitnessCoachOrPin;//教练或自定义计划名称
	private TextView mTvApptState;//预约状态
	private TextView mTvStartDateToEnd;//日期
	private TextView mTvParss;//完成百分比
	private TextView mTvAll;//全部次数
	private TextView mTvIsOk;//已完成次数
	private TextView mTvNotOk;//待完成次数
	private TextView mTabWaitComplete;
	private TextView mCompleted;
	private TextView mTabALL;
	private ViewPager mPager;
	/**
	 * Sessions whose state is not Complete; filled by showView and shown on page 0.
	 */
	private List<FspPlan.FspTime> waitCompleteList = new ArrayList<>();
	/**
	 * Sessions whose state equals Complete (3); shown on page 1.
	 */
	private List<FspPlan.FspTime> completeList = new ArrayList<>();
    /**
     * Tab views indexed the same as the pager pages: 0 waiting, 1 completed, 2 all.
     */
    private TextView[] layouts;
	private ArrayList<Fragment> fragmentsList;
	private Fragment waitFragment;
	private Fragment isOKFragment;
	private Fragment allFragment;
	private int None = 0;//待启用
	private int WaitComplete = 1;//待完成
	private int Sigined = 2;//已签到
	/**
	 * Session state value compared in showView; the plan's own state uses the separate codes in
	 * getStateStr.
	 */
	private int Complete = 3;//已完成
	private String planID;
	private FitnessRecordPresenter fitnessRecordPresenter;
	/**
	 * Index of the highlighted tab; starts at 0, matching the first page shown.
	 */
	private int currIndex;

	@Override
	public int bindLayout() {
		// initView sends the detail request through this presenter, which is built with the stored
		// user ID.
		fitnessRecordPresenter=new FitnessRecordPresenterImpl(this, PreferencesUtil.getUserId());
		return R.layout.activity_fspplan_select_detail;
	}

	@Override
	public void initView(final View view) {
		planID = getIntent().getStringExtra("planID");
		mBack = (TextView) findViewById(R.id.back);//返回键
		mBack.setOnClickListener(this);
		mTvFitnessCoachOrPin = (TextView) findViewById(R.id.tvFitnessCoachOrPin);
		mTvApptState = (TextView) findViewById(R.id.tvApptState);
		mTvStartDateToEnd = (TextView) findViewById(R.id.tvStartDateToEnd);
		mTvParss = (TextView) findViewById(R.id.tvParss);
		mTvAll = (TextView) findViewById(R.id.tvAll);
		mTvIsOk = (TextView) findViewById(R.id.tvIsOk);
		mTvNotOk = (TextView) findViewById(R.id.tvNotOk);

		mTabWaitComplete = (TextView) findViewById(R.id.tabWaitComplete);//待完成
		mTabWaitComplete.setOnClickListener(this);
		mCompleted = (TextView) findViewById(R.id.Completed);//已完成
		mCompleted.setOnClickListener(this);
		mTabALL = (TextView) findViewById(R.id.tabALL);//全部
		mTabALL.setOnClickListener(this);
		mPager = (ViewPager) findViewById(R.id.vPager);

		// Results come back through showView, which fills the header and builds the pager.
		fitnessRecordPresenter.fspPlanSelectDetail(planID);
		layouts = new TextView[]{mTabWaitComplete,mCompleted,mTabALL};
	}

	@Override
	public void doBusiness(Context mContext) {
	}
    /**
     * 初始化Viewpager页
     */
    private void InitViewPager(FspPlan.FspPlanBean planBean) {
        // Each fragment receives its own new ArrayList, so later additions to the fields do not
        // reach pages already built.
        fragmentsList = new ArrayList<>();
        if(waitCompleteList==null)waitCompleteList= new ArrayList<>();
		if(completeList==null)completeList= new ArrayList<>();
		// A null session list is replaced by an empty one so that building the all page does not
		// fail.
		if(planBean.getFspTimes()==null){
			planBean.setFspTimes(new ArrayList<FspPlan.FspTime>());
		}
        // Page order: 0 gets the waiting sessions, 1 the completed ones, 2 every session of the
        // plan; this must match the tab indexes used in onClick.
        allFragment = FspPlanSelectDetailFragment.newInstance(new ArrayList<>(waitCompleteList));
        waitFragment = FspPlanSelectDetailFragment.newInstance(new ArrayList<>(completeList));
        isOKFragment = FspPlanSelectDetailFragment.newInstance(new ArrayList<>(planBean.getFspTimes()));
        fragmentsList.add(allFragment);
        fragmentsList.add(waitFragment);
        fragmentsList.add(isOKFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // Keeps the tab highlighting in step when the user swipes instead of tapping a tab.
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }
	@Override
	public void onClick(View v) {
		int currItem=0;
		switch (v.getId()) {
			case R.id.back://返回
				finish();
				break;
			case R.id.tabWaitComplete://待完成
				currItem=0;
				// The previous tab is un-highlighted before the new one is highlighted; if the
				// page changes, onPageSelected then applies the same change again.
				layouts[currIndex].setBackgroundResource(R.color.gray_21);
				layouts[currItem].setBackgroundResource(R.color.gray_22);
				currIndex = currItem;
				mPager.setCurrentItem(currItem);
				break;
			case R.id.Completed://已完成
				currItem=1;
				layouts[currIndex].setBackgroundResource(R.color.gray_21);
				layouts[currItem].setBackgroundResource(R.color.gray_22);
				currIndex = currItem;
				mPager.setCurrentItem(currItem);
				break;
			case R.id.tabALL://全部
				currItem=2;
				layouts[currIndex].setBackgroundResource(R.color.gray_21);
				layouts[currItem].setBackgroundResource(R.color.gray_22);
				currIndex = currItem;
				mPager.setCurrentItem(currItem);
				break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the new page index, which doubles as the index into layouts.
			layouts[currIndex].setBackgroundResource(R.color.gray_21);
			layouts[arg0].setBackgroundResource(R.color.gray_22);
			currIndex = arg0;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	@Override
	public void resume() {
	}
	@Override
	public void destroy() {
	}

	@Override
	public void showView(FspPlan.FspPlanBean planBean) {
		// Remaining count is total minus completed, e.g. 8 total and 3 done shows 5次.
		mTvAll.setText(planBean.getCount()+"次");
		mTvIsOk.setText("已完成"+planBean.getCompletedCount()+"次");
		mTvNotOk.setText((planBean.getCount()-planBean.getCompletedCount())+"次");
		mTvApptState.setText(getStateStr(planBean.getFspPlanState()));
		mTvFitnessCoachOrPin.setText(planBean.getName());
		String startDateStr = DateUtil.dateToStr2(DateUtil.strToDate(planBean.getStartDate()));
		String endtDateStr = DateUtil.dateToStr2(DateUtil.strToDate(planBean.getEndDate()));
		mTvStartDateToEnd.setText(startDateStr+"至"+endtDateStr);
		// Guards the division: with 3 of 8 done the ratio 0.375 becomes 37.5 and is truncated to
		// 37%; a zero total shows 0%.
		if(planBean.getCount()>0){
			mTvParss.setText(((int) (((double) planBean.getCompletedCount() / planBean.getCount()) * 100))+"%");
		}else {
			mTvParss.setText("0%");
		}

		List<FspPlan.FspTime> fspTimes = planBean.getFspTimes();

		// The pager is only built when the plan has at least one session; otherwise it stays
		// without an adapter.
		if(fspTimes!=null && fspTimes.size()>0){
			for (FspPlan.FspTime fspTime:fspTimes){
				// Anything not exactly Complete, including a signed-in session, counts as waiting.
				if(fspTime.getFspTimesState()==Complete){
					completeList.add(fspTime);
				}else {
					waitCompleteList.add(fspTime);
				}
			}
			InitViewPager(planBean);
		}
	}

	/**
	 * 获取训练计划表状态
	 */
	public String getStateStr(int code){
		// Maps plan state codes 0 to 3 to labels; any other code yields an empty string.
		String srt = "";
		switch (code){
			case 0:
				srt = "待启用";
				break;
			case 1:
				srt = "待完成";
				break;
			case 2:
				srt = "已完成";
				break;
			case 3:
				srt = "已失效";
				break;
		}
		return srt;
	}
}
