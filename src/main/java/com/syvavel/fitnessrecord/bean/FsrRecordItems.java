/*
 * Holds a list of FsrRecordItemsBean on top of Result. Each bean carries a Parts text, the ints
 * Rest, Completeness, Categary and Order, and a list of MotionGroupListBean, and each of those
 * entries points to one top-level MotionObject. Unlike FspTime, the motion values live in
 * MotionObject as Strings.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class FsrRecordItems extends Result {

    /**
     * Untyped, so readers must check the runtime type before casting.
     */
    private Object ReturnData;
    private List<FsrRecordItemsBean> FsrRecordItems;

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }

    public List<FsrRecordItemsBean> getFsrRecordItems() {
        return FsrRecordItems;
    }

    public void setFsrRecordItems(List<FsrRecordItemsBean> FsrRecordItems) {
        this.FsrRecordItems = FsrRecordItems;
    }

    /**
     * Int fields read 0 when never set, so a 0 in Rest, Completeness, Categary or Order cannot be
     * told from a missing value.
     */
    public static class FsrRecordItemsBean {

        private String Parts;
        private int Rest;
        private int Completeness;
        private int Categary;
        private int Order;
        private List<MotionGroupListBean> MotionGroupList;

        public String getParts() {
            return Parts;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment reaches the
         * field.
         */
        public void setParts(String parts) {
            Parts = parts;
        }

        public int getRest() {
            return Rest;
        }

        public void setRest(int Rest) {
            this.Rest = Rest;
        }

        public int getCompleteness() {
            return Completeness;
        }

        public void setCompleteness(int Completeness) {
            this.Completeness = Completeness;
        }

        public int getCategary() {
            return Categary;
        }

        public void setCategary(int Categary) {
            this.Categary = Categary;
        }

        public int getOrder() {
            return Order;
        }

        public void setOrder(int Order) {
            this.Order = Order;
        }

        public List<MotionGroupListBean> getMotionGroupList() {
            return MotionGroupList;
        }

        public void setMotionGroupList(List<MotionGroupListBean> MotionGroupList) {
            this.MotionGroupList = MotionGroupList;
        }

        /**
         * Each entry has its own Order and FSIID; the list keeps entries in the order they were
         * added, whatever their Order values.
         */
        public static class MotionGroupListBean {

            private int Order;
            private String FSIID;
            /**
             * The field shares its type's name; in expressions Java resolves the bare name to the
             * field, which is why the setter's plain assignment stores the argument.
             */
            private MotionObject MotionObject;

            public String getFSIID() {
                return FSIID;
            }

            public void setFSIID(String FSIID) {
                this.FSIID = FSIID;
            }

            public int getOrder() {
                return Order;
            }

            public void setOrder(int Order) {
                this.Order = Order;
            }

            public MotionObject getMotionObject() {
                return MotionObject;
            }

            public void setMotionObject(MotionObject motionObject) {
                MotionObject = motionObject;
            }
        }
    }
}
