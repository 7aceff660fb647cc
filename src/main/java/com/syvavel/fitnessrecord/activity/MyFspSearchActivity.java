/*
 * Lets the user pick fitness-record filters by time range, body part and plan, then hands the
 * picks back to the screen that opened it. A left ListView of categories switches which option
 * list the right GridView shows. Tapping an option toggles it and shows or hides a removable chip
 * for that category. The three selections live in timeBean, parsBean and planBean; they are seeded
 * from the launching intent and returned as the result on submit. Part and plan options arrive
 * later through addList, the view callback for the presenter request that initView makes at its
 * end.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.base.BaseActivity;
import com.syvavel.base.BaseAdapter;
import com.syvavel.fitnessrecord.bean.SearchTimeBean;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenter;
import com.syvavel.fitnessrecord.presenter.FitnessRecordPresenterImpl;
import com.syvavel.fitnessrecord.view.MyFspSearchView;
import com.syvavel.landclub.R;

import java.util.ArrayList;
import java.util.List;

public class MyFspSearchActivity extends BaseActivity implements View.OnClickListener, MyFspSearchView {

    private TextView mBtnBack;

    private RelativeLayout mHeader;

    private LinearLayout mLayoutValueViewGord;

    private ListView mListViewSearchSelect;

    private GridView mGridViewValue;

    private TextView mBtnSubmit;


    private TextView mTvSearchTime;

    private ImageView mBtnSearchClose;

    private LinearLayout mLayoutSearchTime;


    private TextView mTvSearchPlan;

    private ImageView mBtnSearchPlan;

    private LinearLayout mLayoutSearchPlan;


    private TextView mTvSearchPars;

    private ImageView mBtnSearchPars;

    private LinearLayout mLayoutSearchPars;


    /**
     * Category currently shown in the grid, using the row ids from initSearch: 0 time, 1 body
     * parts, 2 plan. It starts at 0 because initView first fills the grid with the time options.
     */
    private long index;

    private List<SearchBean> searchBeanList;

    private MyFspSearchAdapter adapter;

    private LayoutInflater inflater;



    private List<SearchTimeBean> searchTimeBeanList = new ArrayList<>();

    /**
     * Current time selection, or null for no time filter. It starts from the "timeBean" extra, is
     * replaced on each grid tap and goes into the result bundle on submit. planBean and parsBean
     * follow the same pattern for their categories.
     */
    private SearchTimeBean timeBean;

    /**
     * Like searchParsBeanList, filled only by addList from the presenter response, so it is empty
     * until that callback runs.
     */
    private List<SearchTimeBean> searchPlanBeanList = new ArrayList<>();

    private SearchTimeBean planBean;

    private List<SearchTimeBean> searchParsBeanList = new ArrayList<>();

    private SearchTimeBean parsBean;

    private MyFspSearchValueAdapter valueAdapter;



    private String userId;

    private FitnessRecordPresenter fitnessRecordPresenter;


    @Override
    public int bindLayout() {
        // Created alongside the layout id; initView uses it at its end to request the user's
        // filter conditions.
        fitnessRecordPresenter = new FitnessRecordPresenterImpl(this);
        return R.layout.activity_my_fsp_search;
    }

    /**
     * Builds the fixed time options. Each option's id is set to its list position (0, 1, 2)
     * because addList uses a time bean's id as a grid position, and the grid click handler uses
     * item ids as indexes into this list.
     */
    public void initSearchTimeBeanList() {
        searchTimeBeanList = new ArrayList<>();
        searchTimeBeanList.add(new SearchTimeBean("最近一周",1));
        searchTimeBeanList.get(0).setId(0);
        searchTimeBeanList.add(new SearchTimeBean("最近一月",2));
        searchTimeBeanList.get(1).setId(1);
        searchTimeBeanList.add(new SearchTimeBean("最近三月",3));
        searchTimeBeanList.get(2).setId(2);
    }

    /**
     * Each row's id fixes the meaning of index: 0 is time, 1 is body parts, 2 is plan. The first row
     * starts highlighted to match the default index of 0.
     */
    public void initSearch() {
        searchBeanList = new ArrayList<>();
        SearchBean searchBean = new SearchBean("锻炼时间");
        searchBean.setId("0");
        searchBean.setClick(true);
        searchBeanList.add(searchBean);
        SearchBean searchBean1 = new SearchBean("锻炼部位");
        searchBean1.setId("1");
        searchBeanList.add(searchBean1);
        SearchBean searchBean2 = new SearchBean("锻炼计划");
        searchBean2.setId("2");
        searchBeanList.add(searchBean2);
    }



    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Without extras, userId and all three selections stay null, so the screen opens with no
        // filters picked.
        if(intent != null && intent.getExtras() != null) {
            userId = intent.getExtras().getString("userId");
            timeBean = (SearchTimeBean) intent.getExtras().get("timeBean");
            planBean = (SearchTimeBean) intent.getExtras().get("planBean");
            parsBean = (SearchTimeBean) intent.getExtras().get("parsBean");
        }
        inflater = LayoutInflater.from(this);
        mBtnBack = (TextView) view.findViewById(R.id.btnBack);
        mHeader = (RelativeLayout) view.findViewById(R.id.header);

        mLayoutValueViewGord = (LinearLayout) view.findViewById(R.id.layoutValueViewGord);
        mListViewSearchSelect = (ListView) view.findViewById(R.id.listViewSearchSelect);
        mGridViewValue = (GridView) view.findViewById(R.id.gridViewValue);
        mBtnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);


        mTvSearchTime = (TextView) view.findViewById(R.id.tvSearchTime);
        mBtnSearchClose = (ImageView) view.findViewById(R.id.btnSearchClose);
        mLayoutSearchTime = (LinearLayout) view.findViewById(R.id.layoutSearchTime);
        mLayoutSearchTime.setOnClickListener(this);


        mTvSearchPlan = (TextView) view.findViewById(R.id.tvSearchPlan);
        mBtnSearchPlan = (ImageView) view.findViewById(R.id.btnSearchPlan);
        mLayoutSearchPlan = (LinearLayout) view.findViewById(R.id.layoutSearchPlan);
        mLayoutSearchPlan.setOnClickListener(this);


        mTvSearchPars = (TextView) view.findViewById(R.id.tvSearchPars);
        mBtnSearchPars = (ImageView) view.findViewById(R.id.btnSearchPars);
        mLayoutSearchPars = (LinearLayout) view.findViewById(R.id.layoutSearchPars);
        mLayoutSearchPars.setOnClickListener(this);

        initSearch();
        initSearchTimeBeanList();
        // The grid starts on the time options, matching index 0 and the value adapter's default
        // type of 0.
        valueAdapter = new MyFspSearchValueAdapter();
        valueAdapter.addItem(searchTimeBeanList);
        mGridViewValue.setAdapter(valueAdapter);

        // A transparent selector leaves only the per-item backgrounds from
        // MyFspSearchValueAdapter.getView to show which options are picked.
        mGridViewValue.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridViewValue.setNumColumns(3);// 设置每行列数
        mGridViewValue.setVerticalSpacing(2);
        // setPadding and setVerticalSpacing take pixel values, not dp.
        mGridViewValue.setPadding(15, 15, 15, 15);
        mGridViewValue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is used directly as an index into the list for the category in
                // index, so each list's positions must line up with the ids the grid reports. The
                // field is assigned before the toggle: tapping an option that is already picked
                // makes the init*Index call flip it off, set the field back to null and hide the
                // chip.
                if(index == 0) {
                    SearchTimeBean searchTimeBean = searchTimeBeanList.get((int)id);
                    timeBean = searchTimeBean;
                    String name = timeBean.getName();
                    mTvSearchTime.setText(name);
                    mLayoutSearchTime.setVisibility(View.VISIBLE);
                    initTimeIndex(id,searchTimeBeanList,timeBean);

                } else if(index == 1) {
                    SearchTimeBean searchTimeBean = searchParsBeanList.get((int)id);
                    parsBean = searchTimeBean;
                    String name = parsBean.getText();
                    mTvSearchPars.setText(name);
                    mLayoutSearchPars.setVisibility(View.VISIBLE);
                    initParsIndex(id,searchParsBeanList,parsBean);

                } else if(index == 2) {
                    SearchTimeBean searchTimeBean = searchPlanBeanList.get((int)id);
                    planBean = searchTimeBean;
                    String name = planBean.getText();
                    mTvSearchPlan.setText(name);
                    mLayoutSearchPlan.setVisibility(View.VISIBLE);
                    initPlanIndex(id,searchPlanBeanList,planBean);

                }
            }
        });


        adapter = new MyFspSearchAdapter();
        adapter.addItem(searchBeanList);
        mListViewSearchSelect.setAdapter(adapter);
        mListViewSearchSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initIndex moves the left list highlight first. index is then set from the tapped
                // row's id rather than its position, since addList may have removed an empty
                // category's row.
                initIndex(id);
                id = Long.parseLong(((SearchBean) adapter.getItem(position)).getId());
                index = id;
                // Each branch swaps the grid contents in order: clear, tag the adapter with the
                // category type so the init*Index methods know which list is on screen, recompute
                // highlights from the stored selection, then refill and redraw.
                if(id == 0) {
                    valueAdapter.clear();
                    valueAdapter.setType(0);
                    initSelectList(searchTimeBeanList,timeBean);
                    valueAdapter.addItem(searchTimeBeanList);
                    valueAdapter.notifyDataSetChanged();
                } else if(id == 1) {
                    valueAdapter.clear();
                    valueAdapter.setType(1);
                    initSelectList(searchParsBeanList,parsBean);
                    valueAdapter.addItem(searchParsBeanList);
                    valueAdapter.notifyDataSetChanged();
                } else if(id == 2) {
                    valueAdapter.clear();
                    valueAdapter.setType(2);
                    initSelectList(searchPlanBeanList,planBean);
                    valueAdapter.addItem(searchPlanBeanList);
                    valueAdapter.notifyDataSetChanged();
                }
            }
        });
        mBtnBack.setOnClickListener(this);

        // The answer arrives in addList. That callback may remove empty category rows and restores
        // chips for selections passed in by the intent.
        fitnessRecordPresenter.fsrRecordGetCondition(userId);
    }


    /**
     * Resets every option's highlight, then re-marks the options equal to the stored selection.
     * Two options match if they share the same non-empty key, or else the same non-empty name.
     * With a null selection, every option ends up unhighlighted. This is how a pick made earlier,
     * or one cleared through its chip while another category was shown, is reflected when its
     * category is reopened.
     */
    public void initSelectList(List<SearchTimeBean> searchTimeBeanList,SearchTimeBean timeBean) {
        for(int i = 0; i< searchTimeBeanList.size(); i++) {
            SearchTimeBean searchTimeBean = searchTimeBeanList.get(i);
            searchTimeBean.setClick(false);
            try {
                if(timeBean != null) {
                    if((!TextUtils.isEmpty(timeBean.getKey()) && !TextUtils.isEmpty(searchTimeBean.getKey()) && timeBean.getKey().equals(searchTimeBean.getKey())) ||
                            (!TextUtils.isEmpty(timeBean.getName()) && !TextUtils.isEmpty(searchTimeBean.getName()) && timeBean.getName().equals(searchTimeBean.getName()))) {
                        searchTimeBean.setClick(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the category row whose position equals id and clears the others. It also sets
     * index, but the list click handler overwrites index with the row's own id right after.
     */
    public void initIndex(long id) {
        index = id;
        for(int i = 0; i < adapter.getCount(); i++) {
            SearchBean searchBean = (SearchBean) adapter.getItem(i);
            if(searchBean != null) {
                searchBean.setClick(false);
                if(i == id) {
                    searchBean.setClick(true);
                }
            }
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Toggles the time option at position id. When the toggle leaves it unpicked, this hides the
     * time chip and clears timeBean. Other items are cleared only while the grid shows time
     * options (type 0), which keeps a single pick. Items are read from valueAdapter; the list
     * argument only supplies the loop bound. An id beyond the list, such as the chip click's size
     * + 1, skips the toggle and only clears.
     */
    public void initTimeIndex(long id,List<SearchTimeBean> searchTimeBeanList,SearchTimeBean timeBean) {
        for(int i = 0; i < searchTimeBeanList.size(); i++) {
            SearchTimeBean searchTimeBean = (SearchTimeBean) valueAdapter.getItem(i);
            if(searchTimeBean != null) {
                if(i == id) {
                    searchTimeBean.setClick(!searchTimeBean.isClick());
                    if(!searchTimeBean.isClick()) {
                        mLayoutSearchTime.setVisibility(View.GONE);
                        this.timeBean = null;
                    }
                } else {
                    if(valueAdapter.getType() == 0) {
                        searchTimeBean.setClick(false);
                    }
                }
            }
        }
        valueAdapter.notifyDataSetChanged();
    }

    /**
     * Same toggle-and-clear as initTimeIndex, but for plan options: it hides the plan chip and
     * clears planBean, and clears other items only while the grid type is 2.
     */
    public void initPlanIndex(long id,List<SearchTimeBean> searchTimeBeanList,SearchTimeBean timeBean) {
        for(int i = 0; i < searchTimeBeanList.size(); i++) {
            SearchTimeBean searchTimeBean = (SearchTimeBean) valueAdapter.getItem(i);
            if(searchTimeBean != null) {
                if(i == id) {
                    searchTimeBean.setClick(!searchTimeBean.isClick());
                    if(!searchTimeBean.isClick()) {
                        mLayoutSearchPlan.setVisibility(View.GONE);
                        this.planBean = null;
                    }
                } else {
                    if(valueAdapter.getType() == 2) {
                        searchTimeBean.setClick(false);
                    }
                }
            }
        }
        valueAdapter.notifyDataSetChanged();
    }

    /**
     * Same toggle-and-clear as initTimeIndex, but for body-part options: it hides the parts chip
     * and clears parsBean, and clears other items only while the grid type is 1.
     */
    public void initParsIndex(long id,List<SearchTimeBean> searchTimeBeanList,SearchTimeBean timeBean) {
        for(int i = 0; i < searchTimeBeanList.size(); i++) {
            SearchTimeBean searchTimeBean = (SearchTimeBean) valueAdapter.getItem(i);
            if(searchTimeBean != null) {
                if(i == id) {
                    searchTimeBean.setClick(!searchTimeBean.isClick());
                    if(!searchTimeBean.isClick()) {
                        mLayoutSearchPars.setVisibility(View.GONE);
                        this.parsBean = null;
                    }
                } else {
                    if(valueAdapter.getType() == 1) {
                        searchTimeBean.setClick(false);
                    }
                }
            }
        }
        valueAdapter.notifyDataSetChanged();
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
            case R.id.btnBack:
                finish();
                break;
            // Returns all three selections with result code 1, under the same keys initView reads
            // them from. Categories with nothing picked are sent as null.
            case R.id.btnSubmit:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("timeBean",timeBean);
                bundle.putSerializable("planBean",planBean);
                bundle.putSerializable("parsBean",parsBean);
                intent.putExtras(bundle);
                setResult(1,intent);
                finish();
                break;
            // Tapping a chip removes that filter. The id size + 1 matches no position, so
            // initTimeIndex only clears highlights, and only if the grid is showing time options.
            // Otherwise the stale highlight is corrected by initSelectList the next time time is
            // opened, because timeBean is null by then.
            case R.id.layoutSearchTime:
                mLayoutSearchTime.setVisibility(View.GONE);
                initTimeIndex(searchTimeBeanList.size() + 1,searchTimeBeanList,timeBean);
                timeBean = null;
                break;
            case R.id.layoutSearchPars:
                mLayoutSearchPars.setVisibility(View.GONE);
                initParsIndex(searchParsBeanList.size() + 1,searchParsBeanList,parsBean);
                parsBean = null;
                break;
            case R.id.layoutSearchPlan:
                mLayoutSearchPlan.setVisibility(View.GONE);
                initPlanIndex(searchPlanBeanList.size() + 1,searchPlanBeanList,planBean);
                planBean = null;
                break;
        }
    }

    /**
     * Renders the left category rows: the selected row gets a white background and green text, the
     * others a gray background and gray text.
     */
    public class MyFspSearchAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SearchBean searchBean = (SearchBean) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_coach_detail_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTvName.setText(searchBean.getName());
            viewHolder.mTvName.setBackgroundResource(searchBean.isClick() ? R.drawable.white_background : R.drawable.gray_min4_background);
            viewHolder.mTvName.setTextColor(searchBean.isClick() ? getResources().getColor(R.color.mygreen1) : getResources().getColor(R.color.gray_13));

            return convertView;
        }

        public class ViewHolder {
            public View rootView;
            public TextView mTvName;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                mTvName = (TextView) rootView.findViewById(R.id.titleName);
            }
        }
    }

    /**
     * Renders the option grid. Each label is the item's name, or its text when the name is empty;
     * time options are labelled by name, while part and plan chips elsewhere in this class use
     * getText.
     */
    public class MyFspSearchValueAdapter extends BaseAdapter {

        /**
         * Which category's list is loaded: 0 time, 1 body parts, 2 plan. It defaults to 0,
         * matching the time options loaded in initView. The category click handler sets it, and
         * the init*Index methods read it.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchTimeBean searchTimeBean = (SearchTimeBean) getItem(position);
            ViewHolder viewHolder = null;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.search_coach_detail_item4,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String name = searchTimeBean.getName();
            if(TextUtils.isEmpty(name)) {
                name = searchTimeBean.getText();
            }
            viewHolder.mTvName.setText(name);
            viewHolder.mTvName.setBackgroundResource(searchTimeBean.isClick() ? R.drawable.stroke_radius2_green_textview : R.drawable.stroke_radius2_black_textview);
            viewHolder.mTvName.setTextColor(searchTimeBean.isClick() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray_13));
            return convertView;
        }

        public class ViewHolder {
            public View rootView;
            public TextView mTvName;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                mTvName = (TextView) rootView.findViewById(R.id.fitnessName);
            }
        }
    }
    /**
     * One row of the category list. id holds the category number as a string and must be numeric,
     * because the list click handler parses it with Long.parseLong.
     */
    public class SearchBean {
        private String id;
        private String name;
        private boolean isClick;

        public SearchBean(String name) {
            this.name = name;
            this.isClick = false;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Receives the part and plan options from the presenter and appends them to their lists. A
     * category with no options loses its row. The plan row (position 2) is removed before the
     * parts row (position 1), so both removals hit their intended rows before anything shifts. If
     * only parts is empty, the plan row moves to position 1 but keeps id "2", which the list click
     * handler reads. Non-empty lists are renumbered 0, 1, 2… so grid ids work as list indexes.
     */
    @Override
    public void addList(SearchTimeBean fsrSearchBean) {
        searchPlanBeanList.addAll(fsrSearchBean.getFspPlans());
        searchParsBeanList.addAll(fsrSearchBean.getFsPartss());
        if(searchPlanBeanList == null ||searchPlanBeanList.size() == 0) {
            adapter.removeItem(2);
            adapter.notifyDataSetChanged();
        } else {
            int i = 0;
            for(SearchTimeBean searchTimeBean : this.searchPlanBeanList) {
                searchTimeBean.setId(i);
                i++;
            }
        }
        if(searchParsBeanList == null || searchParsBeanList.size() == 0) {
            adapter.removeItem(1);
            adapter.notifyDataSetChanged();
        } else {
            int i = 0;
            for(SearchTimeBean searchTimeBean : this.searchParsBeanList) {
                searchTimeBean.setId(i);
                i++;
            }
        }
        // Restores chips for selections passed in by the intent. Only the time option is
        // highlighted here, using its id as a grid position, because the grid starts on the time
        // list. For example, a timeBean with id 2 toggles the third time option from unpicked to
        // picked. Part and plan highlights wait until their category is opened, when
        // initSelectList matches them by key or name.
        if(timeBean != null) {
            String name = timeBean.getName();
            mTvSearchTime.setText(name);
            mLayoutSearchTime.setVisibility(View.VISIBLE);
            initTimeIndex(timeBean.getId(), searchTimeBeanList, timeBean);
        }
        if(parsBean != null) {
            String name = parsBean.getText();
            mTvSearchPars.setText(name);
            mLayoutSearchPars.setVisibility(View.VISIBLE);
        }
        if(planBean != null) {
            String name = planBean.getText();
            mTvSearchPlan.setText(name);
            mLayoutSearchPlan.setVisibility(View.VISIBLE);
        }

    }
}
