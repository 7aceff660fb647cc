/*
 * Hosts the three course pages in a ViewPager, with a text tab and a "new" badge for each module.
 * Page 0 is the welfare list, page 1 the open-course list and page 2 the free-course list; tab
 * clicks move the pager, and onPageSelected recolours the tabs. doBusiness asks the server for
 * each module's last update time and shows a badge when that time is later than the one saved
 * locally. As the MainView of its three children, it receives initUpdateDate calls and hides the
 * matching badge, so the welfare list's first-page load, which reports code 3, clears the welfare
 * badge.
 */
package com.syvavel.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.adapter.MyFragmentPagerAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.message.ModuleUpdates;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTabFragment extends BaseFragmentV4 implements MainView {

    public static final String TAG = CourseTabFragment.class.getSimpleName();

    private final String  AssoSelectModuleUpdate        = PreferencesUtil.getServiceUrl()
            + "AssociatorMobile/AssociatorMobileService.svc/AssoSelectModuleUpdate";

    /**
     * The layout ids and field names do not follow page order: tvTabWfelfare is tv_tab_0 for page
     * 0, tvTabHot is tv_tab_2 for page 1, and tvTabNew is tv_tab_1 for page 2.
     */
    private TextView      tvTabNew, tvTabHot, tvTabWfelfare;

    private Resources     resources;
    private ViewPager     mPager;

    private ArrayList<Fragment> fragmentsList;

    private FreeCourseFragment home1;
    private CourseFragment home2;
    private CourseFelfareFragment home3;
    /**
     * This is the outer MainView, passed on to the three children when InitViewPager creates them.
     * initMainView has to be called before initView, or the children receive null.
     */
    private MainView      mianView;
    private ImageView mImgWfelfareUpdate, mImgOpenCourseUpdate, mImgFreeCourseUpdate;

    public static CourseTabFragment newInstance() {
        return new CourseTabFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.course_paper_frament;
    }

    @Override
    public void initView(View view) {
        // Must be set before InitTextView, which reads colours from it.
        resources = getResources();
        InitTextView(view);
        InitViewPager(view);

    }

    /**
     * Posts only the session; the reply lists each module with its code and its server-side last
     * update time.
     */
    public void assoSelectModuleUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(AssoSelectModuleUpdate, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                final ModuleUpdates root = gson.fromJson(json, ModuleUpdates.class);

                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int RESULT_CASE) {

                        if (root.IsSuccess) {
                            List<ModuleUpdates.ModuleUpdatesBean> moduleUpdates = root.getModuleUpdates();
                            for (ModuleUpdates.ModuleUpdatesBean moduleUpdatesBean : moduleUpdates) {
                                if (moduleUpdatesBean != null) {
                                    int moduleCode = moduleUpdatesBean.getModuleCode();
                                    // The saved time for each module is read from preferences
                                    // under a name and key that end in the module code; for
                                    // example, code 3 reads "initupdatedatetimetype3" with key
                                    // "initupdatetimekey3".
                                    String strDate = PreferencesUtil.getPreference("initupdatedatetimetype" + moduleCode,
                                            "initupdatetimekey" + moduleCode);

                                    // No saved time means no badge, and the same holds when either
                                    // time fails to parse.
                                    if (!TextUtils.isEmpty(strDate)) {
                                        String strLastTime = moduleUpdatesBean.getLastTime();

                                        Date dateSaved = DateUtil.strToTime(strDate);
                                        Date dateLastTime = DateUtil.strToTime(strLastTime);
                                        if (dateSaved != null && dateLastTime != null) {
                                            // The server time must be strictly later: equal times
                                            // leave the badge hidden, while a server time one
                                            // second after the saved one shows it.
                                            if (dateLastTime.getTime() > dateSaved.getTime()) {
                                                setNewUpdate(moduleCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 显示模块的“新”图片
     */
    public void setNewUpdate(int ModuleCode) {

        // Codes 3, 4 and 5 map to the welfare, open-course and free-course badges; any other code
        // is ignored.
        switch (ModuleCode) {
            case 3:
                // 福利
                mImgWfelfareUpdate.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 公开课
                mImgOpenCourseUpdate.setVisibility(View.VISIBLE);
                break;
            case 5:
                // 免费课
                mImgFreeCourseUpdate.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void initMainView(MainView main) {
        mianView = main;
    }

    @Override
    public void doBusiness(Context mContext) {
        // This is the only place the badge check starts, and its reply can only show badges, never
        // hide them.
        assoSelectModuleUpdate();
    }

    /**
     * 初始化键及单击事件
     */
    private void InitTextView(View v) {
        tvTabWfelfare = (TextView) v.findViewById(R.id.tv_tab_0);
        tvTabNew = (TextView) v.findViewById(R.id.tv_tab_1);
        tvTabHot = (TextView) v.findViewById(R.id.tv_tab_2);
        tvTabWfelfare.setOnClickListener(new MyOnClickListener(0));
        // Page 0 starts selected, so its tab starts green; InitViewPager paints the other two tabs
        // black.
        tvTabWfelfare.setTextColor(resources.getColor(R.color.green_1));
        tvTabHot.setOnClickListener(new MyOnClickListener(1));
        tvTabNew.setOnClickListener(new MyOnClickListener(2));

        // 各模块的“新”图片
        mImgWfelfareUpdate = (ImageView) v.findViewById(R.id.imgWfelfareUpdate);
        mImgOpenCourseUpdate = (ImageView) v.findViewById(R.id.imgCourseUpdate);
        mImgFreeCourseUpdate = (ImageView) v.findViewById(R.id.imgFreeCourseUpdate);
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager(View v) {
        mPager = (ViewPager) v.findViewById(R.id.vPager);

        fragmentsList = new ArrayList<Fragment>();

        // Each child gets both the outer MainView and this fragment, stored separately, so a
        // first-page load can clear the badge here and also report to the outer view.
        home1 = FreeCourseFragment.newInstance();
        home1.initMainView(mianView);
        home1.initMainView1(this);
        home2 = CourseFragment.newInstance();
        home2.initMainView(mianView);
        home2.initMainView1(this);
        home3 = CourseFelfareFragment.newInstance();
        home3.initMainView(mianView);
        home3.initMainView1(this);

        // The insertion order fixes the page indices that MyOnClickListener and onPageSelected
        // rely on: welfare is 0, open course 1 and free course 2.
        fragmentsList.add(home3);   // 福利
        fragmentsList.add(home2);   // 公开课
        fragmentsList.add(home1);   // 免费课

        // ViewPager的FragmentAdapter
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // 页面滑动时，监听改变
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The pager already starts at 0, so this call may not fire onPageSelected, which is why
        // the tab colours are set by hand around it.
        mPager.setCurrentItem(0);

        tvTabNew.setTextColor(resources.getColor(R.color.TextColorBlack));
        tvTabHot.setTextColor(resources.getColor(R.color.TextColorBlack));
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
            // Each case leaves exactly one tab green; positions outside 0 to 2 change nothing.
            switch (position) {
                case 0:  // 福利
                    tvTabHot.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabNew.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabWfelfare.setTextColor(resources.getColor(R.color.green_1));
                    break;
                case 1:  // 公开课
                    tvTabNew.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabWfelfare.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabHot.setTextColor(resources.getColor(R.color.green_1));
                    break;
                case 2:  // 免费课
                    tvTabHot.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabWfelfare.setTextColor(resources.getColor(R.color.TextColorBlack));
                    tvTabNew.setTextColor(resources.getColor(R.color.green_1));
                    break;
            }
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Page index to show. The tab colour change follows from onPageSelected, not from this
         * listener.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    };

    @Override
    public void initUpdateDate(Date nowTime, int moduleCode) {
        // Codes 3, 4 and 5 hide the welfare, open-course and free-course badges; any other code is
        // ignored.
        switch (moduleCode) {
            case 3:
                // 福利
                mImgWfelfareUpdate.setVisibility(View.GONE);
                break;
            case 4:
                // 公开课
                mImgOpenCourseUpdate.setVisibility(View.GONE);
                break;
            case 5:
                // 免费课
                mImgFreeCourseUpdate.setVisibility(View.GONE);
                break;
        }
    }

}
