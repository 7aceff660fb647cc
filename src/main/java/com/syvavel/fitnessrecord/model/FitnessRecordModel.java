/*
 * Declares the data calls for sign-in status, records, plans, appointments and chart data. Every
 * method returns void and delivers its outcome to a listener type nested in
 * FitnessRecordModelImpl, always passed as the last argument. Calls that share a listener type
 * share one callback shape.
 */
package com.syvavel.fitnessrecord.model;

public interface FitnessRecordModel {

    void isSign(FitnessRecordModelImpl.IsSignListener listener);

    void selectRecordItems(String objId, FitnessRecordModelImpl.SelectRecordItemsListener listener);
    void selectRecordBasic(String objId, FitnessRecordModelImpl.SelectRecordBasicListener listener);

    void fspTimesSelectDetail(String objId, FitnessRecordModelImpl.FspTimesSelectDetailListener listener);
    void fspPlanSelectDetail(String objId, FitnessRecordModelImpl.FspPlanSelectDetailListener listener);
    /**
     * Uses FspPlanSelectForCoachListener, the same listener type as fspPlanSelectForCoach, so the
     * own-plan and coach queries report through one callback type.
     */
    void fspPlanSelect(String lastTime, int id, FitnessRecordModelImpl.FspPlanSelectForCoachListener listener);
    void fspPlanSelectForCoach(String lastTime, String planUserId,int id, FitnessRecordModelImpl.FspPlanSelectForCoachListener listener);
    void fspPlanSelectNames(FitnessRecordModelImpl.PlanSelectNamesListener listener);
    /**
     * Reports through the same PlanSelectNamesListener as fspPlanSelectNames and adds only a
     * lastTime argument.
     */
    void fspPlanSelectNames2(String lastTime, FitnessRecordModelImpl.PlanSelectNamesListener listener);

    void fsrRecordGetCondition(String day, FitnessRecordModelImpl.FsrRecordGetConditionListener listener);
    void fsrRecordAdd(String parames, FitnessRecordModelImpl.FsrRecordAddListener listener);
    /**
     * Reports through the same FsrRecordAddListener as fsrRecordAdd and adds a day argument before
     * the params string.
     */
    void fsrRecordAdd2(String day, String params, FitnessRecordModelImpl.FsrRecordAddListener listener);

    void apptSelectApptMy(String lastTime, int id, FitnessRecordModelImpl.ApptSelectApptMyListener listener);
    void apptSelectMy(String lastTime, int id, FitnessRecordModelImpl.ApptSelectMyListener listener);
    void apptCompleted(String apptId, FitnessRecordModelImpl.ApptCompletedListener listener);
    void apptSelectApptMyDetail(String apptId, FitnessRecordModelImpl.ApptSelectApptMyDetailListener listener);

    void loadData(String endTime, String dayType, FitnessRecordModelImpl.LoadDataListener listener);

    /**
     * Overloads loadData with a separate LoadDataListener2. Every argument, including page size
     * and page index, is passed as a String.
     */
    void loadData(String userId, String type, String startDate, String endDate, String pageSize, String pageIndex, FitnessRecordModelImpl.LoadDataListener2 listener);



}
