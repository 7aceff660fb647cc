/*
 * Holds a four-level tree of data as plain beans. FspTime adds a FspTimesBean and an untyped
 * ReturnData to what Result carries. FspTimesBean holds an ID, an AimPropose text and a list of
 * FspItemsBean, each item holds a list of FspMotionGroupsBean, and each group holds one
 * MotionObjectBean of five unit and value pairs. Data moves only through getters and setters, with
 * no checks, so each setter stores the very reference it is given. Unset references read null and
 * unset int fields read 0, so callers walking the tree must check each level for null.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * ReturnData is typed Object, so a reader must check its runtime type before casting it.
 */
public class FspTime extends Result {

    /**
     * Null until setFspTimes is called; getFspTimes returns that same instance, so edits made
     * through it change this response.
     */
    private FspTimesBean FspTimes;
    private Object ReturnData;

    public FspTimesBean getFspTimes() {
        return FspTimes;
    }

    public void setFspTimes(FspTimesBean FspTimes) {
        this.FspTimes = FspTimes;
    }

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }


    /**
     * Top level of the tree; FspItems is null until setFspItems is called, not an empty list.
     */
    public static class FspTimesBean {

        private String ID;
        private String AimPropose;
        /**
         * The list keeps entries in the order they were given; OrderId on each item is a separate
         * value and nothing here sorts by it.
         */
        private List<FspItemsBean> FspItems;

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

        public List<FspItemsBean> getFspItems() {
            return FspItems;
        }

        public void setFspItems(List<FspItemsBean> FspItems) {
            this.FspItems = FspItems;
        }

        /**
         * One entry in FspItems; it carries its own ID plus a TimesId string, and OrderId and
         * IntervalSec are ints that read 0 when never set.
         */
        public static class FspItemsBean {

            private  int Completeness;

            private String ID;
            private String TimesId;
            private int IntervalSec;
            private String PartsDesc;
            private int OrderId;
            /**
             * Desc is Object rather than String, so whoever calls setDesc decides what type it
             * holds.
             */
            private Object Desc;
            private List<FspMotionGroupsBean> FspMotionGroups;

            public int getCompleteness() {
                return Completeness;
            }

            /**
             * The parameter is lowercase, so the bare assignment writes the field; naming the
             * parameter Completeness would make it assign to itself and leave the field at 0.
             */
            public void setCompleteness(int completeness) {
                Completeness = completeness;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getTimesId() {
                return TimesId;
            }

            public void setTimesId(String TimesId) {
                this.TimesId = TimesId;
            }

            public int getIntervalSec() {
                return IntervalSec;
            }

            public void setIntervalSec(int IntervalSec) {
                this.IntervalSec = IntervalSec;
            }

            public String getPartsDesc() {
                return PartsDesc;
            }

            public void setPartsDesc(String PartsDesc) {
                this.PartsDesc = PartsDesc;
            }

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public Object getDesc() {
                return Desc;
            }

            public void setDesc(Object Desc) {
                this.Desc = Desc;
            }

            public List<FspMotionGroupsBean> getFspMotionGroups() {
                return FspMotionGroups;
            }

            public void setFspMotionGroups(List<FspMotionGroupsBean> FspMotionGroups) {
                this.FspMotionGroups = FspMotionGroups;
            }

            /**
             * One group inside an item; it names a MotionId and Name, has its own OrderId and
             * carries exactly one MotionObjectBean, which is null until set.
             */
            public static class FspMotionGroupsBean {

                private String ID;
                private String MotionId;
                private String Name;
                private MotionObjectBean MotionObject;
                /**
                 * Stored independently of the group's position in FspMotionGroups; nothing in this
                 * class keeps the two in step.
                 */
                private int OrderId;
                private Object Desc;

                public String getID() {
                    return ID;
                }

                public void setID(String ID) {
                    this.ID = ID;
                }

                public String getMotionId() {
                    return MotionId;
                }

                public void setMotionId(String MotionId) {
                    this.MotionId = MotionId;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public MotionObjectBean getMotionObject() {
                    return MotionObject;
                }

                public void setMotionObject(MotionObjectBean MotionObject) {
                    this.MotionObject = MotionObject;
                }

                public int getOrderId() {
                    return OrderId;
                }

                public void setOrderId(int OrderId) {
                    this.OrderId = OrderId;
                }

                public Object getDesc() {
                    return Desc;
                }

                public void setDesc(Object Desc) {
                    this.Desc = Desc;
                }

                /**
                 * Five fixed slots pair UnitN with ValueN by the digit in the name. These values
                 * are int, unlike the String values of MotionObject, so a slot never filled reads
                 * 0 and cannot be told apart from a real 0.
                 */
                public static class MotionObjectBean {

                    private String Unit1;
                    private int Value1;
                    private String Unit2;
                    private int Value2;
                    private String Unit3;
                    private int Value3;
                    private String Unit4;
                    private int Value4;
                    private String Unit5;
                    private int Value5;

                    public String getUnit1() {
                        return Unit1;
                    }

                    public void setUnit1(String Unit1) {
                        this.Unit1 = Unit1;
                    }

                    public int getValue1() {
                        return Value1;
                    }

                    /**
                     * Accepts any int, including negative values; no range is enforced.
                     */
                    public void setValue1(int Value1) {
                        this.Value1 = Value1;
                    }

                    public String getUnit2() {
                        return Unit2;
                    }

                    public void setUnit2(String Unit2) {
                        this.Unit2 = Unit2;
                    }

                    public int getValue2() {
                        return Value2;
                    }

                    public void setValue2(int Value2) {
                        this.Value2 = Value2;
                    }

                    public String getUnit3() {
                        return Unit3;
                    }

                    public void setUnit3(String Unit3) {
                        this.Unit3 = Unit3;
                    }

                    public int getValue3() {
                        return Value3;
                    }

                    public void setValue3(int Value3) {
                        this.Value3 = Value3;
                    }

                    public String getUnit4() {
                        return Unit4;
                    }

                    public void setUnit4(String Unit4) {
                        this.Unit4 = Unit4;
                    }

                    public int getValue4() {
                        return Value4;
                    }

                    public void setValue4(int Value4) {
                        this.Value4 = Value4;
                    }

                    public String getUnit5() {
                        return Unit5;
                    }

                    public void setUnit5(String Unit5) {
                        this.Unit5 = Unit5;
                    }

                    public int getValue5() {
                        return Value5;
                    }

                    public void setValue5(int Value5) {
                        this.Value5 = Value5;
                    }
                }
            }
        }
    }
}
