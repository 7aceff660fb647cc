package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

/**
 * Reply to deleting a place from a fitness record.
 */
public class FitnessRecord_DeletePlaceRoot extends Result {


    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }
}
