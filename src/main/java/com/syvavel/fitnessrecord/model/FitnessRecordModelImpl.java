/*
 * Wraps each call to the fitness and associator mobile services behind one model method. The
 * method builds a JSON body holding the stored user session plus its own arguments, creates a
 * VolleyJsonObject for a fixed endpoint, and registers a callback for the response text. That
 * callback maps the text onto a response bean with the shared Gson, passes
 * ServerResultValidate.resultValid's code to identityVerification, and inside the runnable given
 * there calls onSuccess or onFailure(PromptText) depending on IsSuccess. No method returns a
 * value: results arrive only through the nested listener interfaces, and the only state shared
 * across calls is the Gson instance and the endpoint strings fixed at class load. Callers chain
 * requests themselves, for example passing the ID reported by fsrRecordAdd to selectRecordBasic or
 * selectRecordItems.
 */
package com.syvavel.fitnessrecord.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fitnessrecord.bean.CoachApptForCoach;
import com.syvavel.fitnessrecord.bean.CoachAppts;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;
import com.syvavel.fitnessrecord.bean.FspTime;
import com.syvavel.fitnessrecord.bean.FsrRecordItems;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.bean.NEWFsrRecordAddRoot;
import com.syvavel.fitnessrecord.bean.ResponseFsrRecordListItem;
import com.syvavel.fitnessrecord.bean.SearchTimeBean;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods keep no per-request state in fields. Each call builds its own body and callback, so
 * several requests can be outstanding at once, and each one answers only the listener it was
 * given.
 */
public class FitnessRecordModelImpl implements FitnessRecordModel {


    /**
     * Endpoint strings are static finals built once, when the class is initialized, from
     * PreferencesUtil.getServiceUrl(). A service address changed after that point is not seen by
     * this class. Both loadData overloads use FitnessRecord_SelectUrl.
     */
    private static final String FitnessRecord_SelectUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordSelect";

    private static final String FsrRecordToSayNewsUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordToSayNews";


    /**
     * Shared by fspPlanSelectNames and fspPlanSelectNames2, which differ only in where
     * associatorID comes from.
     */
    private static final String FspPlanSelectNamesUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FspPlanSelectNames";


    /**
     * Shared by fsrRecordAdd and fsrRecordAdd2, which differ only by the appointmentID key.
     */
    private static final String FsrRecordAddUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordAdd";

    private static final String FsrRecordSelectOneUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordSelectOne";

    private static final String FitnessRecord_SelectRecordItemsUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FitnessRecord_SelectRecordItems";

    /**
     * The appointment endpoints sit under the AssociatorMobile service path, while the other URLs
     * here use FitnessMobile.
     */
    private static final String ApptSelectMyUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/ApptSelectMy";
    private static final String ApptSelectApptMyUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/ApptSelectApptMy";
    private static final String FspPlanSelectForCoachUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FspPlanSelectForCoach";
    private static final String FsrRecordAddCheckUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordAddCheck";

    private static final String FspPlanSelectDetailUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FspPlanSelectDetail";
    private static final String FspTimesSelectDetailUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FspTimesSelectDetail";
    private static final String ApptSelectApptMyDetailUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/ApptSelectApptMyDetail";
    private static final String ApptCompletedUrl = PreferencesUtil.getServiceUrl() + "AssociatorMobile/AssociatorMobileService.svc/ApptCompleted";

    private static final String FsrRecordGetConditionUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FsrRecordGetCondition";
    private static final String FspPlanSelectUrl = PreferencesUtil.getServiceUrl() + "FitnessMobile/FitnessMobileService.svc/FspPlanSelect";
    /**
     * One Gson instance is assigned in the constructor and reused by every response callback; Gson
     * keeps no per-call state between fromJson calls.
     */
    private Gson gson;

    public FitnessRecordModelImpl(){
        gson = new Gson();
    }


    @Override
    public void loadData(String userId, String lastTime, final LoadDataListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            param.put("AssoID",userId);
            // The filters go inside a nested queryParameter object, not at the top level beside
            // session.
            jsonObject.put("queryParameter",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initInterface registers the callback that receives the raw response text; the shown code
        // keeps no other reference to the request.
        VolleyJsonObject request = new VolleyJsonObject(FitnessRecord_SelectUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                // Gson maps the text onto FsrRecords. IsSuccess and PromptText are read from this
                // object once validation lets the runnable run.
                final FsrRecords obj = gson.fromJson(json,FsrRecords.class);
                int result = ServerResultValidate.resultValid(obj);
                // The listener is reached only through the runnable handed to
                // identityVerification, so ServerResultValidate decides whether and when either
                // listener method runs. resultType is not read inside run.
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {

                        // IsSuccess alone picks the branch. A false value hands the server's
                        // PromptText to onFailure, and the parsed object is not passed on; every
                        // other method here follows this same pattern.
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void loadData(String lastTime, String BeginDate, String EndDate, String FsPartsID, String FspPlanID,String userId, final LoadDataListener2 listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            if (!(TextUtils.isEmpty(BeginDate))){
                param.put("BeginDate",BeginDate);
            }
            if (!(TextUtils.isEmpty(EndDate))){
                param.put("EndDate",EndDate);
            }
            if (!(TextUtils.isEmpty(FsPartsID))){
                param.put("FsPartsID", FsPartsID);
            }
            if (!(TextUtils.isEmpty(FspPlanID))){
                param.put("FspPlanID",FspPlanID);
            }
            // Unlike the first overload, AssoID is optional here: an empty or null userId sends no
            // AssoID key at all.
            if (!(TextUtils.isEmpty(userId))) {
                param.put("AssoID", userId);
            }
            jsonObject.put("queryParameter",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint and response type as the first overload; only the listener type differs.
        VolleyJsonObject request = new VolleyJsonObject(FitnessRecord_SelectUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FsrRecords obj = gson.fromJson(json,FsrRecords.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {

                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }


    @Override
    public void isSign(final IsSignListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FsrRecordAddCheckUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                // Gson supplies IsSuccess and PromptText only. The two flags passed to the
                // listener are read from the raw text below, not from this bean.
                final ResponseFsrRecordListItem obj = gson.fromJson(json, ResponseFsrRecordListItem.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        boolean falg = false;
                        boolean isVisibleToday = false;
                        // The text is parsed a second time with org.json. getBoolean throws when a
                        // key is missing or not a boolean, and the catch keeps whatever was read
                        // before the throw. For example, IsCanAdd true with no IsVisibleToday
                        // yields falg true and isVisibleToday false. With IsCanAdd missing, both
                        // stay false, because IsVisibleToday is never reached.
                        try {
                            JSONObject obj1 = new JSONObject(json);
                            falg = obj1.getBoolean("IsCanAdd");
                            isVisibleToday = obj1.getBoolean("IsVisibleToday");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj.IsSuccess) {
                            // Argument order matters: isVisibleToday goes to isShow and falg goes
                            // to isAdd. PromptText is passed on success too, as the message.
                            listener.onSuccess(isVisibleToday, falg, obj.PromptText);
                        } else {
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fspPlanSelectNames(final PlanSelectNamesListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("associatorID",PreferencesUtil.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspPlanSelectNamesUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspPlanSelectNames obj = gson.fromJson(json, FspPlanSelectNames.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {

                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });

    }

    @Override
    public void fspPlanSelectNames2(String userId,final PlanSelectNamesListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("associatorID",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspPlanSelectNamesUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspPlanSelectNames obj = gson.fromJson(json, FspPlanSelectNames.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {

                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });

    }

    @Override
    public void fsrRecordAdd(String planID, final FsrRecordAddListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("fspPlanID",planID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FsrRecordAddUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final NEWFsrRecordAddRoot obj = gson.fromJson(json, NEWFsrRecordAddRoot.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            // On this path getFsrRecord() is dereferenced with no check, so a
                            // successful reply must carry the nested record. Its ID is the only
                            // value the listener receives.
                            String fId = obj.getFsrRecord().getID();
                            listener.onSuccess(fId);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void fsrRecordAdd2(String aid, String planID, final FsrRecordAddListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("appointmentID",aid);
            jsonObject.put("fspPlanID",planID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FsrRecordAddUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final NEWFsrRecordAddRoot obj = gson.fromJson(json, NEWFsrRecordAddRoot.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            String fId = obj.getFsrRecord().getID();
                            listener.onSuccess(fId);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void selectRecordBasic(String recordID, final SelectRecordBasicListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("fsrRecordID",recordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FsrRecordSelectOneUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FsrRecords obj = gson.fromJson(json, FsrRecords.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj.getFsrRecord());
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void selectRecordItems(String recordID, final SelectRecordItemsListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("recordID",recordID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FitnessRecord_SelectRecordItemsUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FsrRecordItems obj = gson.fromJson(json, FsrRecordItems.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }

                    }
                });
            }
        });
    }


    @Override
    public void apptSelectMy(String lastTime,int state, final ApptSelectMyListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            param.put("State",state);
            jsonObject.put("queryParameter",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ApptSelectMyUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {

                final ApptsBean obj = gson.fromJson(json, ApptsBean.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void apptSelectApptMy(String lastTime, int state, final ApptSelectApptMyListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            param.put("State",state);
            jsonObject.put("queryParameter",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ApptSelectApptMyUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {

                final CoachAppts obj = gson.fromJson(json, CoachAppts.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fspPlanSelectForCoach(String userId, String lastTime, int state, final FspPlanSelectForCoachListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("associatorID",userId);
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            param.put("fspPlanState",state);
            jsonObject.put("param",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspPlanSelectForCoachUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspPlan obj = gson.fromJson(json, FspPlan.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fspPlanSelect(String lastTime, int state, final FspPlanSelectForCoachListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            JSONObject param = new JSONObject();
            param.put("LastTime",lastTime);
            param.put("fspPlanState",state);
            jsonObject.put("param",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspPlanSelectUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspPlan obj = gson.fromJson(json, FspPlan.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }
    @Override
    public void fspPlanSelectDetail(String planID, final FspPlanSelectDetailListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("planID",planID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspPlanSelectDetailUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspPlan obj = gson.fromJson(json, FspPlan.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj.getFspPlanDetail());
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fspTimesSelectDetail(String timesId, final FspTimesSelectDetailListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("timesID",timesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FspTimesSelectDetailUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final FspTime obj = gson.fromJson(json, FspTime.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void apptSelectApptMyDetail(String appId, final ApptSelectApptMyDetailListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("coachApptID",appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ApptSelectApptMyDetailUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final CoachApptForCoach obj = gson.fromJson(json, CoachApptForCoach.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void apptCompleted(String coachApptID, final ApptCompletedListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("coachApptID",coachApptID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(ApptCompletedUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final CoachApptForCoach obj = gson.fromJson(json, CoachApptForCoach.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess();
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void fsrRecordGetCondition(String assoId, final FsrRecordGetConditionListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", PreferencesUtil.getUserSession());
            jsonObject.put("assoID",assoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyJsonObject request = new VolleyJsonObject(FsrRecordGetConditionUrl, jsonObject);
        request.initInterface(new VolleyJsonObject.JObjectInterface() {
            @Override
            public void getJsonObject(final String json) {
                final SearchTimeBean obj = gson.fromJson(json, SearchTimeBean.class);
                int result = ServerResultValidate.resultValid(obj);
                ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
                    @Override
                    public void run(int resultType) {
                        if(obj.IsSuccess){
                            listener.onSuccess(obj);
                        }else{
                            listener.onFailure(obj.PromptText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every listener pairs onSuccess with onFailure(String). In this class, onFailure only ever
     * receives the reply's PromptText, never a message built locally.
     */
    public interface LoadDataListener{
        void onSuccess(FsrRecords fsrRecords);
        void onFailure(String msg);
    }

    /**
     * Same shape as LoadDataListener but a separate type, so neither loadData overload accepts the
     * other's listener without an adapter.
     */
    public interface LoadDataListener2{
        void onSuccess(FsrRecords fsrRecords);
        void onFailure(String msg);
    }

    public interface PlanSelectNamesListener{
        void onSuccess(FspPlanSelectNames fspPlanSelectNames);
        void onFailure(String msg);
    }

    /**
     * Used by both add methods; onSuccess receives only the new record's ID string.
     */
    public interface FsrRecordAddListener{
        void onSuccess(String id);
        void onFailure(String msg);
    }

    /**
     * Receives the single nested record bean, not the FsrRecords wrapper.
     */
    public interface SelectRecordBasicListener{
        void onSuccess(FsrRecords.FsrRecordsBean bean);
        void onFailure(String msg);
    }

    public interface SelectRecordItemsListener{
        void onSuccess(FsrRecordItems items);
        void onFailure(String msg);
    }
    /**
     * isShow is filled from IsVisibleToday and isAdd from IsCanAdd; each is false when its key
     * cannot be read.
     */
    public interface IsSignListener{
        void onSuccess(boolean isShow, boolean isAdd, String message);
        void onFailure(String msg);
    }


    public interface ApptSelectMyListener{
        void onSuccess(ApptsBean appts);
        void onFailure(String msg);
    }

    public interface ApptSelectApptMyListener{
        void onSuccess(CoachAppts coachApptss);
        void onFailure(String msg);
    }

    /**
     * Shared by fspPlanSelectForCoach and fspPlanSelect.
     */
    public interface FspPlanSelectForCoachListener{
        void onSuccess(FspPlan coachApptss);
        void onFailure(String msg);
    }

    /**
     * Receives the nested plan bean taken from the FspPlan reply, not the FspPlan wrapper itself.
     */
    public interface FspPlanSelectDetailListener{
        void onSuccess(FspPlan.FspPlanBean fspPlanBean);
        void onFailure(String msg);
    }

    public interface FspTimesSelectDetailListener{
        void onSuccess(FspTime fspTime);
        void onFailure(String msg);
    }

    public interface ApptSelectApptMyDetailListener{
        void onSuccess(CoachApptForCoach coachAppt);
        void onFailure(String msg);
    }

    /**
     * onSuccess takes no arguments; only the fact that the call succeeded is reported.
     */
    public interface ApptCompletedListener{
        void onSuccess();
        void onFailure(String msg);
    }

    public interface FsrRecordGetConditionListener{
        void onSuccess(SearchTimeBean searchTimeBean);
        void onFailure(String msg);
    }

}
