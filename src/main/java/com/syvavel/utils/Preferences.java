/*
 * Constant pairs for PreferencesUtil: each …TYPE string names a SharedPreferences file, and the
 * matching …KEY names the entry inside it.
 */
package com.syvavel.utils;

public class Preferences {
    public static final String SERVICEURLTYPE = "serviceurl";
    public static final String SERVICEURLKEY = "serviceurlkey";

    /**
     * The role is stored in this file, separate from the file that holds the user ID.
     */
    public static final String USERLOGININGOTYPE = "userlogininfotype";
    public static final String USERLOGININFOROLEKEY = "userlogininforolekey";
    public static final String USERLOGININFOUSERIDKEY = "userloginingouseridkey";
    /**
     * Holds the same string as USERLOGININFOUSERIDKEY, so the user ID is stored under a key named
     * like its own file.
     */
    public static final  String USERLOGININFOUSERIDTYPE="userloginingouseridkey";

    //group
    public static final String GROUPJSONARRAYTYPE = "groupjsonarraytype";
    public static final String GROUPJSONARRAYKEY = "groupjsonarraykey";


    public static final String  INITUPDATEDATETIMETYPE="initupdatedatetimetype";
    public static final String  INITUPDATEDATETIMEKEY="initupdatetimekey";


    /**
     * Paired with USERSESSIONKEY to hold the session JSON that PreferencesUtil.getUserSession
     * parses.
     */
    public static final String  USERSESSIONTYPE="usersessiontype";
    public static final String  USERSESSIONKEY="usersessionkey";



    public static final String SERVICEVERIONTYPE="serviceVerionType";
    public static final String SERVICEVERIONKEY="serviceVerionKey";

    public static final String SERVICEVERIONDIALOGTYPE="serviceveriondialogtype";
    public static final String SERVICEVERIONDIALOGKEY="serviceveriondialogkey";

    public static final String  USERHUANXINPASSWORDTYPE="userhuanxinpasswordtype";
    public static final String  USERHUANXINPASSWORDKEY="userhuanxinpasswordkey";

    public static final String SYSTEMMESSAGEPHOTOTYPE = "systemmessagephonetype";
    public static final String SYSTEMMESSAGEPHOTOKEY = "systemmessagephonekey";

    public static final String USERISBANSPEECHTYPE = "userisbanspeechtype";
    public static final String USERISBANSPEECHKEY = "userisbanspeechkey";

}
