/*
 * Carries a login result on top of the inherited Result fields: the logged-in User, Coach or
 * Associator, an EasemobUser and a VisitSession, each stored and returned by reference.
 * getVisitSessionJsonObject turns the VisitSession into an org.json JSONObject through Gson and
 * caches it. It must therefore run after setVisitSession for the session to appear in that object.
 */
package com.syvavel.landclub.loginbean;

import com.google.gson.Gson;
import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Coach;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single Sign-On Result Information
 */

public class GeneralMobileLoginResultRoot extends Result implements Serializable {
    /**
     * Marked transient, so Java serialization and Gson both skip it. After Java deserialization it
     * is null, which is why the JSON methods re-create it before use.
     */
    private transient Gson gson = new Gson();
    private transient String visitSessionJsonString;
    private transient JSONObject visitSessionJson;
    public EasemobUser getEasemobUser() {
        return EasemobUser;
    }

    public void setEasemobUser(EasemobUser easemobUser) {
        EasemobUser = easemobUser;
    }

    private EasemobUser EasemobUser;
    /**
     * User
     */
    private com.syvavel.landclub.loginbean.User User;
    /**
     * Coach
     */
    private Coach Coach;
    /**
     * Associator
     */
    private Associator Associator;
    /**
     * VisitSession
     */
    private com.syvavel.landclub.loginbean.VisitSession VisitSession;

    public void setUser(com.syvavel.landclub.loginbean.User User) {
        this.User = User;
    }

    public User getUser() {
        return this.User;
    }

    public void setCoach(Coach Coach) {
        this.Coach = Coach;
    }

    public Coach getCoach() {
        return this.Coach;
    }

    public Associator getAssociator() {
        return Associator;
    }

    public void setAssociator(Associator associator) {
        Associator = associator;
    }

    public void setVisitSession(com.syvavel.landclub.loginbean.VisitSession VisitSession) {
        this.VisitSession = VisitSession;
    }

    public VisitSession getVisitSession() {
        return this.VisitSession;
    }

    public String getVisitSessionJsonString() {
        if (visitSessionJsonString != null && !visitSessionJsonString.equals("")) {
            if(gson == null){
                gson = new Gson();
            }

            if (VisitSession != null) {
                visitSessionJsonString = gson.toJson(getVisitSession());
            }

        }
        return "{\"SessionID\":\"123456\" }";
    }

    public JSONObject getVisitSessionJsonObject() {
        // Builds the object only on the first call that finds VisitSession set. Later calls return
        // the cached object even if setVisitSession has since replaced the session.
        if(visitSessionJson == null){
            if(gson == null){
                gson = new Gson();
            }
            if(VisitSession != null){
                try {
                    visitSessionJson = new JSONObject(gson.toJson(getVisitSession()));
                } catch (JSONException e) {
                    // A parse failure is only printed. visitSessionJson then stays null and the
                    // next call tries again.
                    e.printStackTrace();
                }
            }
        }
        return visitSessionJson;
    }

}
