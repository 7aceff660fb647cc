package com.syvavel.landclub.member.bean;

import com.syvavel.bean.Result;

/**
 * Reply to editing a fitness record.
 */
public class FitnessRecord_EditRoot extends Result {


    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }
}
