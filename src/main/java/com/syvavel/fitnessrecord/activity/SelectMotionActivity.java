/*
 * Lets the user pick one exercise motion from a list that can be narrowed by body part and by a
 * name search. It then hands the chosen motion's ID to a statically registered callback and
 * closes. The JSON passed in the intent is parsed once in initView and split into the part list,
 * the shown motion list and a full backup copy. It is also indexed into a map from part ID to that
 * part's motions. Part taps and text edits both rebuild the shown list in place through
 * initSelectedMotions, which the list adapter reads directly, so filtering must wait until the
 * adapter exists.
 */
package com.syvavel.fitnessrecord.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fitnessrecord.bean.FsMotionSelectForChoiceRoot;
import com.syvavel.fitnessrecord.bean.FsParts;
import com.syvavel.fitnessrecord.bean.SimpleFsMotion;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMotionActivity extends BaseActivity implements View.OnClickListener {

    private EditText selectMotion_editText;
    private GridView motionPlace_gridView;
    private ListView selectMotionListview;

    private Gson gson;
    private CommonAdapter<FsParts> PlaceAdapter;
    private List<FsParts> FsPartss;
    private List<SimpleFsMotion> FsMotions;
    /**
     * Part ID to the motions whose part-ID list contains it; built once in getMotionList and only
     * read afterwards.
     */
    private Map<String, List<SimpleFsMotion>> map;

    private String FsMotionSelectForChoice_url;//获取所有位置和动作信息的链接
    private CommonAdapter<SimpleFsMotion> adapter;
    /**
     * Full copy of every motion from the response. Unlike FsMotions it is never cleared, so it is
     * the source whenever no part is selected.
     */
    private List<SimpleFsMotion> _FsMotions;//备用数据
    /**
     * Held statically, so it is shared by every instance and outlives the activity. It must be set
     * through initCallBack before a motion row is tapped, because the tap calls it directly.
     */
    private static SelectMotionBack back;
    public static void initCallBack(SelectMotionBack _callback){
        back = _callback;
    }

    @Override
    public int bindLayout() {
        return R.layout.select_motion;
    }

    @Override
    public void initView(View view) {
        FsMotionSelectForChoice_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsMotionSelectForChoice";
        gson = new Gson();
        _FsMotions = new ArrayList<>();
        map = new HashMap<String, List<SimpleFsMotion>>();
        TextView selectMotion_back = (TextView) this.findViewById(R.id.selectMotion_back);
        selectMotion_back.setOnClickListener(this);
        selectMotion_editText = (EditText) view.findViewById(R.id.selectMotion_editText);
        selectMotion_editText.addTextChangedListener(PlaceTextWatcher);
        motionPlace_gridView = (GridView) view.findViewById(R.id.motionPlace_gridView);
        // A fully transparent drawable, so a tapped grid cell shows no selector highlight; the
        // selected look comes from the item's own background instead.
        motionPlace_gridView.setSelector(new ColorDrawable(0));
        selectMotionListview = (ListView) this.findViewById(R.id.selectMotionListview);

        // The motion data arrives already fetched as a JSON string under the motionJson extra; no
        // request is made here.
        String json =  getIntent().getStringExtra("motionJson");
        getMotionList(json);
    }

    private void getMotionList(String jsonString) {
        final FsMotionSelectForChoiceRoot root = gson.fromJson(jsonString, FsMotionSelectForChoiceRoot.class);
        int result = ServerResultValidate.resultValid(root);
        ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
            @Override
            public void run(int resultType) {
                // Only result type 1 builds the lists. For any other result nothing is shown and
                // adapter stays null, which makes the text watcher return early.
                if (resultType == 1) {
                    FsPartss = root.getFsPartss();//部位集合
                    FsMotions = root.getFsMotions();//动作集合
                    if (FsMotions != null) {
                        // Copied before anything can clear FsMotions, since later filtering
                        // empties that list in place.
                        _FsMotions.addAll(FsMotions);
                    }
                    if (FsPartss != null && FsMotions != null) {
                        // For each part, collects every motion whose getString list holds that
                        // part's ID, so a motion can land in several entries. Example: motion M
                        // with IDs [p1, p3] goes into the lists for both p1 and p3.
                        for (int i = 0; i < FsPartss.size(); i++) {
                            String placeId = FsPartss.get(i).getID();
                            List<SimpleFsMotion> FsMotionList = new ArrayList<SimpleFsMotion>();
                            for (int j = 0; j < FsMotions.size(); j++) {
                                List<String> placeIds = FsMotions.get(j).getString();
                                for (int k = 0; k < placeIds.size(); k++) {
                                    if (placeId.equals(FsMotions.get(j).getString().get(k))){
                                        FsMotionList.add(FsMotions.get(j));
                                    }
                                }
                            }
                            map.put(placeId, FsMotionList);
                        }
                        showPlaceInfo();//显示位置信息
                        showMorionInfo();//显示动作信息
                    }
                }
            }
        });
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.selectMotion_back:
                finish();
                break;
        }
    }

    /**
     * 显示动作的信息
     */
    private void showMorionInfo(){

        // The adapter is given the FsMotions list itself, so when initSelectedMotions refills it
        // and notifies, the rows shown change.
        adapter = new CommonAdapter<SimpleFsMotion>(SelectMotionActivity.this,FsMotions,R.layout.select_motion_listview_item) {
            @Override
            public void convert(ViewHolder helper, final SimpleFsMotion item, int position) {

                //动作名字
                helper.setText(R.id.motionOfPlace,item.getName());
                helper.setOnClick(R.id.motionOfPlace, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the tapped motion's ID to the registered callback, then closes
                        // the picker.
                        back.selectedMotion(item.getID());
                        finish();
                    }
                });
            }
        };
        selectMotionListview.setAdapter(adapter);
    }

    /**
     * 显示号位置的信息
     */
    private void showPlaceInfo(){

        PlaceAdapter = new CommonAdapter<FsParts>(SelectMotionActivity.this,FsPartss,R.layout.hotlabel_list_item) {//部位
            @Override
            public void convert(ViewHolder helper, FsParts item,final int position) {
                helper.setText(R.id.tv_hotLabel,item.getName());
                helper.setTextBackGround(R.id.tv_hotLabel, item.isSelected() ? R.drawable.stroke_radius2_green_textview : R.drawable.stroke_radius2_black_textview);
                helper.setTextColor(R.id.tv_hotLabel,item.isSelected() ? getResources().getColor(R.color.TextColorWhite) : getResources().getColor(R.color.TextColorBlack));
                helper.setOnClick(R.id.tv_hotLabel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the part's selection in the shared list and redraws the grid so
                        // its colours follow. It then refilters the motions using the current
                        // search text, trimmed.
                        FsPartss.get(position).setSelected(!FsPartss.get(position).isSelected());
                        PlaceAdapter.notifyDataSetChanged();
                        initSelectedMotions(selectMotion_editText.getText().toString().trim());
                    }
                });

            }
        };

        motionPlace_gridView.setAdapter(PlaceAdapter);
    }

    /**
     * 初始化选中的位置的动作列表
     */
    private void initSelectedMotions(String condition){
        // Rebuilds FsMotions in place as the union of the motions under every selected part. Each
        // motion is added once, because contains checks equality, and only if its name contains a
        // non-empty condition. Example: parts p1 and p3 are selected, both hold M, and the
        // condition is empty, so M appears once. With no part selected, it falls back to every
        // motion in _FsMotions, filtered the same way.
        FsMotions.clear();
        boolean PlaceSelected = false;
        for (int i = 0 ; i < FsPartss.size() ; i++){
            if (FsPartss.get(i).isSelected()){
                List<SimpleFsMotion> FsMotionList = map.get(FsPartss.get(i).getID());
                if (FsMotionList != null){
                    for (int j = 0 ; j < FsMotionList.size() ; j++){
                        SimpleFsMotion sfm = FsMotionList.get(j);
                        if (TextUtils.isEmpty(condition)){
                            if (!FsMotions.contains(sfm)){
                                FsMotions.add(sfm);
                            }else{
                                continue;
                            }

                        }else{
                            if (sfm.getName().contains(condition) && !FsMotions.contains(sfm)){
                                FsMotions.add(sfm);
                            }
                        }

                    }
                }
                // Set even when the part has no map entry, so selecting only such a part leaves
                // the list empty rather than showing all motions.
                PlaceSelected = true;
            }

        }

        if (!PlaceSelected){
            if (TextUtils.isEmpty(condition)){
                FsMotions.addAll(_FsMotions);

            }else{
                for (int j = 0 ; j < _FsMotions.size() ; j++){
                    if (_FsMotions.get(j).getName().contains(condition)){
                        FsMotions.add(_FsMotions.get(j));
                    }
                }
            }
        }



        adapter.notifyDataSetChanged();

    }
    //动作名字改变监听器
    private TextWatcher PlaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the raw, untrimmed text, unlike the part click handler. The adapter check skips
            // filtering until getMotionList has built the lists.
            String key = s.toString();
            if (adapter == null) {
                return;
            }
            initSelectedMotions(key);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Implemented by whoever opens this screen, to receive the picked motion ID.
     */
    public interface SelectMotionBack{
        public void selectedMotion(String motionId);
    }

}
