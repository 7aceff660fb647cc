/*
 * Carries training records on top of Result in two shapes: FsrRecord holds one record in detail
 * and FsrRecords holds a list of them, each a FsrRecordsBean. A record owns lists of FsrImage, of
 * FsrItemsBean and of FsrEvaluatesBean. Each FsrItemsBean is an exercise-part block with ordered
 * FsrMotionGroupsBean of five unit and value pairs, and each FsrEvaluatesBean has an OptionsBean
 * list. Every class declared here implements Serializable, so the whole tree can be written as one
 * object graph, with ReturnData left out because it is transient.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes inherited Result fields only if Result is itself Serializable;
 * otherwise they are rebuilt through Result's no-argument constructor on reading. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and a field change
 * stops earlier serialized copies from reading back.
 */
public class FsrRecords extends Result implements Serializable{

    private FsrRecordsBean FsrRecord;//训练详情
    /**
     * Transient, so Java serialization skips it and a deserialized copy always reads null here,
     * whatever was set before.
     */
    private transient Object ReturnData;
    /**
     * Declared as List, but serialization needs the runtime list and each element in it to be
     * Serializable, as ArrayList is.
     */
    private List<FsrRecordsBean> FsrRecords; //训练列表

    public FsrRecordsBean getFsrRecord() {
        return FsrRecord;
    }

    public void setFsrRecord(FsrRecordsBean fsrRecord) {
        FsrRecord = fsrRecord;
    }

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }

    public List<FsrRecordsBean> getFsrRecords() {
        return FsrRecords;
    }

    public void setFsrRecords(List<FsrRecordsBean> fsrRecords) {
        FsrRecords = fsrRecords;
    }


    /**
     * The record type used both for FsrRecord and for entries of FsrRecords; it also extends
     * Result, so each record carries Result's fields besides its own.
     */
    public static class FsrRecordsBean extends Result implements Serializable {

        private String ID;
        private String CreatorID;
        private String AssoID;
        private String CoachID;

        private String AimPropose;
        private String ExerciseParts;
        /**
         * FspPlanID and FspPlanName are held as separate Strings, so changing one never updates
         * the other.
         */
        private String FspPlanID;
        private String FspPlanName;
        private String CoachName;
        /**
         * CreateTime is kept as a String, so no date parsing or validation happens in this class.
         */
        private String CreateTime;

        /**
         * Int, so a record whose State was never set reads 0.
         */
        private int State;

        /**
         * Each FsrImage must also be Serializable at runtime, or writing a record that holds one
         * throws NotSerializableException.
         */
        private List<FsrImage> FsrImages;
        private List<FsrItemsBean> FsrItems;
        /**
         * All three lists are null until set, not empty, so iterating them without a null check
         * throws NullPointerException.
         */
        private List<FsrEvaluatesBean> FsrEvaluates;

        public List<FsrImage> getFsrImages() {
            return FsrImages;
        }

        /**
         * Stores the caller's list itself; the lowercase parameter name lets the bare assignment
         * reach the field, and the same holds for the other setters written this way.
         */
        public void setFsrImages(List<FsrImage> fsrImages) {
            FsrImages = fsrImages;
        }

        public String getCoachID() {
            return CoachID;
        }

        public void setCoachID(String coachID) {
            CoachID = coachID;
        }

        public String getAssoID() {
            return AssoID;
        }

        public void setAssoID(String assoID) {
            AssoID = assoID;
        }

        public String getCreatorID() {
            return CreatorID;
        }

        public void setCreatorID(String creatorID) {
            CreatorID = creatorID;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAimPropose() {
            return AimPropose;
        }

        public void setAimPropose(String AimPropose) {
            this.AimPropose = AimPropose;
        }

        public String getFspPlanID() {
            return FspPlanID;
        }

        public void setFspPlanID(String FspPlanID) {
            this.FspPlanID = FspPlanID;
        }

        public String getFspPlanName() {
            return FspPlanName;
        }

        public void setFspPlanName(String FspPlanName) {
            this.FspPlanName = FspPlanName;
        }

        public String getCoachName() {
            return CoachName;
        }

        public void setCoachName(String CoachName) {
            this.CoachName = CoachName;
        }

        public String getExerciseParts() {
            return ExerciseParts;
        }

        public void setExerciseParts(String ExerciseParts) {
            this.ExerciseParts = ExerciseParts;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public List<FsrEvaluatesBean> getFsrEvaluates() {
            return FsrEvaluates;
        }

        public void setFsrEvaluates(List<FsrEvaluatesBean> FsrEvaluates) {
            this.FsrEvaluates = FsrEvaluates;
        }

        public List<FsrItemsBean> getFsrItems() {
            return FsrItems;
        }

        public void setFsrItems(List<FsrItemsBean> FsrItems) {
            this.FsrItems = FsrItems;
        }

        /**
         * One exercise-part block of a record; GroupRest, Completeness and Order are ints that
         * read 0 when unset, and FsrMotionGroups keeps entries in the order given.
         */
        public static class FsrItemsBean implements Serializable{

            private int GroupRest;
            private int Completeness;
            private String ExerciseParts;
            private int Order;
            /**
             * Being a List held by reference lets setFsrMotionGroups keep the caller's list;
             * adding to that list afterwards changes this block too.
             */
            private List<FsrMotionGroupsBean> FsrMotionGroups;

            public int getGroupRest() {
                return GroupRest;
            }

            public void setGroupRest(int GroupRest) {
                this.GroupRest = GroupRest;
            }

            public int getCompleteness() {
                return Completeness;
            }

            public void setCompleteness(int Completeness) {
                this.Completeness = Completeness;
            }

            public String getExerciseParts() {
                return ExerciseParts;
            }

            public void setExerciseParts(String ExerciseParts) {
                this.ExerciseParts = ExerciseParts;
            }

            public int getOrder() {
                return Order;
            }

            public void setOrder(int Order) {
                this.Order = Order;
            }

            public List<FsrMotionGroupsBean> getFsrMotionGroups() {
                return FsrMotionGroups;
            }

            public void setFsrMotionGroups(List<FsrMotionGroupsBean> FsrMotionGroups) {
                this.FsrMotionGroups = FsrMotionGroups;
            }

            /**
             * One motion in a block. Unlike MotionObjectBean in FspTime, its five Value fields are
             * Strings, so an unset value reads null and any number arrives as text that callers
             * must parse themselves.
             */
            public static class FsrMotionGroupsBean implements Serializable{

                private String FsMotionID;
                private String FsMotionName;
                /**
                 * Order is stored per motion and is independent of the motion's position in
                 * FsrMotionGroups; nothing here sorts by it.
                 */
                private int Order;
                private String Unit1;
                private String Value1;
                private String Unit2;
                private String Value2;
                private String Unit3;
                private String Value3;
                private String Unit4;
                private String Value4;
                private String Unit5;
                private String Value5;

                public String getFsMotionID() {
                    return FsMotionID;
                }

                public void setFsMotionID(String FsMotionID) {
                    this.FsMotionID = FsMotionID;
                }

                public String getFsMotionName() {
                    return FsMotionName;
                }

                public void setFsMotionName(String FsMotionName) {
                    this.FsMotionName = FsMotionName;
                }

                public int getOrder() {
                    return Order;
                }

                public void setOrder(int Order) {
                    this.Order = Order;
                }

                public String getUnit1() {
                    return Unit1;
                }

                public void setUnit1(String Unit1) {
                    this.Unit1 = Unit1;
                }

                public String getValue1() {
                    return Value1;
                }

                public void setValue1(String Value1) {
                    this.Value1 = Value1;
                }

                public String getUnit2() {
                    return Unit2;
                }

                public void setUnit2(String Unit2) {
                    this.Unit2 = Unit2;
                }

                public String getValue2() {
                    return Value2;
                }

                public void setValue2(String Value2) {
                    this.Value2 = Value2;
                }

                public String getUnit3() {
                    return Unit3;
                }

                public void setUnit3(String Unit3) {
                    this.Unit3 = Unit3;
                }

                public String getValue3() {
                    return Value3;
                }

                public void setValue3(String Value3) {
                    this.Value3 = Value3;
                }

                public String getUnit4() {
                    return Unit4;
                }

                public void setUnit4(String Unit4) {
                    this.Unit4 = Unit4;
                }

                public String getValue4() {
                    return Value4;
                }

                public void setValue4(String Value4) {
                    this.Value4 = Value4;
                }

                public String getUnit5() {
                    return Unit5;
                }

                public void setUnit5(String Unit5) {
                    this.Unit5 = Unit5;
                }

                public String getValue5() {
                    return Value5;
                }

                public void setValue5(String Value5) {
                    this.Value5 = Value5;
                }
            }
        }

        /**
         * One evaluation of a record: FsEvaluateID and FsEvaluateName name it, Options lists the
         * choices as Key and Text pairs, and SelectedID is a separate String that this class does
         * not relate to Options.
         */
        public static class FsrEvaluatesBean implements Serializable{

            /**
             * Reads 0 when unset and is stored apart from the evaluation's position in
             * FsrEvaluates.
             */
            private int Order;
            private String FsEvaluateID;
            private String FsEvaluateName;
            private String SelectedID;
            private List<OptionsBean> Options;

            public int getOrder() {
                return Order;
            }

            public void setOrder(int Order) {
                this.Order = Order;
            }

            public String getFsEvaluateID() {
                return FsEvaluateID;
            }

            public void setFsEvaluateID(String FsEvaluateID) {
                this.FsEvaluateID = FsEvaluateID;
            }

            public String getFsEvaluateName() {
                return FsEvaluateName;
            }

            public void setFsEvaluateName(String FsEvaluateName) {
                this.FsEvaluateName = FsEvaluateName;
            }

            public String getSelectedID() {
                return SelectedID;
            }

            public void setSelectedID(String SelectedID) {
                this.SelectedID = SelectedID;
            }

            public List<OptionsBean> getOptions() {
                return Options;
            }

            public void setOptions(List<OptionsBean> Options) {
                this.Options = Options;
            }

            /**
             * A single choice; both Key and Text are free Strings and may be null.
             */
            public static class OptionsBean implements Serializable{

                private String Key;
                private String Text;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }

                public String getText() {
                    return Text;
                }

                public void setText(String Text) {
                    this.Text = Text;
                }
            }
        }
    }
}
