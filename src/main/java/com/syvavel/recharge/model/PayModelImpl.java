/*
 * Sends the three recharge requests to the service and hands the results back. Each call builds a
 * JSON body carrying the stored user session and posts it through VolleyJsonObject, and responses
 * are parsed into beans with one shared Gson. For package listing and order placement, the parsed
 * Result first passes through ServerResultValidate. Inside its callback, IsSuccess chooses between
 * the listener's onSuccess and onFailure, the latter given the server's PromptText. A network
 * error yields a fixed message instead. The client-callback call ignores its response.
 */
package com.syvavel.recharge.model;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syvavel.recharge.bean.AccountPackageSets;
import com.syvavel.recharge.bean.OrderBean;
import com.syvavel.recharge.bean.RequestAssoOrder;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：付款Model实现
 */

public class PayModelImpl implements PayModel {
    //选择套餐
    private static final String AssociatorSelectPackageUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectPackage";
    //下订单
    private static final String AssociatorOrderAddUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorOrderAdd";
    //下订单（新接口）
    private static final String AssociatorOrderAddNewUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorOrderAddNew";
    //修改客户端状态
    private static final String AssociatorClientCallBackUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/AssociatorClientCallBack";
    /**
     * The URL constants above are static final, so they are built once, when the class is
     * initialized, from the service URL PreferencesUtil returns at that moment. A later change to
     * that URL is not picked up.
     */
    private Gson gson = new Gson();

    /**
     * 选择套餐请求
     *
     * @param lastTime 创建时间 ：分页
     * @param listener
     */
    @Override
    public void selectPackage(String lastTime, final SelectPackageListener listener) {
        //提交对象
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever keys were added before it.
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            //请求参数
            JSONObject param = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null. For a first page
            // with a null lastTime, "param" is therefore sent as an empty object with no LastTime.
            param.put("LastTime", lastTime);
            jsonObject.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(AssociatorSelectPackageUrl, jsonObject);
        // As in orderAdd, an error interface is passed here, so a network error also reaches the
        // listener's onFailure.
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String jsonObject) {
                final AccountPackageSets obj = gson.fromJson(jsonObject, AccountPackageSets.class);
                int result = ServerResultValidate.resultValid(obj);
                // The listener is reached only through this callback, so whether either listener
                // method runs depends on ServerResultValidate. The resultType argument is not
                // read.
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        // IsSuccess and PromptText are status fields inherited from Result and
                        // filled from the same response.
                        if (obj.IsSuccess) {
                            listener.onSuccess(obj);
                        } else {
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        }, new VolleyJsonObject.RequestServerErrorInterface() {
            @Override
            public void onResponseError(VolleyError error) {
                listener.onFailure("网络异常,请稍后再试！");
            }
        });
    }

    /**
     * 下订单
     *
     * @param requestAssoOrder
     * @param listener
     */
    @Override
    public void orderAdd(RequestAssoOrder requestAssoOrder, final OrderAddListener listener) {
        //提交对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            // The bean is turned into Gson text and then parsed back into a JSONObject, so it
            // nests as a JSON object rather than as an escaped string value.
            jsonObject.put("requestAssoOrder", new JSONObject(gson.toJson(requestAssoOrder)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Orders go to the AssociatorOrderAddNew endpoint.
        VolleyJsonObject requestBase = new VolleyJsonObject(
                AssociatorOrderAddNewUrl, jsonObject);
        requestBase.initInterface(new VolleyJsonObject.JObjectInterface() {

            @Override
            public void getJsonObject(String jsonObject) {
                final OrderBean obj = gson.fromJson(jsonObject, OrderBean.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if (obj.IsSuccess) {
                            listener.onSuccess(obj);
                        } else {
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        }, new VolleyJsonObject.RequestServerErrorInterface() {
            @Override
            public void onResponseError(VolleyError error) {
                listener.onFailure("网络异常,请稍后再试！");
            }
        });

    }

    /**
     * 支付完成后，更新客户端完成状态
     *
     * @param orderNo
     */
    @Override
    public void associatorClientCallBack(String orderNo) {
        //提交对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            // A null orderNo removes the key, so the body then carries only the session.
            jsonObject.put("orderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(AssociatorClientCallBackUrl, jsonObject);
        // Only a response handler with an empty body is registered. The caller gets neither
        // success nor failure, and no error handler is passed.
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(String jsonObject) {

            }
        });
    }

    /**
     * 选择套餐回调
     */
    public interface SelectPackageListener {
        /**
         * Receives the whole parsed response, including its Result status fields and the package
         * list.
         */
        void onSuccess(AccountPackageSets accountPackageSets);

        void onFailure(String error);
    }

    /**
     * 下订单回调
     */
    public interface OrderAddListener {
        /**
         * Receives the parsed order, whose fields carry what is needed to start WeChat or Alipay
         * payment.
         */
        void onSuccess(OrderBean orderBean);

        void onFailure(String error);
    }
}
