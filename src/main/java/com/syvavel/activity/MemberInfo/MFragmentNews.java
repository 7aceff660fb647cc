/*
 * Lists the posts of the member in MemberDetailActivity.memberId as a paged list and opens a
 * post's detail screen when it is tapped. getDate posts the session, the member id and a lastTime
 * cursor. When the reply reports success, a non-empty page is added to the DynamicAdapter, which
 * is first cleared if the cursor was empty, and the cursor moves to the last post's create time.
 * onRefresh resets the cursor and onLoadMore keeps it; each sends the request again after a
 * one-second delay.
 */
package com.syvavel.activity.MemberInfo;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.adapter.DynamicAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.DynamicSelectAssoRoot;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态
 */

public class MFragmentNews extends BaseFragmentV4 implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private LinearLayout layoutTitleBar;
    private LinearLayout myDynamic_noData;
    private XListView listView;
    private ProgressDialog progressDialog;
    private DynamicAdapter adapter;
    private Handler mHandler;
    private String DynamicSelectAsso_url = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/DynamicSelectAsso";
    Gson gson = new Gson();
    /**
     * Paging cursor: empty means the next reply replaces the adapter's contents; otherwise it
     * holds the last loaded post's create time.
     */
    private String lastTime = "";
    private Date reflashDate = new Date();
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public int bindLayout() {
        return R.layout.my_fragment_news;
    }

    @Override
    @TargetApi(21)
    public void initView(View view) {
        mHandler = new Handler();
        myDynamic_noData = (LinearLayout) view.findViewById(R.id.myDynamic_noData);
        myDynamic_noData.setOnClickListener(this);
        // Loading dialog built here; the reply callback dismisses it if it is showing.
        progressDialog = ToolAlert.getLoading(getActivity());
        listView = (XListView) view.findViewById(R.id.myDynamic_XListview);

        // Both pull gestures start disabled; pull-to-load is turned on once a page of ten or more
        // posts arrives.
        listView.setPullLoadEnable(false);
        // 设置监听器
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        getDate();
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        adapter = new DynamicAdapter(getActivity());
        listView.setAdapter(adapter);
    }
    public void getDate(){
        /*获得数据*/
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("associatorID",MemberDetailActivity.memberId);
            jsonObject.put("lastTime", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyJsonObject request = new VolleyJsonObject(DynamicSelectAsso_url, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final DynamicSelectAssoRoot root = gson.fromJson(json, DynamicSelectAssoRoot.class);
                int result = ServerResultValidate.resultValid(root);
                // The loading dialog closes on every reply, a refusal or a lost session included.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // The choice rests on IsSuccess, whatever result type is passed in; a
                        // failed reply shows the server's prompt text.
                        if (root.IsSuccess) {
                            List<ResponseDynamic> list = root.getResponseDynamicList();
                            if (list != null && list.size() > 0) {
                                if (list.size() >= 10) {
                                    listView.setPullLoadEnable(true);
                                }
                                // An empty cursor means this reply is the first page, so earlier
                                // posts are dropped before the new ones are added.
                                if (TextUtils.isEmpty(lastTime)) {
                                    adapter.clear();
                                }
                                // Example: if the last post in the page has create time T, the
                                // next getDate sends lastTime T.
                                lastTime = list.get(list.size() - 1).getCreateTime();
                                adapter.addItem(list);
                                adapter.notifyDataSetChanged();
                                myDynamic_noData.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else if (TextUtils.isEmpty(lastTime)) {
                                myDynamic_noData.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Stops both indicators and refreshes the time label right after the request is sent, without
     * waiting for its reply.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        reflashDate = new Date();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting the cursor makes the reply replace the list.
                lastTime = "";
                getDate();
                onLoad();
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the cursor, so the request asks for the page after the last loaded post.
                getDate();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into the adapter.
        ResponseDynamic dynamic = (ResponseDynamic) adapter.getItem((int) id);
        Intent intent;
        // Image-text posts open ImageDynamicActivity with the id under dynamicID; every other
        // category opens CommentActivity with the id under ArticleId. Both pass the category as
        // type.
        if (dynamic.getCategory() == ResponseDynamic.ImageText) {
            //动态详情
            intent = new Intent(getActivity(), ImageDynamicActivity.class);
            intent.putExtra("type", dynamic.getCategory());
            intent.putExtra("dynamicID", dynamic.getID());
        } else {
            intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("ArticleId", dynamic.getID());
            intent.putExtra("type", dynamic.getCategory());
        }
        startActivity(intent);
    }
}
