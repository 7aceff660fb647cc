package com.syvavel.landclub.member.bean;

import com.syvavel.bean.Result;

/**
 * Reply to deleting file records.
 */
public class FileRecord_DeleteFilesRoot extends Result {


    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }
}
