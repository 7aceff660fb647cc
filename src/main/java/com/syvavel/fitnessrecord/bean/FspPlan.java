/*
 * Carries plan data on top of Result: a single FspPlanBean in FspPlanDetail, a list of them in
 * FspPlans, and an untyped ReturnData. Each FspPlanBean holds a plan's ID, name, state, date
 * range, counts and its list of FspTime entries, and each FspTime holds an entry's ID, parts
 * description, state, completion level and evaluation level name. The nested types are
 * Serializable while the outer class does not declare it, so the beans can be serialized on their
 * own.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

public class FspPlan extends Result{

    private FspPlanBean FspPlanDetail;
    /**
     * Typed Object, so callers must check its runtime type before casting.
     */
    private Object ReturnData;
    /**
     * Independent of FspPlanDetail; setting one leaves the other as it was, and either may be
     * null.
     */
    private List<FspPlanBean> FspPlans;
    public FspPlanBean getFspPlanDetail() {
        return FspPlanDetail;
    }

    public void setFspPlanDetail(FspPlanBean fspPlanDetail) {
        FspPlanDetail = fspPlanDetail;
    }

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }

    public List<FspPlanBean> getFspPlans() {
        return FspPlans;
    }

    public void setFspPlans(List<FspPlanBean> FspPlans) {
        this.FspPlans = FspPlans;
    }

    /**
     * Serializing it also writes FspTimes, so the list object and its FspTime elements must be
     * serializable; FspTime is declared so.
     */
    public static class FspPlanBean implements Serializable{

        private String ID;
        private String Name;
        private int FspPlanState;
        /**
         * StartDate and EndDate are raw strings with no parsing or range check.
         */
        private String StartDate;
        private String EndDate;
        private List<FspTime> FspTimes;
        /**
         * Count and CompletedCount are set on their own and not checked against each other or
         * FspTimes.size(); both read 0 when unset, so an int ratio of them throws
         * ArithmeticException.
         */
        private int Count;
        private int CompletedCount;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public List<FspTime> getFspTimes() {
            return FspTimes;
        }

        public void setFspTimes(List<FspTime> fspTimes) {
            FspTimes = fspTimes;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getFspPlanState() {
            return FspPlanState;
        }

        public void setFspPlanState(int FspPlanState) {
            this.FspPlanState = FspPlanState;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getCompletedCount() {
            return CompletedCount;
        }

        public void setCompletedCount(int CompletedCount) {
            this.CompletedCount = CompletedCount;
        }

    }
    public static class FspTime implements Serializable{
        private String FsEvaluateLevelName;

        private String ID;
        private String PartsDesc;
        /**
         * Primitive, like CompleteLevel, so both read 0 when unset.
         */
        private int FspTimesState;
        private int CompleteLevel;

        public String getFsEvaluateLevelName() {
            return FsEvaluateLevelName;
        }

        public void setFsEvaluateLevelName(String fsEvaluateLevelName) {
            FsEvaluateLevelName = fsEvaluateLevelName;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPartsDesc() {
            return PartsDesc;
        }

        public void setPartsDesc(String PartsDesc) {
            this.PartsDesc = PartsDesc;
        }

        public int getFspTimesState() {
            return FspTimesState;
        }

        public void setFspTimesState(int FspTimesState) {
            this.FspTimesState = FspTimesState;
        }

        public int getCompleteLevel() {
            return CompleteLevel;
        }

        public void setCompleteLevel(int CompleteLevel) {
            this.CompleteLevel = CompleteLevel;
        }
    }
}
