/*
 * Shows the paged list of fans of the member in MemberDetailActivity.memberId and lets a logged-in
 * user follow or unfollow each one from its row. getData posts the session, the member id and a
 * lastTime cursor. Each non-empty page is appended to ResponseAttentionList, or replaces it when
 * the cursor was empty; the cursor then moves to the last item's create time, and showInfo redraws
 * on the UI thread. A follow tap stores the row position and its state in fields, then
 * attention(id) either sends the follow at once or, for an unfollow, first asks for confirmation
 * in a bottom popup that dims the window. The reply flips that row's flag and redraws through the
 * shared adapter.
 */
package com.syvavel.activity.MemberInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.memberdtail.AttentionSelectAssoRoot;
import com.syvavel.bean.memberdtail.ResponseAttention;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MFragmentFans extends BaseFragmentV4 implements View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout fans_noData;
    XListView fans_listview;
    private String AttentionSelectAssoFans_url = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AttentionSelectAssoFans";
    /**
     * Backing list shared with the adapter; clears and appends here become visible only after
     * notifyDataSetChanged or showInfo.
     */
    private List<ResponseAttention> ResponseAttentionList = new ArrayList<ResponseAttention>();
    private Handler mHandler;
    /**
     * Time of the last refresh, shown as HH:mm after "今天：" in the list header.
     */
    private Date reflashDate = new Date();
    private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    CommonAdapter<ResponseAttention> adapter;
    /**
     * Paging cursor: when it is null or empty, the next reply replaces the list; otherwise it
     * holds the last loaded item's create time and is sent as lastTime to ask for the next page.
     */
    private String lastTime;
    private static final String AttentionAddNewUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";//关注
    private static final String AttentionCancelUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";//取消
    private LayoutInflater layoutInflater;
    private PopupWindow attention;
    private LinearLayout attentionView;
    /**
     * Follow state of the row last tapped, copied from that row before a request and read by
     * attention(id) to choose follow or unfollow.
     */
    private boolean isAttention;

    @Override
    public int bindLayout() {
        return R.layout.my_fragment_fans;
    }

    @Override
    public void initView(View view) {
        layoutInflater = LayoutInflater.from(getActivity());
        mHandler = new Handler();
        fans_listview = (XListView) view.findViewById(R.id.fans_listview);
        //禁用上拉加载
        fans_listview.setPullLoadEnable(false);
        fans_listview.setXListViewListener(this);
        fans_listview.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
        // Pull-to-refresh starts disabled as well; pull-to-load is turned on only once a page of
        // ten or more arrives.
        fans_listview.setPullRefreshEnable(false);
        fans_noData = (LinearLayout) view.findViewById(R.id.fans_noData);
        // lastTime is still null here, so the first reply fills the list from scratch.
        getData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void showInfo() {
        // The reply can land after the fragment is detached; with no activity there is nothing to
        // draw into.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list swaps the list for the no-data view. Otherwise the adapter is
                // created on first use and only notified afterwards, since it wraps this same list
                // object.
                if (ResponseAttentionList.size() == 0) {
                    fans_noData.setVisibility(View.VISIBLE);
                    fans_listview.setVisibility(View.GONE);
                } else {
                    fans_noData.setVisibility(View.GONE);
                    fans_listview.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        fans_listview.setAdapter(adapter = new CommonAdapter<ResponseAttention>(getActivity(), ResponseAttentionList, R.layout.attention_listview_item) {
                            @Override
                            public void convert(ViewHolder helper, final ResponseAttention item, final int position) {
                                helper.setText(R.id.attention_item_title, item.getNickName());
                                helper.setText(R.id.attention_item_content, item.getSignature());
                                String aliyun_url = "http://lanting-storager.img-cn-hangzhou.aliyuncs.com/" + item.getHeadPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
                                helper.setImageByUrl(R.id.attention_item_img, aliyun_url);
                                // The icon follows the row's own flag, so after a successful
                                // request a redraw is enough to update it.
                                helper.setImageResource(R.id.attention_item_AttentionImg, item.getIsAttention() ? R.drawable.have_attentioned : R.drawable.add_attention);
                                helper.setOnClick(R.id.attention_item_AttentionImg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Without a session the user is sent to the login screen,
                                        // and no request is made.
                                        if (PreferencesUtil.getUserSession() == null) {
                                            Intent loginItent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(loginItent);
                                            ToolToast.showShort(getActivity().getResources().getString(R.string.pleaste_login_erssage));
                                        } else {
                                            // The request reads the row and its state from
                                            // these fields when it is sent.
                                            addAttentionPosition = position;
                                            isAttention = item.getIsAttention();
                                            attention(item.getCreatorID());
                                        }
                                    }
                                });
                                // Tapping the avatar opens that fan's own detail screen, passing
                                // the id as the memberId extra.
                                helper.setOnClick(R.id.attention_item_img, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), MemberDetailActivity.class);
                                        intent.putExtra("memberId", item.getCreatorID());
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

    }

    /*获得粉丝列表*/
    private void getData() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
            js.put("associatorID", MemberDetailActivity.memberId);
            js.put("lastTime", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(AttentionSelectAssoFans_url, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final AttentionSelectAssoRoot root = gson.fromJson(json, AttentionSelectAssoRoot.class);

                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (resultType == 1) {
                            // Only result type 1 is handled; other types change nothing in this
                            // callback.
                            List<ResponseAttention> list = root.getResponseAttentionList();
                            if (list != null && list.size() > 0) {
                                // A page of ten or more turns pull-to-load on; nothing in this
                                // class turns it off again, so a later short page leaves it on.
                                if (list.size() >= 10) {
                                    fans_listview.setPullLoadEnable(true);
                                }
                                // The list is cleared when the request asked for the first page;
                                // otherwise the page is appended.
                                if (TextUtils.isEmpty(lastTime)) {
                                    ResponseAttentionList.clear();
                                }
                                // Example: if the last item in the page has create time T, the
                                // next getData sends lastTime T.
                                lastTime = list.get(list.size() - 1).getCreateTime();
                                for (int j = 0; j < list.size(); j++) {
                                    ResponseAttentionList.add(list.get(j));
                                }
                                showInfo();
                            } else {
                                // An empty page still redraws, which shows the no-data view when
                                // nothing was loaded before.
                                if (ResponseAttentionList != null) {
                                    showInfo();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Row index of the last follow tap; it is -1 until the first tap.
     */
    int addAttentionPosition = -1;

    /*关注和取消关注*/
    public void attention(String id) {
        String url = AttentionAddNewUrl;
        // Unfollowing asks for confirmation first; following is sent straight away.
        if (isAttention) {
            url = AttentionCancelUrl;
            initAttentionPop(id, url);
        } else {
            attention(id, url);
        }
    }

    public void initAttentionPop(final String id, final String url) {
        // The popup and its view are built once and reused. The settings and both click listeners
        // are set again on every call, so they carry the current id and url.
        if (attention == null) {
            attention = new PopupWindow(getActivity());
            attentionView = (LinearLayout) layoutInflater.inflate(R.layout.user_cancel_att_dialog, null);
        }
        attention.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        attention.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        attention.setFocusable(true);
        attention.setBackgroundDrawable(new ColorDrawable(0));
        attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        attention.setOutsideTouchable(true); // 设置popWindow外部可点击
        attention.setContentView(attentionView);

        attention.setOnDismissListener(new SharePoponDismissListener());
        // Shown at the bottom of the screen; the window is dimmed to 0.7 alpha while it is up, and
        // the dismiss listener restores full opacity.
        attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);// 设置PopMenu窗口显示
        //设置背景半透明
        backgroundAlpha(0.7f);
        TextView tvCancelAtt = (TextView) attentionView.findViewById(R.id.tvCancelAtt);
        tvCancelAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the unfollow with the id and url captured when the popup was
                // opened, then closes the popup.
                attention(id, url);
                attention.dismiss();
            }
        });
        TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention.dismiss();
            }
        });
    }

    class SharePoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            //恢复背景不透明
            backgroundAlpha(1f);
        }
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Needs the fragment to be attached, since the window comes from getActivity().
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    public void attention(String id, String url) {
        JSONObject param = new JSONObject();
        try {
            param.put("session", PreferencesUtil.getUserSession());
            param.put("associatorID", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Captures the tapped row and its state now, so a reply that returns after another tap
        // still updates the row that was sent.
        final int position = addAttentionPosition;
        final boolean wasAttention = isAttention;
        VolleyJsonObject request = new VolleyJsonObject(url, param);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String json) {
                final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);

                int result = ServerResultValidate.resultValid(root);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // Checks IsSuccess rather than the result type. On success it flips the
                        // tapped row's flag, and isAttention if no other row was tapped since,
                        // then redraws.
                        if (root.IsSuccess) {
                            String str = "关注成功";
                            if (wasAttention) {
                                str = "取消成功";
                                // The row index is the one captured at send time, so the list must
                                // still hold that row when the reply arrives.
                                ResponseAttentionList.get(position).setIsAttention(false);
                            } else {
                                ResponseAttentionList.get(position).setIsAttention(true);
                            }
                            ToolToast.showShort(str);
                            if (addAttentionPosition == position) {
                                isAttention = !wasAttention;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToolToast.showShort(root.PromptText);
                        }
                    }

                });
            }
        });
    }

    /**
     * Stops both the header and footer indicators and updates the time label; callers run it right
     * after getData, so it does not wait for the reply.
     */
    private void onLoad() {
        fans_listview.stopRefresh();
        fans_listview.stopLoadMore();
        fans_listview.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
    }

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        reflashDate = new Date();
        // Runs one second later through mHandler, which was created in initView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the cursor makes the reply replace the list instead of adding to it.
                lastTime = "";
                getData();
                onLoad();
            }
        }, 1000);
    }

    /*加载更多*/
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor is left as it is, so this asks for the page after the last loaded
                // item.
                getData();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

    }
}
