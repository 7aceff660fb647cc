package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * Reply to ApptSelectApptMy: the coach appointments of the member.
 */
public class CoachAppts extends Result {

    /** One page, ordered by begin time. */
    private List<CoachApptsBean> CoachAppts;

    /**
     * One coach appointment (a single or a joint booking) with its bookings.
     */
    public static class CoachApptsBean {

        private String ID;
        /** Appointment kind, see MyCoachFitnessRecordAdapter.getApptStr. */
        private int Category;
        /** Appointment state, see JointStateType. */
        private int State;
        private String BeginTime;
        private String EndTime;
        /** The members' bookings; the list shows the first two. */
        private List<ApptsBean> Appts;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            this.ID = iD;
        }

        public int getCategory() {
            return Category;
        }

        public void setCategory(int category) {
            this.Category = category;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            this.State = state;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String beginTime) {
            this.BeginTime = beginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            this.EndTime = endTime;
        }

        public List<ApptsBean> getAppts() {
            return Appts;
        }

        public void setAppts(List<ApptsBean> appts) {
            this.Appts = appts;
        }
    }

    public List<CoachApptsBean> getCoachAppts() {
        return CoachAppts;
    }

    public void setCoachAppts(List<CoachApptsBean> coachAppts) {
        this.CoachAppts = coachAppts;
    }
}
