/*
 * Edits the items of one fitness record, where each item holds a list of motion groups, a
 * completeness choice and a rest interval. initView parses the record JSON from the fragment
 * arguments into NEWFsrItemList, starts a background fetch of the motion choice list and builds
 * the list through showInfo. Every edit (radio choice, typed value, added or deleted group or
 * item) changes NEWFsrItemList in place and then calls showInfo, which refreshes the adapter bound
 * to that same list. New motions are picked in SelectMotionActivity through its static callback,
 * and getMotionDetail then fetches their units and body parts to append a group or a whole item.
 * Saving first checks every item and then posts the whole list through saveData; the static
 * datasHasChanged flag is raised on edits and cleared after a successful save.
 */
package com.syvavel.fitnessrecord.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fitnessrecord.activity.FitnessrecordDetailActivity;
import com.syvavel.fitnessrecord.activity.SelectMotionActivity;
import com.syvavel.fitnessrecord.activity.SelectMotionActivity.SelectMotionBack;
import com.syvavel.fitnessrecord.bean.FsMotion;
import com.syvavel.fitnessrecord.bean.FsMotionSelectDetailRoot;
import com.syvavel.fitnessrecord.bean.FsMotionSelectForChoiceRoot;
import com.syvavel.fitnessrecord.bean.FsParts;
import com.syvavel.fitnessrecord.bean.NEWFsrItem;
import com.syvavel.fitnessrecord.bean.NEWFsrMotionGroup;
import com.syvavel.fitnessrecord.bean.NEWFsrRecordSelectOneRoot;
import com.syvavel.fitnessrecord.bean.NewFsrRecordSaveItemsRoot;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.syvavel.view.utils.ScrollListViewM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the record-detail list and handles the two buttons below it, add project and save, through
 * its own onClick.
 */
public class FitnessDetailFragment extends BaseFragmentV4 implements OnClickListener {
    public static final String Tag = FitnessDetailFragment.class.getSimpleName();

    /**
     * The three service endpoints are built from the configured service base URL when the fragment
     * instance is created, so a change to that URL only takes effect for new instances.
     */
    private String FsrRecordSaveItems_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordSaveItems";
    private String FsMotionSelectDetail_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsMotionSelectDetail";
    private String FsMotionSelectForChoice_url = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsMotionSelectForChoice";

    TextView fd_save;
    /**
     * Shared Gson instance, used both to parse every server response and to serialize
     * NEWFsrItemList for saving.
     */
    Gson gson = new Gson();
    /**
     * The working model for the whole screen; the adapter is built on this same list object, so
     * changing it and then calling showInfo is enough to redraw.
     */
    List<NEWFsrItem> NEWFsrItemList;
    /**
     * Public and static, so its value is shared by every instance and readable from other classes;
     * it is cleared only after a save that reports resultType 1.
     */
    public static boolean datasHasChanged;//如果为true 则列表需要刷新数据 并保存
    /**
     * Type codes for getMotionDetail: COMBINED_MOTION adds one group to the existing item at a
     * given position, while PROJECT_MOTION appends a new item.
     */
    private static int COMBINED_MOTION = 0;
    private static int PROJECT_MOTION = 1;
    ScrollListViewM fitnessDetail_listview;
    CommonAdapter<NEWFsrItem> adapter;
    /**
     * Raw JSON of the motion choice list, forwarded unchanged to SelectMotionActivity; it stays
     * null until getMotionData receives a response with resultType 1.
     */
    private String motionJson;
    /**
     * Set while convert writes the stored rest time into its field, so the rest-time watcher does
     * not copy that text back into the model.
     */
    boolean isChange = false;
    /**
     * Set while convert restores the checked radio button, so the radio listener does not treat
     * that as a user choice.
     */
    boolean isChangeRadio = false;

    /**
     * Stores the record JSON under the key "json", which initView reads back; the fragment expects
     * this factory to be used so that the arguments are present.
     */
    public static Fragment newInstance(String json) {
        Fragment fragment = new FitnessDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fitnessrecord_detail;
    }

    @Override
    public void initView(View view) {
        // The JSON is expected to match NEWFsrRecordSelectOneRoot and to contain a record with an
        // item list; that list becomes NEWFsrItemList.
        String json = getArguments().getString("json");
        NEWFsrRecordSelectOneRoot root = gson.fromJson(json, NEWFsrRecordSelectOneRoot.class);
        NEWFsrItemList = root.getFsrRecord().getFsrItems();
        fitnessDetail_listview = (ScrollListViewM) view.findViewById(R.id.fitnessDetail_listview);
        TextView fd_addProjecet = (TextView) view.findViewById(R.id.fd_addProjecet);
        fd_save = (TextView) view.findViewById(R.id.fd_save);
        fd_addProjecet.setOnClickListener(this);
        fd_save.setOnClickListener(this);
        // getMotionData only starts a request, and its response arrives later. showInfo therefore
        // draws the items at once, and motionJson may still be null if the user opens the motion
        // picker before that response comes back.
        getMotionData();
        showInfo();
    }

    /**
     * 获取选择动作的数据
     */
    private void getMotionData() {
        // The choice-list request carries only the user session.
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(FsMotionSelectForChoice_url, js);
        vj.initInterface(new JObjectInterface() {

            @Override
            public void getJsonObject(final String json) {
                final FsMotionSelectForChoiceRoot root = gson.fromJson(json, FsMotionSelectForChoiceRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ResultRunnable() {

                    @Override
                    public void run(int resultType) {
                        // Only resultType 1 stores the response for the picker and only 3 shows
                        // the server prompt; any other value is ignored here.
                        if (resultType == 1) {
                            motionJson = json;
                        } else if (resultType == 3) {
                            ToolToast.showShort(getActivity(), root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示数据
     */
    private void showInfo() {
        // The save button is shown only while at least one item exists, for example hidden after
        // the last item has been deleted.
        fd_save.setVisibility(NEWFsrItemList.size() > 0 ? View.VISIBLE : View.GONE);
        // The first call creates the adapter. Each later call counts as an edit, so it raises
        // datasHasChanged and asks the adapter to rebind every row from NEWFsrItemList.
        if (adapter != null) {
            datasHasChanged = true;
            adapter.notifyDataSetChanged();
        } else {
            fitnessDetail_listview.setAdapter(adapter = new CommonAdapter<NEWFsrItem>(getActivity(), NEWFsrItemList, R.layout.fitnessrecord_detailitem) {
                @Override
                public void convert(final ViewHolder helper, final NEWFsrItem item, final int position) {
                    // Binds one item row: its body-part text, completeness radios, one header per
                    // distinct motion with add/delete buttons, one value row per motion group, the
                    // rest-interval field and the add-motion button.
                    helper.setText(R.id.detailItem_placeName, item.getExerciseParts());
                    RadioGroup radioGroup = (RadioGroup) helper.getConvertView().findViewById(R.id.fitnessItem_radioGroup);
                    int completeness = item.getCompleteness();

                    // Completeness 1 to 3 selects radio child 0 to 2; for example, completeness 2
                    // checks the second button. A value of 0 or less clears the first three
                    // children. The flag keeps a listener left over from an earlier bind of this
                    // recycled view from writing these programmatic changes into the model.
                    isChangeRadio = true;
                    if (completeness > 0) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(completeness - 1);
                        radioButton.setChecked(true);
                    } else {
                        for (int i = 0; i < 3; i++) {
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                            radioButton.setChecked(false);
                        }
                    }
                    isChangeRadio = false;
                    radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            // The three button IDs map to completeness 1, 2 and 3; the change is
                            // written to NEWFsrItemList at this row's position, which holds the
                            // same object as item.
                            if (!isChangeRadio) {
                                switch (checkedId) {
                                    case R.id.finishLevel_less:
                                        NEWFsrItemList.get(position).setCompleteness(1);
                                        break;
                                    case R.id.finishLevel_standard:
                                        NEWFsrItemList.get(position).setCompleteness(2);
                                        break;
                                    case R.id.finishLevel_more:
                                        NEWFsrItemList.get(position).setCompleteness(3);
                                        break;
                                }
                            }
                        }
                    });

                    // Row views are reused by the adapter, so motion headers and value rows from
                    // the previous bind are removed before rebuilding.
                    LinearLayout detailItem_motionLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.detailItem_motionLayout);
                    if (detailItem_motionLayout.getChildCount() > 0) {
                        detailItem_motionLayout.removeAllViews();
                    }

                    // Counts groups per motion ID within this item as the loop runs. The click
                    // listeners and the select callback below capture the same map, so by the time
                    // a click happens it holds the full counts for the item.
                    Map<String, Integer> map = new HashMap<>();

                    // Captured at bind time; the add and delete handlers below iterate over this
                    // count, not over the list's size when they run.
                    final int count = item.getFsrMotionGroups().size();

                    for (int i = 0; i < count; i++) {
                        final NEWFsrMotionGroup ng = item.getFsrMotionGroups().get(i);
                        // Orders are renumbered 1..count on every bind to match list position, so
                        // inserts and removals need not fix orders themselves.
                        ng.setOrder(i + 1);

                        final int finalI = i;
                        // A header is inflated only for the first group of each motion ID, and
                        // later groups of that ID only raise the count. For example, IDs A, A, B
                        // give the map A=2, B=1, with a header before the first A row and another
                        // before the B row.
                        if (map.get(ng.getFsMotionID()) == null) {
                            final String id = ng.getFsMotionID();
                            final String name = ng.getFsMotionName();
                            map.put(id, 1);
                            LinearLayout motionLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fitness_motion_layout, null);
                            TextView motionLayout_name = (TextView) motionLayout.findViewById(R.id.motionLayout_name);
                            motionLayout_name.setText(ng.getFsMotionName());
                            ImageView addGroupBtn = (ImageView) motionLayout.findViewById(R.id.motionLayout_addGroupBtn);
                            ImageView deleteGroupBtn = (ImageView) motionLayout.findViewById(R.id.motionLayout_deleteGroupBtn);
                            addGroupBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Copies the first group of this motion through clone(),
                                    // clears its five values and keeps its units. The order is the
                                    // motion's group count plus one, so with two A groups the new
                                    // one gets order 3. If cloning throws, the blank group created
                                    // just above is inserted instead.
                                    NEWFsrMotionGroup _newFMG = new NEWFsrMotionGroup();
                                    try {
                                        _newFMG = (NEWFsrMotionGroup) ng.clone();
                                        _newFMG.setValue1("");
                                        _newFMG.setValue2("");
                                        _newFMG.setValue3("");
                                        _newFMG.setValue4("");
                                        _newFMG.setValue5("");
                                        _newFMG.setFsMotionName(name);
                                        _newFMG.setFsMotionID(id);
                                        _newFMG.setOrder(map.get(id) + 1);
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }

                                    // Finds the index just after the last group with this ID. For
                                    // IDs A, A, B, adding an A gives intoOrder 2, so the new group
                                    // lands between the second A and B.
                                    int intoOrder = 0;
                                    for (int k = 0; k < count; k++) {
                                        if (item.getFsrMotionGroups().get(k).getFsMotionID().equals(id)) {
                                            intoOrder = k + 1;
                                        }
                                    }

                                    NEWFsrItemList.get(position).getFsrMotionGroups().add(intoOrder, _newFMG);
                                    // Rebuilding also renumbers the orders, replacing the order
                                    // value set on the copy.
                                    showInfo();
                                }
                            });
                            deleteGroupBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Walks backwards from count, so removing an element never
                                    // shifts an index that is still to be visited. Every group of
                                    // this motion ID is removed from the item.
                                    for (int i = count; i > 0; i--) {
                                        String deleteId = item.getFsrMotionGroups().get(i - 1).getFsMotionID();
                                        if (id.equals(deleteId)) {
                                            NEWFsrItemList.get(position).getFsrMotionGroups().remove(i - 1);
                                        }
                                        map.remove(id);
                                    }

                                    // An item left without groups is removed. If that leaves no
                                    // items at all, the empty list is saved at once, without the
                                    // checks the save button runs.
                                    if (NEWFsrItemList.get(position).getFsrMotionGroups().size() == 0) {
                                        NEWFsrItemList.remove(position);
                                        if (NEWFsrItemList.size() == 0) {
                                            saveData();
                                        }
                                    }
                                    showInfo();
                                }
                            });
                            detailItem_motionLayout.addView(motionLayout);
                        } else {
                            map.put(ng.getFsMotionID(), map.get(ng.getFsMotionID()) + 1);
                        }

                        // One value row is inflated for each motion group, below the header of its
                        // motion.
                        LinearLayout kgLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fitness_motion_layout_item_kg, null);

                        ImageView motionGroup_delete = (ImageView) kgLayout.findViewById(R.id.motionGroup_delete);

                        motionGroup_delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes the group at this row's bind-time index; the item's last
                                // remaining group cannot be deleted and shows a toast instead.
                                if (NEWFsrItemList.get(position).getFsrMotionGroups().size() > 1) {
                                    NEWFsrItemList.get(position).getFsrMotionGroups().remove(finalI);
                                    showInfo();
                                } else if (NEWFsrItemList.get(position).getFsrMotionGroups().size() == 1) {
                                    ToolToast.showShort("最后一项不能删除！");
                                }
                            }
                        });

                        LinearLayout L1 = (LinearLayout) kgLayout.findViewById(R.id.motionGroupL1);
                        LinearLayout L2 = (LinearLayout) kgLayout.findViewById(R.id.motionGroupL2);
                        LinearLayout L3 = (LinearLayout) kgLayout.findViewById(R.id.motionGroupL3);
                        LinearLayout L4 = (LinearLayout) kgLayout.findViewById(R.id.motionGroupL4);
                        LinearLayout L5 = (LinearLayout) kgLayout.findViewById(R.id.motionGroupL5);
                        EditText e1 = (EditText) kgLayout.findViewById(R.id.motionGroupE1);
                        EditText e2 = (EditText) kgLayout.findViewById(R.id.motionGroupE2);
                        EditText e3 = (EditText) kgLayout.findViewById(R.id.motionGroupE3);
                        EditText e4 = (EditText) kgLayout.findViewById(R.id.motionGroupE4);
                        EditText e5 = (EditText) kgLayout.findViewById(R.id.motionGroupE5);
                        TextView u1 = (TextView) kgLayout.findViewById(R.id.motionGroupU1);
                        TextView u2 = (TextView) kgLayout.findViewById(R.id.motionGroupU2);
                        TextView u3 = (TextView) kgLayout.findViewById(R.id.motionGroupU3);
                        TextView u4 = (TextView) kgLayout.findViewById(R.id.motionGroupU4);
                        TextView u5 = (TextView) kgLayout.findViewById(R.id.motionGroupU5);
                        // Fills the five value slots of this group in order; a slot whose unit is
                        // empty is hidden. The group index and the slot number 1..5 tell each
                        // watcher where to write.
                        initContent(L1, e1, u1, ng.getValue1(), ng.getUnit1(), position, finalI, 1);
                        initContent(L2, e2, u2, ng.getValue2(), ng.getUnit2(), position, finalI, 2);
                        initContent(L3, e3, u3, ng.getValue3(), ng.getUnit3(), position, finalI, 3);
                        initContent(L4, e4, u4, ng.getValue4(), ng.getUnit4(), position, finalI, 4);
                        initContent(L5, e5, u5, ng.getValue5(), ng.getUnit5(), position, finalI, 5);

                        detailItem_motionLayout.addView(kgLayout);
                    }

                    // A new MyTextWatcher2 for this row's position is handed to the helper when
                    // the field gains focus. On focus loss the helper receives null instead.
                    helper.setOnFoucousListener(R.id.fitness_intervalTime, new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            MyTextWatcher2 myTextWatcher2 = new MyTextWatcher2(position);
                            if (hasFocus) {
                                helper.addTextChangedListener(R.id.fitness_intervalTime, myTextWatcher2);
                            } else {
                                helper.addTextChangedListener(R.id.fitness_intervalTime, null);
                            }

                        }
                    });

                    // A stored rest time of 0 is shown as an empty field. The isChange flag stops
                    // the rest watcher from writing this programmatic text back into the model.
                    isChange = true;
                    helper.setEditText(R.id.fitness_intervalTime, item.getGroupRest() == 0 ? "" : "" + item.getGroupRest());
                    isChange = false;
                    helper.setOnClick(R.id.fitnessItem_addMotionBtn, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the picker with the cached choice JSON and registers a static
                            // callback. The callback refers to this row's item, position and
                            // motion map.
                            Intent intent = new Intent(getActivity(), SelectMotionActivity.class);
                            intent.putExtra("motionJson", motionJson);
                            getActivity().startActivity(intent);
                            SelectMotionActivity.initCallBack(new SelectMotionBack() {
                                @Override
                                public void selectedMotion(String motionID) {
                                    datasHasChanged = true;

                                    boolean noCanAdd = false;
                                    // A motion already in this item, found among the keys of the
                                    // map built during bind, is refused with a toast.
                                    for (String sr : map.keySet()) {
                                        if (motionID.equals(sr)) noCanAdd = true;
                                    }
                                    if (noCanAdd) {
                                        ToolToast.showShort(getActivity(), "该动作已经存在");
                                    } else {
                                        // Requests details for all of the item's current motion
                                        // IDs plus the new one, with duplicates kept. For example,
                                        // A, A, B plus C sends [A, A, B, C]. The response supplies
                                        // body parts for every motion, and its last motion becomes
                                        // the new group.
                                        List<String> ids = new ArrayList<String>();
                                        for (int i = 0; i < item.getFsrMotionGroups().size(); i++) {
                                            ids.add(item.getFsrMotionGroups().get(i).getFsMotionID());
                                        }
                                        ids.add(motionID);
                                        String[] motionIds = new String[ids.size()];
                                        ids.toArray(motionIds);
                                        getMotionDetail(motionIds, COMBINED_MOTION, position);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets up one value slot. l is the slot container and is hidden when the unit is empty; e
     * shows the value; u shows the unit. If the field has focus, the cursor moves to the end of
     * the value. A new MyTextWatcher is added on every call, and it routes edits to item position,
     * group index lineNum and slot rowNum.
     */
    private void initContent(LinearLayout l, EditText e, TextView u, final String value, final String unit, int position, int lineNum, int rowNum) {
        l.setVisibility(TextUtils.isEmpty(unit) ? View.GONE : View.VISIBLE);
        e.setText(TextUtils.isEmpty(value) ? "" : value);
        u.setText(TextUtils.isEmpty(unit) ? "" : unit);
        if (e.isFocused()) {
            e.setSelection(TextUtils.isEmpty(value) ? 0 : value.length());
        }
        MyTextWatcher myWatcher = new MyTextWatcher(position, lineNum, rowNum);
        e.addTextChangedListener(myWatcher);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adds a new item: the picker's callback requests details for the single chosen motion
            // as a PROJECT_MOTION; the position is -1 because that type does not use it.
            case R.id.fd_addProjecet:
                //去选择
                Intent intent = new Intent(getActivity(), SelectMotionActivity.class);
                intent.putExtra("motionJson", motionJson);
                getActivity().startActivity(intent);
                SelectMotionActivity.initCallBack(new SelectMotionBack() {
                    @Override
                    public void selectedMotion(String motionId) {
                        datasHasChanged = true;
                        String[] motionIds = {motionId};
                        getMotionDetail(motionIds, PROJECT_MOTION, -1);
                    }
                });
                break;
            case R.id.fd_save:
                // Checks the items in list order and stops at the first failure with a toast, so
                // saveData runs only if every item passes. Within an item, the checks run in this
                // order: group values, then completeness, then rest time.
                boolean needData = false;
                NEWFsrItem nfi;
                List<NEWFsrMotionGroup> FsrMotionGroups;
                NEWFsrMotionGroup nmg;
                for (int i = 0; i < NEWFsrItemList.size(); i++) {
                    nfi = NEWFsrItemList.get(i);
                    FsrMotionGroups = nfi.getFsrMotionGroups();

                    for (int j = 0; j < FsrMotionGroups.size(); j++) {
                        nmg = FsrMotionGroups.get(j);

                        // A slot with a unit but no value fails. For example, unit1 "kg" with an
                        // empty value1 sets needData. The break leaves only the group loop, and
                        // the item-level check below then reports the failure.
                        if (!TextUtils.isEmpty(nmg.getUnit1()) && TextUtils.isEmpty(nmg.getValue1())) {
                            needData = true;
                            break;
                        }

                        if (!TextUtils.isEmpty(nmg.getUnit2()) && TextUtils.isEmpty(nmg.getValue2())) {
                            needData = true;
                            break;
                        }

                        if (!TextUtils.isEmpty(nmg.getUnit3()) && TextUtils.isEmpty(nmg.getValue3())) {
                            needData = true;
                            break;
                        }

                        if (!TextUtils.isEmpty(nmg.getUnit4()) && TextUtils.isEmpty(nmg.getValue4())) {
                            needData = true;
                            break;
                        }

                        if (!TextUtils.isEmpty(nmg.getUnit5()) && TextUtils.isEmpty(nmg.getValue5())) {
                            needData = true;
                            break;
                        }
                    }

                    if (needData) {
                        ToolToast.showShort("请完成动作组相关数据!");
                        return;
                    }

                    // Completeness must be 1 or more, which means a radio button was chosen; the
                    // initial value of 0 fails.
                    if (nfi.getCompleteness() < 1) {
                        ToolToast.showShort("请选择完成度！");
                        return;
                    }

                    // A rest time of 0 fails; an empty rest field is stored as 0 by
                    // MyTextWatcher2.
                    if (nfi.getGroupRest() == 0) {
                        ToolToast.showShort("请填写休息时间！");
                        return;
                    }
                }


                //-----保存数据------
                saveData();

                break;
        }
    }

    /**
     * Posts the whole item list for the record whose ID is held statically by
     * FitnessrecordDetailActivity. The list is serialized by Gson and re-parsed into a JSONArray
     * so that it nests as JSON and not as a string.
     */
    private void saveData() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("fsrRecordID", FitnessrecordDetailActivity.fsrRecordID);
            js.put("fsrItems", new JSONArray(gson.toJson(NEWFsrItemList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(FsrRecordSaveItems_url, js);
        vj.initInterface(new JObjectInterface() {

            @Override
            public void getJsonObject(final String json) {
                final NewFsrRecordSaveItemsRoot root = gson.fromJson(json, NewFsrRecordSaveItemsRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ResultRunnable() {

                    @Override
                    public void run(int resultType) {
                        // A response with IsSuccess false shows its prompt and stops before
                        // resultType is examined; only resultType 1 clears datasHasChanged.
                        if (!root.IsSuccess) {
                            ToolToast.showShort(root.PromptText);
                            return;
                        }

                        if (resultType == 1) {
                            datasHasChanged = false;
                            ToolToast.showShort(getActivity(), "保存成功！");
                        } else if (resultType == 3) {
                            ToolToast.showShort(getActivity(), root.PromptText);
                        }
                    }
                });

            }
        });
    }

    /**
     * Fetches motion details for the given IDs and applies them according to type. COMBINED_MOTION
     * adds a group to the item at position, and PROJECT_MOTION appends a new item, ignoring
     * position.
     */
    private void getMotionDetail(String[] motionIds, final int type, final int position) {
        JSONObject js = new JSONObject();
        try {
            // The ID array becomes a JSON array in the request, alongside the session.
            JSONArray jsonArray = new JSONArray(motionIds);
            js.put("session", PreferencesUtil.getUserSession());
            js.put("fsMotionIDs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(FsMotionSelectDetail_url, js);
        vj.initInterface(new JObjectInterface() {

            @Override
            public void getJsonObject(final String json) {
                final FsMotionSelectDetailRoot root = gson.fromJson(json, FsMotionSelectDetailRoot.class);
                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ResultRunnable() {

                    @Override
                    public void run(int resultType) {
                        if (!root.IsSuccess) {
                            ToolToast.showShort(root.PromptText);
                            return;
                        }

                        if (resultType == 1) {
                            NEWFsrMotionGroup ng;
                            List<FsMotion> FsMotions = root.getFsMotions();
                            // Gathers the distinct body-part names of all returned motions, in
                            // first-seen order, each followed by a space. For example, parts
                            // [Chest, Arms] and [Arms, Back] give "Chest Arms Back ".
                            String names = "";
                            if (FsMotions != null) {
                                List<FsParts> FsPartss;
                                List<String> nameList = new ArrayList<>();
                                for (int i = 0; i < FsMotions.size(); i++) {
                                    FsPartss = FsMotions.get(i).getFsPartss();
                                    for (int k = 0; k < FsPartss.size(); k++) {
                                        if (!nameList.contains(FsPartss.get(k).getName())) {
                                            nameList.add(FsPartss.get(k).getName());
                                            names += FsPartss.get(k).getName() + " ";
                                        }
                                    }
                                }
                            }
                            // The last motion in the response is taken as the one just picked,
                            // which matches the request placing the new ID last.
                            List<FsMotion> FsMotionList = root.getFsMotions();
                            FsMotion fsMotion = FsMotionList.get(FsMotionList.size() - 1);
                            // Appends the new group to the item and replaces the item's body-part
                            // text with the names gathered from all of its motions.
                            if (COMBINED_MOTION == type) {
                                ng = getNEWFsrMotionGroup(fsMotion);
                                NEWFsrItemList.get(position).getFsrMotionGroups().add(ng);

                                NEWFsrItemList.get(position).setExerciseParts(names);

                                showInfo();
                            } else if (PROJECT_MOTION == type) {
                                // A new item starts with a single group and the body parts of its
                                // one motion. Its order is the current item count plus one, so
                                // with two items it gets 3.
                                NEWFsrItem newFsrItem = new NEWFsrItem();
                                List<NEWFsrMotionGroup> NEWFsrMotionGroups = new ArrayList<>();

                                ng = getNEWFsrMotionGroup(fsMotion);
                                NEWFsrMotionGroups.add(ng);
                                newFsrItem.setFsrMotionGroups(NEWFsrMotionGroups);
                                newFsrItem.setExerciseParts(names);

                                int count = NEWFsrItemList.size();
                                newFsrItem.setOrder(count + 1);
                                NEWFsrItemList.add(newFsrItem);

                                Log.d("mmmmmmmmmmnnnnnnnnnn", gson.toJson(NEWFsrItemList));
                                showInfo();
                            }
                        } else if (resultType == 3) {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the five units, the ID and the name from the motion. The values stay unset, so the
     * save check will ask for every slot that has a unit. The order of 1 is a starting value that
     * the next bind renumbers.
     */
    private NEWFsrMotionGroup getNEWFsrMotionGroup(FsMotion fsMotion) {
        NEWFsrMotionGroup newFsrMotionGroup = new NEWFsrMotionGroup();
        newFsrMotionGroup.setUnit1(fsMotion.getUnit1());
        newFsrMotionGroup.setUnit2(fsMotion.getUnit2());
        newFsrMotionGroup.setUnit3(fsMotion.getUnit3());
        newFsrMotionGroup.setUnit4(fsMotion.getUnit4());
        newFsrMotionGroup.setUnit5(fsMotion.getUnit5());
        newFsrMotionGroup.setFsMotionID(fsMotion.getID());
        newFsrMotionGroup.setFsMotionName(fsMotion.getName());
        newFsrMotionGroup.setOrder(1);
        return newFsrMotionGroup;
    }

    /**
     * Writes the rest-interval field into the item at its position: empty text stores 0, and any
     * other text is parsed as a decimal int. Nothing is written while isChange is set during a
     * bind.
     */
    private class MyTextWatcher2 implements TextWatcher {
        private int position;

        private MyTextWatcher2(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!isChange) {
                if (TextUtils.isEmpty(editable)) {
                    NEWFsrItemList.get(position).setGroupRest(0);
                } else {
                    NEWFsrItemList.get(position).setGroupRest(Integer.parseInt(String.valueOf(editable)));
                }
            }
        }

    }

    /**
     * Writes one value slot back into the model. rowNum 1..5 picks which value to set on the group
     * at index lineNum of the item at position, and empty text is stored as "".
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        private int lineNum;
        private int rowNum;

        private MyTextWatcher(int position, int lineNum, int rowNum) {
            this.position = position;
            this.lineNum = lineNum;
            this.rowNum = rowNum;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (rowNum) {
                case 1:
                    if (TextUtils.isEmpty(editable)) {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue1("");
                    } else {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue1(String.valueOf(editable));
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(editable)) {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue2("");
                    } else {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue2(String.valueOf(editable));
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(editable)) {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue3("");
                    } else {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue3(String.valueOf(editable));
                    }
                    break;
                case 4:
                    if (TextUtils.isEmpty(editable)) {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue4("");
                    } else {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue4(String.valueOf(editable));
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(editable)) {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue5("");
                    } else {
                        NEWFsrItemList.get(position).getFsrMotionGroups().get(lineNum).setValue5(String.valueOf(editable));
                    }
                    break;
            }
        }

    }
}
