/*
 * Holds one motion: name, string order, state, timestamps, description, five unit strings, and its
 * related parts both as a list of IDs and as a list of FsParts. It is Serializable, and each
 * accessor stores or returns its field reference unchanged. The two part lists are set separately,
 * so nothing keeps FsPartsIDs and FsPartss in step.
 */
package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;
import java.util.List;

    /**
     * 训练动作实体类
     */
    public class FsMotion implements Serializable{

        /**
         * Reached only through getString and setString; no accessor carries the FsPartsIDs name.
         */
        private List<String> FsPartsIDs;
        /**
         * Unit1 to Unit5 are independent strings; none is required, and any may be null.
         */
        private String Unit3;
        private String Name;
        private String Unit2;
        private String Unit1;
        private String Unit4;
        /**
         * Primitive, so an unset State reads as 0.
         */
        private int State;
        private String CreateTime;
        /**
         * A String here, while FsParts.Order is an int, so sorting motions by it compares text:
         * "10" sorts before "9".
         */
        private String Order;
        private String ID;
        private String UpdateTime;
        private String Describe;
        private String Unit5;
        /**
         * Serializing an FsMotion writes this list too; FsParts is Serializable, but the list
         * object itself must also be, or writeObject throws NotSerializableException.
         */
        private List<FsParts> FsPartss;

        public void setString(List<String> FsPartsIDs) {
            this.FsPartsIDs = FsPartsIDs;
        }

        public List<String> getString() {
            return FsPartsIDs;
        }

        public void setUnit3(String Unit3) {
            this.Unit3 = Unit3;
        }

        public String getUnit3() {
            return Unit3;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setUnit2(String Unit2) {
            this.Unit2 = Unit2;
        }

        public String getUnit2() {
            return Unit2;
        }

        public void setUnit1(String Unit1) {
            this.Unit1 = Unit1;
        }

        public String getUnit1() {
            return Unit1;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getState() {
            return State;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setOrder(String Order) {
            this.Order = Order;
        }

        public String getOrder() {
            return Order;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getID() {
            return ID;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setFsPartss(List<FsParts> FsPartss) {
            this.FsPartss = FsPartss;
        }

        public List<FsParts> getFsPartss() {
            return FsPartss;
        }

        public void setUnit4(String Unit4) {
            this.Unit4 = Unit4;
        }

        public String getUnit4() {
            return Unit4;
        }

        public void setUnit5(String Unit5) {
            this.Unit5 = Unit5;
        }

        public String getUnit5() {
            return Unit5;
        }
    }
