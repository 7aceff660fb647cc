/*
 * Wraps one appointment grouped under a coach in a Result: the outer class carries a
 * CoachApptForCoachBean and an untyped ReturnData, and the nested bean holds the appointment's ID,
 * coach, aim, part name, category, state, times and the ApptsBean entries under it. Accessors only
 * store and return references, with no checks or derived values.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class CoachApptForCoach extends Result{

    /**
     * Named like the enclosing class; Java keeps field and type names apart, so this compiles, and
     * code reaches it through the getter.
     */
    private CoachApptForCoachBean CoachApptForCoach;
    /**
     * Declared as Object, so callers must check its runtime type before casting.
     */
    private Object ReturnData;

    public CoachApptForCoachBean getCoachApptForCoach() {
        return CoachApptForCoach;
    }

    public void setCoachApptForCoach(CoachApptForCoachBean CoachApptForCoach) {
        this.CoachApptForCoach = CoachApptForCoach;
    }

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }

    /**
     * Static nested, so it can be built without an outer CoachApptForCoach instance.
     */
    public static class CoachApptForCoachBean {

        private String ID;
        private String CoachId;
        private String CoachName;
        private String Aim;
        private String PartName;
        /**
         * Category and State are primitive ints that read 0 when unset.
         */
        private int Category;
        private int State;
        private String BeginTime;
        private String EndTime;
        /**
         * Each element is a full ApptsBean that may hold its own nested Appts list; stays null
         * until setAppts runs.
         */
        private List<ApptsBean> Appts;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCoachId() {
            return CoachId;
        }

        public void setCoachId(String CoachId) {
            this.CoachId = CoachId;
        }

        public String getCoachName() {
            return CoachName;
        }

        public void setCoachName(String CoachName) {
            this.CoachName = CoachName;
        }

        public String getAim() {
            return Aim;
        }

        public void setAim(String Aim) {
            this.Aim = Aim;
        }

        public String getPartName() {
            return PartName;
        }

        public void setPartName(String PartName) {
            this.PartName = PartName;
        }

        public int getCategory() {
            return Category;
        }

        public void setCategory(int Category) {
            this.Category = Category;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public List<ApptsBean> getAppts() {
            return Appts;
        }

        public void setAppts(List<ApptsBean> Appts) {
            this.Appts = Appts;
        }

    }
}
