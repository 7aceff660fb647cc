/*
 * Holds only status fields for a phone code request, with no payload: Code, Type, PromptText and
 * IsSuccess, declared here rather than inherited from Result.
 */
package com.syvavel.landclub.loginbean;

public class GeneralMobileGetPhoneCodeResultRoot {
    /**
     * Code
     */
    private int Code;
    /**
     * PromptText
     */
    private String PromptText;
    /**
     * Type
     */
    private int Type;
    /**
     * IsSuccess
     */
    private boolean IsSuccess;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return this.Code;
    }

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return this.PromptText;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return this.Type;
    }

    /**
     * IsSuccess reads false and Code reads 0 until they are set, and neither is derived from the
     * other.
     */
    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return this.IsSuccess;
    }

}
