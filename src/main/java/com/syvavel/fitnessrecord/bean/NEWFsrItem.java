/*
 * Holds one exercise-part block with the same fields as FsrRecords.FsrItemsBean, but its motion
 * groups are NEWFsrMotionGroup objects and the class is not Serializable.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class NEWFsrItem {

    /**
     * Completeness, GroupRest and Order are ints, so each reads 0 until set.
     */
    private int Completeness;
    private String ExerciseParts;
    private int GroupRest;
    private int Order;
    /**
     * Null until set; entries stay in the order of the list given.
     */
    private List<NEWFsrMotionGroup> FsrMotionGroups;



    public void setCompleteness(int Completeness) {
        this.Completeness = Completeness;
    }
    public int getCompleteness() {
        return Completeness;
    }

    public void setExerciseParts(String ExerciseParts) {
        this.ExerciseParts = ExerciseParts;
    }
    public String getExerciseParts() {
        return ExerciseParts;
    }

    public void setFsrMotionGroups(List<NEWFsrMotionGroup> FsrMotionGroups) {
        this.FsrMotionGroups = FsrMotionGroups;
    }
    public List<NEWFsrMotionGroup> getFsrMotionGroups() {
        return FsrMotionGroups;
    }

    public void setGroupRest(int GroupRest) {
        this.GroupRest = GroupRest;
    }
    public int getGroupRest() {
        return GroupRest;
    }

    public void setOrder(int Order) {
        this.Order = Order;
    }
    public int getOrder() {
        return Order;
    }

}
