/*
 * Shows the member's stored-value cards in a list. doBusiness calls getData, which posts the
 * session and lastTime to the cost detail service and parses a ResponseAssoCostDetail. On
 * resultType 1 it takes the card list: a non-empty list is rendered by showInfo, and an empty one
 * is hidden behind the tvMessage placeholder. Tapping the placeholder retries the load one second
 * later through mHandler. The first card is shown as a currency balance, and later cards show
 * remaining times and a validity date.
 */
package com.syvavel.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.my.ResponseAssoCostDetail;
import com.syvavel.bean.my.ResponseMobileAssoCard;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的账户-我的收银卡
 */
public class MyAccountCardFragment extends BaseFragmentV4 implements View.OnClickListener {
    private static final String AssociatorSelectCostDetailUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectCostDetail";
    private ListView listView;
    private CommonAdapter<ResponseMobileAssoCard> adapter;
    private ProgressDialog progressDialog;
    //定义Handler对象
    private Handler mHandler;
    //保存系统通用的解析器　
    private Gson gson = new Gson();

    List<ResponseMobileAssoCard> CardList = new ArrayList<>();
    /**
     * Starts empty and is not reassigned in this class, so every request sends the same value.
     */
    private String lastTime = "";
    private LinearLayout tvMessage;

    public static Fragment newInstance() {
        return new MyAccountCardFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.mycount_cards;
    }

    @Override
    public void initView(View view) {
        // Bound to the thread that runs initView; the delayed retry in onClick runs there.
        mHandler = new Handler();
        // Dismissed in the response callback only if it is showing at that point.
        progressDialog = ToolAlert.getLoading(getActivity());

        tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.myCountCards_listView);
    }

    @Override
    public void doBusiness(Context mContext) {
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        //创建请求对象 放入数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("lastTime", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //volley
        VolleyJsonObject request = new VolleyJsonObject(
                AssociatorSelectCostDetailUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String json) {
                //先解析数据
                final ResponseAssoCostDetail obj = gson.fromJson(json, ResponseAssoCostDetail.class);
                //判断是否有数据
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        //判断进度条是否存在
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // This toast depends only on IsSuccess. The resultType check below can
                        // show the same prompt again.
                        if (!obj.IsSuccess)
                            ToolToast.showShort(obj.PromptText);
                        //判断是否有数据
                        if (resultType == 1) {
                            //获取数据
                            CardList = obj.getResponseMobileAssoCardList();

                            //判断数据是否存在
                            if (CardList != null && CardList.size() > 0) {
                                // The list and the placeholder always get opposite visibility, so
                                // only one of them is visible.
                                listView.setVisibility(View.VISIBLE);
                                tvMessage.setVisibility(View.GONE);
                                showInfo();
                            } else {
                                listView.setVisibility(View.GONE);
                                tvMessage.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ToolToast.showShort(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    private void showInfo() {
        // The adapter is built on the first non-empty load only. Later loads just notify it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(adapter = new CommonAdapter<ResponseMobileAssoCard>(getActivity(), CardList, R.layout.mycountcards_item) {
                @Override
                public void convert(ViewHolder helper, ResponseMobileAssoCard item, int position) {
                    helper.setText(R.id.cardType, item.getName());
                    // Position 0 is treated as the balance card: its amount goes through the
                    // newaccount_balance format string and the validity row is hidden.
                    if (position == 0) {
                        helper.setText(R.id.cardRestCounts, "" + item.getRestCurrency()); //RestCurrency
                        helper.setText(R.id.cardRestCounts, String.format(getString(R.string.newaccount_balance),item.getRestCurrency()));
                        helper.setCanVisible(R.id.cardValidPeriod, View.GONE);
                    } else {
                        helper.setCanVisible(R.id.cardValidPeriod, View.VISIBLE);
                        // A positive count is shown as text and anything else leaves the field
                        // blank. For example, 3 shows "3" and 0 shows "".
                        helper.setText(R.id.cardRestCounts, item.getRestTimes() > 0 ? "" + item.getRestTimes() : "");
                        helper.setText(R.id.cardTimeLimit, item.getValidityDate());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvMessage:
                // A fresh loading dialog is created before the retry, so the callback has a
                // current dialog to dismiss.
                progressDialog = ToolAlert.getLoading(getActivity());
                // Waits 1000 ms before calling getData again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
                break;
        }
    }
}
