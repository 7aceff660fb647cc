/*
 * Connects several fitness-record, appointment and plan screens to one FitnessRecordModel. Each
 * constructor binds a single view interface and a fresh model. Each public method builds a
 * listener, hands it to the model, and on success forwards the result to that bound view; on
 * failure it shows a short toast. The list methods page through results with one cursor string per
 * list: an empty cursor means the next response is a first page, and after each non-empty page the
 * cursor moves to the last row's time. Callers reset a list with the matching setter before a
 * refresh.
 */
package com.syvavel.fitnessrecord.presenter;

import android.text.TextUtils;

import com.syvavel.fitnessrecord.bean.ApptsBean;
import com.syvavel.fitnessrecord.bean.CoachApptForCoach;
import com.syvavel.fitnessrecord.bean.CoachAppts;
import com.syvavel.fitnessrecord.bean.FspPlan;
import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;
import com.syvavel.fitnessrecord.bean.FspTime;
import com.syvavel.fitnessrecord.bean.FsrRecordItems;
import com.syvavel.fitnessrecord.bean.FsrRecords;
import com.syvavel.fitnessrecord.bean.SearchTimeBean;
import com.syvavel.fitnessrecord.model.FitnessRecordModel;
import com.syvavel.fitnessrecord.model.FitnessRecordModelImpl;
import com.syvavel.fitnessrecord.view.ApptSelectApptMyDetailView;
import com.syvavel.fitnessrecord.view.FRDetailItemView;
import com.syvavel.fitnessrecord.view.FRDetailView;
import com.syvavel.fitnessrecord.view.FRPlanItemView;
import com.syvavel.fitnessrecord.view.FitnessRecordView;
import com.syvavel.fitnessrecord.view.FspPlanSelectDetailView;
import com.syvavel.fitnessrecord.view.FspTimesSelectDetailView;
import com.syvavel.fitnessrecord.view.FsrRecordSelectOneView;
import com.syvavel.fitnessrecord.view.MyCoachFitnessRecordView;
import com.syvavel.fitnessrecord.view.MyFitnessRecordView;
import com.syvavel.fitnessrecord.view.MyFspSearchView;
import com.syvavel.fitnessrecord.view.UserFitnessRecordView;
import com.syvavel.utils.ToolToast;

import java.util.List;

/**
 * 锻炼记录实现
 */

public class FitnessRecordPresenterImpl implements FitnessRecordPresenter {

    /**
     * Created anew in every constructor; every request in this class goes through it, and its
     * answers come back only through the listener objects built in each method.
     */
    private FitnessRecordModel fitnessRecordModel;
    /**
     * Each constructor fills exactly one of the view fields and leaves the others null. An
     * instance can therefore only serve methods whose callbacks reach its own view: one built with
     * MyFitnessRecordView supports apptSelectMy, but apptCompleted's callback would dereference a
     * null apptSelectApptMyDetailView.
     */
    private FitnessRecordView fitnessRecordView;
    private MyFitnessRecordView myFitnessRecordView;
    private MyCoachFitnessRecordView myCoachFitnessRecordView;
    private UserFitnessRecordView userFitnessRecordView;
    private FsrRecordSelectOneView fsrRecordSelectOneView;
    private ApptSelectApptMyDetailView apptSelectApptMyDetailView;
    private FspTimesSelectDetailView fspTimesSelectDetailView;
    private FspPlanSelectDetailView fspPlanSelectDetailView;
    /**
     * Paging cursor for the no-argument loadData(). Null or empty means the next response is
     * treated as a first page. After each non-empty page it holds the createTime of that page's
     * last record and is sent as the starting point of the following request.
     */
    private String lastTime;
    /**
     * Paging cursor for apptSelectMy, holding the beginTime of the last appointment received.
     */
    private String assLastTime;
    /**
     * Paging cursor for apptSelectAppt, holding the beginTime of the last coach appointment
     * received.
     */
    private String apptLastTime;
    /**
     * Paging cursor for the five-argument loadData, holding the createTime of the last record
     * received.
     */
    private String userLastTime;
    /**
     * Shared by fspPlanSelectForCoach and fspPlanSelect, holding the startDate of the last plan
     * received. Because both write it, a cursor left by one list is sent by the other unless
     * setPlanLastTime clears it first.
     */
    private String planLastTime;
    /**
     * Read only by the no-argument loadData(). Constructors without a userId argument leave it
     * null, and the five-argument loadData uses its own parameter of the same name instead.
     */
    private String userId;
    private FRDetailView mFrDetailView;
    private FRDetailItemView mFrDetailItemView;
    private MyFspSearchView myFspSearchView;
    private FRPlanItemView frPlanItemView;

    /**
     * Every constructor follows this pattern: store one view, create the model, and optionally
     * store userId.
     */
    public FitnessRecordPresenterImpl(FRDetailItemView frDetailItemView, String userId) {
        this.mFrDetailItemView = frDetailItemView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

    public FitnessRecordPresenterImpl(FitnessRecordView fitnessRecordView,String userId) {
        this.fitnessRecordView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

    public FitnessRecordPresenterImpl(MyFitnessRecordView fitnessRecordView,String userId) {
        this.myFitnessRecordView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

    public FitnessRecordPresenterImpl(MyCoachFitnessRecordView fitnessRecordView,String userId) {
        this.myCoachFitnessRecordView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;

    }

    public FitnessRecordPresenterImpl(FRPlanItemView fitnessRecordView,String userId) {
        this.frPlanItemView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;

    }

    @Override
    public void setLastTime(String lastTime) {
        // Setting this to null or empty makes the next loadData() response clear the list instead
        // of appending to it; setting a time continues paging from that point.
        this.lastTime = lastTime;
    }

    @Override
    public void FsrRecordAdd(final String planID) {
        // planID is final so the callback, which runs after the model answers, can hand it back
        // with the returned flag, letting the view match the result to the plan it asked about.
        FitnessRecordModelImpl.FsrRecordAddListener listener = new FitnessRecordModelImpl.FsrRecordAddListener() {
            @Override
            public void onSuccess(String falg) {
                fitnessRecordView.forWordUpdate(planID, falg);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fsrRecordAdd(planID,  listener);
    }

    @Override
    public void FsrRecordAdd2(String aid, final String planID, final String aId) {
        // aid is sent to the model as the request argument, while aId is only echoed back to the
        // view together with planID. The two are separate parameters.
        FitnessRecordModelImpl.FsrRecordAddListener listener = new FitnessRecordModelImpl.FsrRecordAddListener() {
            @Override
            public void onSuccess(String falg) {
                apptSelectApptMyDetailView.forWordUpdate(planID, falg,aId);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fsrRecordAdd2(aid, planID, listener);
    }


    @Override
    public void selectRecordBasic(String recordID) {
        // Sends the same model request as fsrRecordSelectOne; the only difference is the receiver,
        // which here is mFrDetailView.updateView.
        FitnessRecordModelImpl.SelectRecordBasicListener listener = new FitnessRecordModelImpl.SelectRecordBasicListener() {
            @Override
            public void onSuccess(FsrRecords.FsrRecordsBean obj) {
                mFrDetailView.updateView(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.selectRecordBasic(recordID, listener);
    }


    @Override
    public void fsrRecordSelectOne(String recordID) {
        // Same request as selectRecordBasic, but the record is delivered to
        // fsrRecordSelectOneView, which only the FsrRecordSelectOneView constructor sets.
        FitnessRecordModelImpl.SelectRecordBasicListener listener = new FitnessRecordModelImpl.SelectRecordBasicListener() {
            @Override
            public void onSuccess(FsrRecords.FsrRecordsBean obj) {
                fsrRecordSelectOneView.showView(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.selectRecordBasic(recordID, listener);
    }


    @Override
    public void selectRecordItems(String recordID) {
        // The items go to mFrDetailItemView, which only the FRDetailItemView constructor sets.
        FitnessRecordModelImpl.SelectRecordItemsListener listener = new FitnessRecordModelImpl.SelectRecordItemsListener() {
            @Override
            public void onSuccess(FsrRecordItems obj) {
                mFrDetailItemView.showItem(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.selectRecordItems(recordID, listener);
    }


    @Override
    public void apptSelectMy(final int state) {

        // state is passed to the model unchanged, alongside the cursor; only the cursor changes
        // between pages.
        FitnessRecordModelImpl.ApptSelectMyListener listener = new FitnessRecordModelImpl.ApptSelectMyListener() {
            @Override
            public void onSuccess(ApptsBean obj) {
                List<ApptsBean>  displayList = obj.getAppts();
                // A null or empty list is treated as the end of the data.
                if (displayList != null && displayList.size() > 0) {
                    // A page of 10 or more rows means more may follow, so pull-to-load is enabled.
                    // A shorter page neither enables nor disables it here.
                    if (displayList.size() >= 10) {
                        myFitnessRecordView.setPullLoadEnable();
                    }

                    // An empty cursor marks a first page, so old rows are cleared and a refresh
                    // replaces the list rather than appending to it. Example: after
                    // setAssLastTime(null), a 10-item response clears the list, adds 10 rows,
                    // enables pull-load and stores item 10's beginTime. The next call sends that
                    // time, and its rows are appended.
                    if (TextUtils.isEmpty(assLastTime)) {
                        myFitnessRecordView.clearAdapter();
                    }
                    myFitnessRecordView.addItem(displayList);
                    myFitnessRecordView.showItem();
                    myFitnessRecordView.hideMessage();
                    // The cursor is taken from the last element, so the next request starts where
                    // the server's ordering of this page ended.
                    assLastTime = displayList.get(displayList.size() - 1).getBeginTime();
                } else {
                    // An empty first page clears the list and shows the empty message. An empty
                    // later page changes nothing, so the rows already loaded stay on screen.
                    if (TextUtils.isEmpty(assLastTime)) {
                        myFitnessRecordView.clearAdapter();
                        myFitnessRecordView.showMessage();
                    }
                }
                // Runs for every successful response, empty or not; onFailure only shows a toast.
                myFitnessRecordView.hideProgressDialog();

            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        // assLastTime is read when the request is sent but updated only in onSuccess. Two calls
        // made before a response therefore both send the same cursor.
        fitnessRecordModel.apptSelectMy( assLastTime,state, listener);

    }

    @Override
    public void setAssLastTime(String lastTime) {
        this.assLastTime = lastTime;
    }

    @Override
    public void apptSelectAppt(final int state) {

        // Uses the same paging rules as apptSelectMy, with apptLastTime as the cursor and
        // myCoachFitnessRecordView as the receiver.
        FitnessRecordModelImpl.ApptSelectApptMyListener listener = new FitnessRecordModelImpl.ApptSelectApptMyListener() {
            @Override
            public void onSuccess(CoachAppts coachAppts) {

                List<CoachAppts.CoachApptsBean>  displayList = coachAppts.getCoachAppts();

                if (displayList != null && displayList.size() > 0) {
                    if (displayList.size() >= 10) {
                        myCoachFitnessRecordView.setPullLoadEnable();
                    }

                    if (TextUtils.isEmpty(apptLastTime)) {
                        myCoachFitnessRecordView.clearAdapter();
                    }
                    myCoachFitnessRecordView.addItem(displayList);
                    myCoachFitnessRecordView.showItem();
                    myCoachFitnessRecordView.hideMessage();
                    apptLastTime = displayList.get(displayList.size() - 1).getBeginTime();
                } else {
                    // As in apptSelectMy, an empty first page both clears the list and shows the
                    // message.
                    if (TextUtils.isEmpty(apptLastTime)) {
                        myCoachFitnessRecordView.clearAdapter();
                        myCoachFitnessRecordView.showMessage();
                    }
                }
                myCoachFitnessRecordView.hideProgressDialog();

            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.apptSelectApptMy(apptLastTime, state, listener);

    }

    @Override
    public void setApptLastTime(String lastTime) {
        // Clearing this restarts apptSelectAppt from a first page on its next response.
        this.apptLastTime = lastTime;
    }

    @Override
    public void setPlanLastTime(String planLastTime) {
        // Clearing this restarts whichever of the two plan lists is called next.
        this.planLastTime = planLastTime;
    }

    @Override
    public void fspPlanSelectDetail(String planID) {
        // The single plan returned is shown on fspPlanSelectDetailView.
        FitnessRecordModelImpl.FspPlanSelectDetailListener listener = new FitnessRecordModelImpl.FspPlanSelectDetailListener() {
            @Override
            public void onSuccess(FspPlan.FspPlanBean obj) {
                fspPlanSelectDetailView.showView(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fspPlanSelectDetail(planID, listener);
    }

    @Override
    public void fspTimesSelectDetail(String timesId) {
        // The session details are shown on fspTimesSelectDetailView, which only its own
        // constructor sets.
        FitnessRecordModelImpl.FspTimesSelectDetailListener listener = new FitnessRecordModelImpl.FspTimesSelectDetailListener() {
            @Override
            public void onSuccess(FspTime obj) {
                fspTimesSelectDetailView.showView(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fspTimesSelectDetail(timesId, listener);
    }

    @Override
    public void apptSelectApptMyDetail(String appId) {
        // The appointment detail goes to apptSelectApptMyDetailView. The same view also receives
        // the results of FsrRecordAdd2, apptCompleted and fspPlanSelectNames2.
        FitnessRecordModelImpl.ApptSelectApptMyDetailListener listener = new FitnessRecordModelImpl.ApptSelectApptMyDetailListener() {
            @Override
            public void onSuccess(CoachApptForCoach obj) {
                apptSelectApptMyDetailView.showView(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.apptSelectApptMyDetail(appId, listener);
    }

    @Override
    public void apptCompleted(String coachApptID) {
        // On success the model returns no data, and the only effect is hideCompele on the detail
        // view.
        FitnessRecordModelImpl.ApptCompletedListener listener = new FitnessRecordModelImpl.ApptCompletedListener() {
            @Override
            public void onSuccess() {
                apptSelectApptMyDetailView.hideCompele();
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.apptCompleted(coachApptID, listener);
    }

    @Override
    public void fspPlanSelectForCoach(String userid, final int state) {

        // Follows the appointment paging rules with two differences: the cursor comes from
        // getStartDate, and an empty first page only shows the message without clearing the
        // adapter.
        FitnessRecordModelImpl.FspPlanSelectForCoachListener listener = new FitnessRecordModelImpl.FspPlanSelectForCoachListener() {
            @Override
            public void onSuccess(FspPlan fspPlan) {

                List<FspPlan.FspPlanBean>  displayList = fspPlan.getFspPlans();

                if (displayList != null && displayList.size() > 0) {
                    if (displayList.size() >= 10) {
                        frPlanItemView.setPullLoadEnable();
                    }

                    if (TextUtils.isEmpty(planLastTime)) {
                        frPlanItemView.clearAdapter();
                    }
                    frPlanItemView.addItem(displayList);
                    frPlanItemView.showItem();
                    frPlanItemView.hideMessage();
                    planLastTime = displayList.get(displayList.size() - 1).getStartDate();
                } else {
                    if (TextUtils.isEmpty(planLastTime)) {
                        frPlanItemView.showMessage();
                    }
                }
                frPlanItemView.hideProgressDialog();

            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        // userid selects whose plans are listed; the shared planLastTime decides where paging
        // resumes.
        fitnessRecordModel.fspPlanSelectForCoach(userid, planLastTime, state, listener);
    }


    @Override
    public void setUserLastTime(String userLastTime) {
        this.userLastTime = userLastTime;
    }

    @Override
    public void fspPlanSelect(final int state) {

        // Same handling as fspPlanSelectForCoach, but without a user argument. Both methods write
        // planLastTime and fill frPlanItemView.
        FitnessRecordModelImpl.FspPlanSelectForCoachListener listener = new FitnessRecordModelImpl.FspPlanSelectForCoachListener() {
            @Override
            public void onSuccess(FspPlan fspPlan) {

                List<FspPlan.FspPlanBean>  displayList = fspPlan.getFspPlans();

                if (displayList != null && displayList.size() > 0) {
                    if (displayList.size() >= 10) {
                        frPlanItemView.setPullLoadEnable();
                    }

                    if (TextUtils.isEmpty(planLastTime)) {
                        frPlanItemView.clearAdapter();
                    }
                    frPlanItemView.addItem(displayList);
                    frPlanItemView.showItem();
                    frPlanItemView.hideMessage();
                    planLastTime = displayList.get(displayList.size() - 1).getStartDate();
                } else {
                    if (TextUtils.isEmpty(planLastTime)) {
                        frPlanItemView.showMessage();
                    }
                }
                frPlanItemView.hideProgressDialog();

            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fspPlanSelect(planLastTime, state, listener);
    }

    @Override
    public void loadData(String BeginDate,String EndDate,String FsPartsID,String FspPlanID,String userId) {
        // The filter arguments go straight to the model; only userLastTime changes from page to
        // page, so a new filter needs setUserLastTime cleared first or it continues from the old
        // cursor.
        FitnessRecordModelImpl.LoadDataListener2 listener = new FitnessRecordModelImpl.LoadDataListener2() {
            @Override
            public void onSuccess(FsrRecords obj) {
                List<FsrRecords.FsrRecordsBean>  displayList = obj.getFsrRecords();

                if (displayList != null && displayList.size() > 0) {
                    if (displayList.size() >= 10) {
                        userFitnessRecordView.setPullLoadEnable();
                    }

                    if (TextUtils.isEmpty(userLastTime)) {
                        userFitnessRecordView.clearAdapter();
                    }
                    userFitnessRecordView.addItem(displayList);
                    userFitnessRecordView.showItem();
                    userFitnessRecordView.hideMessage();
                    // The cursor advances by createTime, matching the field used by the
                    // no-argument loadData.
                    userLastTime = displayList.get(displayList.size() - 1).getCreateTime();
                } else {
                    if (TextUtils.isEmpty(userLastTime)) {
                        userFitnessRecordView.showMessage();
                    }
                }
                userFitnessRecordView.hideProgressDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        // userId here is the parameter, which shadows the field of the same name.
        fitnessRecordModel.loadData(userLastTime,BeginDate,EndDate,FsPartsID,FspPlanID,userId,listener);
    }

    @Override
    public void loadData() {
        // When checkSession() returns false, nothing is requested and no callback runs, so the
        // progress dialog is not hidden by this method.
        if (fitnessRecordView.checkSession()) {
            FitnessRecordModelImpl.LoadDataListener listener = new FitnessRecordModelImpl.LoadDataListener() {
                @Override
                public void onSuccess(FsrRecords obj) {
                    List<FsrRecords.FsrRecordsBean>  displayList = obj.getFsrRecords();

                    if (displayList != null && displayList.size() > 0) {
                        if (displayList.size() >= 10) {
                            fitnessRecordView.setPullLoadEnable();
                        }

                        if (TextUtils.isEmpty(lastTime)) {
                            fitnessRecordView.clearAdapter();
                        }
                        fitnessRecordView.addItem(displayList);
                        fitnessRecordView.showItem();
                        fitnessRecordView.hideMessage();
                        // Record pages advance by createTime, while the appointment lists use
                        // beginTime.
                        lastTime = displayList.get(displayList.size() - 1).getCreateTime();
                    } else {
                        if (TextUtils.isEmpty(lastTime)) {
                            fitnessRecordView.showMessage();
                        }
                    }
                    fitnessRecordView.hideProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    ToolToast.showShort(msg);
                }
            };
            // This is the only place the userId field is read.
            fitnessRecordModel.loadData(userId, lastTime, listener);
        }
    }


    @Override
    public void isSign() {
        // Failure is reported through updateSign(false, false, msg) instead of a toast, so the
        // view shows the error where the success text would go.
        FitnessRecordModelImpl.IsSignListener listener = new FitnessRecordModelImpl.IsSignListener() {
            @Override
            public void onSuccess(boolean isVisibleToday, boolean falg, String text) {
                fitnessRecordView.updateSign(isVisibleToday, falg, text);
            }

            @Override
            public void onFailure(String msg) {
                fitnessRecordView.updateSign(false, false, msg);
            }
        };
        fitnessRecordModel.isSign( listener);
    }

    @Override
    public void fspPlanSelectNames() {
        // The plan names go to fitnessRecordView, the same view that loadData() serves.
        FitnessRecordModelImpl.PlanSelectNamesListener listener = new FitnessRecordModelImpl.PlanSelectNamesListener() {
            @Override
            public void onSuccess(FspPlanSelectNames falg) {
                fitnessRecordView.fspPlanSelectNames(falg);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fspPlanSelectNames( listener);
    }

    @Override
    public void fspPlanSelectNames2(String userId, final String aID) {
        // aID is final so it can be echoed back with the names, letting the detail view attach
        // them to the right appointment.
        FitnessRecordModelImpl.PlanSelectNamesListener listener = new FitnessRecordModelImpl.PlanSelectNamesListener() {
            @Override
            public void onSuccess(FspPlanSelectNames falg) {
                apptSelectApptMyDetailView.fspPlanSelectNames(falg,aID);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fspPlanSelectNames2( userId,listener);
    }

    @Override
    public void fsrRecordGetCondition(String assoId) {
        // The returned search conditions are appended to myFspSearchView, which only the
        // MyFspSearchView constructor sets.
        FitnessRecordModelImpl.FsrRecordGetConditionListener listener = new FitnessRecordModelImpl.FsrRecordGetConditionListener() {
            @Override
            public void onSuccess(SearchTimeBean obj) {
               myFspSearchView.addList(obj);
            }

            @Override
            public void onFailure(String msg) {
                ToolToast.showShort(msg);
            }
        };
        fitnessRecordModel.fsrRecordGetCondition(assoId, listener);
    }



    public FitnessRecordPresenterImpl(FRDetailView frDetailView,String userId) {
        this.mFrDetailView = frDetailView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

    /**
     * This constructor and the next three leave userId null; none of the methods their views
     * support reads that field.
     */
    public FitnessRecordPresenterImpl(UserFitnessRecordView fitnessRecordView) {
        this.userFitnessRecordView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
    }


    public FitnessRecordPresenterImpl(MyFspSearchView fitnessRecordView) {
        this.myFspSearchView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
    }

    public FitnessRecordPresenterImpl(FsrRecordSelectOneView fitnessRecordView) {
        this.fsrRecordSelectOneView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
    }

    public FitnessRecordPresenterImpl(ApptSelectApptMyDetailView fitnessRecordView) {
        this.apptSelectApptMyDetailView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
    }

    public FitnessRecordPresenterImpl(FspTimesSelectDetailView fitnessRecordView,String userId) {
        this.fspTimesSelectDetailView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

    public FitnessRecordPresenterImpl(FspPlanSelectDetailView fitnessRecordView,String userId) {
        this.fspPlanSelectDetailView = fitnessRecordView;
        this.fitnessRecordModel = new FitnessRecordModelImpl();
        this.userId = userId;
    }

}
