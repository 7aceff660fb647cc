/*
 * Holds a server reply that lists places. It adds PlaceList to the PromptText, IsSuccess, Code and
 * Type fields inherited from Result, and exposes each field through a setter and a getter.
 */
package com.syvavel.fragment.jointcoachbean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.fitnessrecords.Place;

import java.util.List;

public class Place_SelectByConditionRoot extends Result {

    /**
     * PromptText : string
     * IsSuccess : true
     * Code : 0
     * Type : 0
     */


    private List<Place> PlaceList;

    /**
     * These setters write straight to fields declared in Result.
     */
    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Keeps the list reference it is given, without copying it.
     */
    public void setPlaceList(List<Place> PlaceList) {
        this.PlaceList = PlaceList;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getPromptText() {
        return PromptText;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public List<Place> getPlaceList() {
        return PlaceList;
    }

    public int getCode() {
        return Code;
    }

    public int getType() {
        return Type;
    }

}
