/*
 * Holds a coach and its time-slot packages. When the list is set, it also finds the package
 * holding the lowest-comparing slot and the one holding the highest. The two results are transient
 * fields read through getStartCoachTimeSlot and getEndCoachTimeSlot. The scan runs only inside
 * setCoachTimeSlotPackageList, so if the list field is filled any other way, both results stay
 * null.
 */
package com.syvavel.landclub.coach;

import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Coach;

import java.util.List;

public class Coach_SelectByDateTimeRangeRoot extends Result {

    private Coach Coach;

    private List<CoachTimeSlotPackage> CoachTimeSlotPackageList;

    private transient CoachTimeSlotPackage startTimeSlotPackage;
    private transient CoachTimeSlotPackage endTimeSlotPackage;

    public void setCoach(Coach Coach) {
        this.Coach = Coach;
    }

    public Coach getCoach() {
        return Coach;
    }

    public void setCoachTimeSlotPackageList(List<CoachTimeSlotPackage> CoachTimeSlotPackageList) {
        this.CoachTimeSlotPackageList = CoachTimeSlotPackageList;
        // ts1 starts at 23:59 and is replaced by each slot that compares lower; ts2 starts at
        // 00:00 and is replaced by each slot that compares higher.
        TimeSlot ts1 = new TimeSlot();
        TimeSlot ts2 = new TimeSlot();
        ts1.setBeginHour(23);
        ts1.setBeginMinute(59);
        ts1.setEndHour(23);
        ts1.setEndMinute(59);
        ts2.setBeginHour(0);
        ts2.setEndHour(0);
        ts2.setBeginMinute(0);
        ts2.setEndMinute(0);
        // Ties never replace, so the first package seen wins. With an empty list, or slots equal
        // to the seed times, the matching package stays null. A null list, or a package with a
        // null slot list, throws NullPointerException.
        for (CoachTimeSlotPackage o : CoachTimeSlotPackageList) {
            for (TimeSlot timeSlot : o.getTimeSlots()) {
                if (ts1.compareTo(timeSlot) > 0) {
                    ts1 = timeSlot;
                    startTimeSlotPackage = o;
                }
                if (ts2.compareTo(timeSlot) < 0) {
                    ts2 = timeSlot;
                    endTimeSlotPackage = o;
                }
            }
        }
    }

    public List<CoachTimeSlotPackage> getCoachTimeSlotPackageList() {
        return CoachTimeSlotPackageList;
    }

    public CoachTimeSlotPackage getStartCoachTimeSlot() {
        return startTimeSlotPackage;
    }

    public CoachTimeSlotPackage getEndCoachTimeSlot() {
        return endTimeSlotPackage;
    }
}
