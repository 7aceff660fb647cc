/*
 * Declares the actions a view asks the presenter for. No method takes a listener or returns a
 * value. Separate setters take time values, and the paged calls take only ids or page numbers.
 */
package com.syvavel.fitnessrecord.presenter;

public interface FitnessRecordPresenter {
    void isSign();//判断今日是否签到

    void selectRecordItems(String fsrId);
    void selectRecordBasic(String fsrId);

    void setLastTime(String lastTime);
    void fspTimesSelectDetail(String fsptId);
    void setPlanLastTime(String planLastTime);
    void fspPlanSelectDetail(String fspId);
    /**
     * Takes only a page number, while the model's fspPlanSelect also needs a lastTime string.
     */
    void fspPlanSelect(int pageNum);
    void fspPlanSelectForCoach(String planUserId, int pageNum);//用于教练查看
    void fspPlanSelectNames();

    void setUserLastTime(String userLastTime);
    void fspPlanSelectNames2(String lastTime, String chosenPlanId);


    void fsrRecordGetCondition(String lastTime);
    void fsrRecordSelectOne(String fsrId);

    void FsrRecordAdd(String params);
    void FsrRecordAdd2(String lastTime, String params, String planId);

    void setApptLastTime(String lastTime);
    void apptSelectAppt(int pageNumber);
    void apptSelectMy(int pageNumber);
    void apptCompleted(String apptId);

    void apptSelectApptMyDetail(String apptId);

    void setAssLastTime(String assLastTime);
    void loadData();

    /**
     * Takes one pageNum string, while the model overload takes pageSize and pageIndex.
     */
    void loadData(String userId, String type, String startDate, String endDate, String pageNum);


}
