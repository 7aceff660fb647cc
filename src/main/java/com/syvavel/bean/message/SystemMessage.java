/*
 * Extends Result with a system sender's name and head path, a SystemMsgCount, a list of SystemMsg
 * entries and a single SystemMsg. Each accessor passes its value through unchanged.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: 系统消息
 */

public class SystemMessage extends Result {

    private String SystemUserName;
    private String SystemUserHeadPath;
    /**
     * SystemMsgCount is set on its own and is not derived from the list's size; it reads 0 until
     * set.
     */
    private int SystemMsgCount;
    private List<SystemMsg> ResponseSystemMsgList;
    /**
     * The single SystemMsg field is separate from the list, so setting one does not change the
     * other.
     */
    private SystemMsg SystemMsg;

    public List<SystemMsg> getResponseSystemMsgList() {
        return ResponseSystemMsgList;
    }

    public void setResponseSystemMsgList(List<SystemMsg> responseSystemMsgList) {
        ResponseSystemMsgList = responseSystemMsgList;
    }

    public String getSystemUserName() {
        return SystemUserName;
    }

    public void setSystemUserName(String systemUserName) {
        SystemUserName = systemUserName;
    }

    public String getSystemUserHeadPath() {
        return SystemUserHeadPath;
    }

    public void setSystemUserHeadPath(String systemUserHeadPath) {
        SystemUserHeadPath = systemUserHeadPath;
    }

    public int getSystemMsgCount() {
        return SystemMsgCount;
    }

    public void setSystemMsgCount(int systemMsgCount) {
        SystemMsgCount = systemMsgCount;
    }

    public SystemMsg getSystemMsg() {
        return SystemMsg;
    }

    public void setSystemMsg(SystemMsg systemMsg) {
        SystemMsg = systemMsg;
    }
}
