/*
 * Extends Result with an untyped ReturnData value and a list of ModuleUpdatesBean entries. Each
 * entry pairs an int module code with a last-time string.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: 全局未读申请，未读邀请
 */

public class ModuleUpdates extends Result {

    /**
     * ReturnData is typed as Object, so callers must check or cast whatever it holds before using
     * it.
     */
    private Object ReturnData;
    private List<ModuleUpdatesBean> ModuleUpdates;

    public Object getReturnData() {
        return ReturnData;
    }

    public void setReturnData(Object ReturnData) {
        this.ReturnData = ReturnData;
    }

    public List<ModuleUpdatesBean> getModuleUpdates() {
        return ModuleUpdates;
    }

    public void setModuleUpdates(List<ModuleUpdatesBean> moduleUpdates) {
        ModuleUpdates = moduleUpdates;
    }

    /**
     * The class is static nested, so entries can be created without a ModuleUpdates instance.
     * ModuleCode defaults to 0 and LastTime to null.
     */
    public static class ModuleUpdatesBean {

        private int ModuleCode;
        private String LastTime;

        public int getModuleCode() {
            return ModuleCode;
        }

        public void setModuleCode(int ModuleCode) {
            this.ModuleCode = ModuleCode;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String LastTime) {
            this.LastTime = LastTime;
        }
    }
}
