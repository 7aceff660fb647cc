/*
 * Shows one image from the free-course service inside a WebView, with pull-to-refresh. doBusiness
 * and onRefresh both call getData, which posts the user session to the service. Its response
 * callback parses the reply, runs it through the ServerResultValidate checks and, on success,
 * passes the current time to any attached MainView, wraps the returned image path in a small HTML
 * page and loads it. The refresh spinner is turned off at the end of the result callback, on both
 * the success and failure branches.
 */
package com.syvavel.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCourseFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built once, when the class is loaded, from whatever service base URL PreferencesUtil returns
     * at that moment; a later change of base URL is not picked up.
     */
    private static final String OpenCourseSelectFreeUrl = PreferencesUtil.getServiceUrl()
            + "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseSelectFree";
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Two optional receivers for the update time. Either may stay null, and getData notifies only
     * the ones that have been set through initMainView or initMainView1.
     */
    private MainView mianView;
    private MainView mianView1;

    public static FreeCourseFragment newInstance() {
        return new FreeCourseFragment();
    }

    public void initMainView(MainView mainView) {
        this.mianView = mainView;
    }

    public void initMainView1(MainView mianView1) {
        this.mianView1 = mianView1;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_free_course;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Pull-to-refresh routes to onRefresh, which simply repeats the same getData request.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        getData();
    }

    /**
     * Sends a fresh request on every call and does not check for one already in flight. A failure
     * to build the body is only logged, so the request still goes out, possibly without the
     * session field.
     */
    public void getData() {
        JSONObject js = new JSONObject();
        try {
            js.put("session", PreferencesUtil.getUserSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject vj = new VolleyJsonObject(OpenCourseSelectFreeUrl, js);
        vj.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(final String json) {
                // The raw json string is kept final because the success branch parses it a second
                // time to read a field that is not taken from the bean.
                final ResponseDynamicList obj = (gson.fromJson(json, ResponseDynamicList.class));
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

                    @Override
                    public void run(int result) {
                        if (obj.IsSuccess) {
                            if (mianView != null) {
                                mianView.initUpdateDate(new Date(), 5);
                            }
                            if (mianView1 != null) {
                                mianView1.initUpdateDate(new Date(), 5);
                            }
                            try {
                                // Reparses the raw reply to read FreeCoursePath. getString throws
                                // JSONException if the key is absent; that is caught and logged,
                                // so no image is loaded but the spinner is still stopped below.
                                JSONObject jsonObject = new JSONObject(json);
                                String imageUrl = jsonObject.getString("FreeCoursePath");
                                // A null or empty path leaves whatever the WebView already shows.
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    // Half the screen width is spliced into the image URL; for
                                    // example, SCREEN_WIDTH 1080 puts "540" just before "w_.jpg".
                                    String aliyun_url = "http://image-store.example/" + imageUrl
                                            + "@1l_1e_1pr_"
                                            + SysEnv.SCREEN_WIDTH / 2 + "w_.jpg";
                                    String imgeHtml = "<img style=\"width:100%\" src=\"" + aliyun_url + "\"/>";
                                    // SINGLE_COLUMN together with width:100% on the img and zero
                                    // body margin makes the image span the WebView width.
                                    webView.getSettings().setLayoutAlgorithm(
                                            WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    webView.loadData(
                                            "<html><body style=\"margin:0\"><div>" + imgeHtml
                                                    + "</div></body></html>",
                                            "text/html", "UTF-8");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed result only shows the server's prompt text, and the
                            // previous page content stays.
                            ToolToast.showShort(obj.PromptText);
                        }
                        // Reached on both branches, so the refresh indicator never stays spinning
                        // once run is invoked.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
