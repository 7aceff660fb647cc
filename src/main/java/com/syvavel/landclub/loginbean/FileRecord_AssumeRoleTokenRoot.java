/*
 * Wraps one AliYunAssumeRoleToken together with its own Code, Type, IsSuccess and PromptText
 * status fields. It declares these itself rather than extending Result, so it cannot be passed
 * where a Result is expected.
 */
package com.syvavel.landclub.loginbean;

public class FileRecord_AssumeRoleTokenRoot {
    /**
     * AliYunAssumeRoleToken
     */
    private AliYunAssumeRoleToken AliYunAssumeRoleToken;
    /**
     * PromptText
     */
    private String PromptText;
    /**
     * IsSuccess
     */
    private boolean IsSuccess;
    /**
     * Code
     */
    private int Code;
    /**
     * Type
     */
    private int Type;

    public void setAliYunAssumeRoleToken(AliYunAssumeRoleToken AliYunAssumeRoleToken) {
        this.AliYunAssumeRoleToken = AliYunAssumeRoleToken;
    }

    public AliYunAssumeRoleToken getAliYunAssumeRoleToken() {
        return this.AliYunAssumeRoleToken;
    }

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return this.PromptText;
    }

    /**
     * IsSuccess, Code and the token are set independently, so nothing here clears the token on
     * failure or requires one on success.
     */
    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return this.IsSuccess;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return this.Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return this.Type;
    }

}
