/*
 * Extends Result with a new ID and a list of Aim objects. It also adds getters and setters for the
 * PromptText, IsSuccess, Code and Type fields, which it inherits rather than declares.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;

import java.util.List;

public class AssociatorSelectAimsRoot extends Result{

    private String NewID;
    private List<Aim> AimList;

    /**
     * PromptText, IsSuccess, Code and Type are declared in Result; these methods only expose them
     * under this class's accessor names.
     */
    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setAimList(List<Aim> AimList) {
        this.AimList = AimList;
    }

    public List<Aim> getAimList() {
        return AimList;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public String getNewID() {
        return NewID;
    }

    /**
     * No "this." is needed here because the parameter's case differs from the field's.
     */
    public void setNewID(String newID) {
        NewID = newID;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

}
