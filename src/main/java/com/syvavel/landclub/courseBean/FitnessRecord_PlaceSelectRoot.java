package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.fitnessrecords.Place;

import java.util.List;

/**
 * Reply to selecting training places; also read for plain success or failure replies.
 */
public class FitnessRecord_PlaceSelectRoot extends Result {

    private List<Place> PlaceList;

    /** Whether the call succeeded, from Result.IsSuccess. */
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }

    public List<Place> getPlaceList() {
        return PlaceList;
    }

    public void setPlaceList(List<Place> placeList) {
        this.PlaceList = placeList;
    }
}
