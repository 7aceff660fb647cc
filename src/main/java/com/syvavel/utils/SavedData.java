/*
 * Static holder of external-storage image folders, two SharedPreferences caches and an in-memory
 * role. getSavedInfo reads the Cache_Data file; when the value is empty and a session exists, it
 * starts requestAliYunInfo. That call posts the session to the assume-role endpoint and, on a
 * successful reply, saves the raw response under the AliYun key. The role here is separate from
 * the one PreferencesUtil stores.
 */
package com.syvavel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvavel.landclub.BaseActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedData {
  public static GeneralMobileLoginResultRoot LoginResultRoot;
  /**
   * Starts at 0, so every role check below returns false until setRole is called; nothing here
   * reads or writes PreferencesUtil's stored role.
   */
  private static int role;
  public static String LOGINROOT = "loginRoot";
  public static String UserID = "UserID";
  public static String AliYun = "AliYun";

  private static final String ShareData_Preferences = "share_data_preference";
  public static String SavedPath;
  /**
   * Computed once when the class loads, from the external storage root; the folder paths below are
   * fixed strings built on it.
   */
  public static String basePath = Environment.getExternalStorageDirectory().getPath()
      + File.separator;
  public static String ConstantIconPath = basePath + "LantingHui/HeadPhoto/";
  public static String BackgroundOconPath = basePath + "LantingHui/AssoBackground/";
  public static String CoachMienIconRelativePath = basePath + "LantingHui/CoachBackGroundImage/";
  public static String CoachMienUrl;
  public static String CoachMienIconPath = basePath + "LantingHui/CoachBackGroundImage/";
  public static final String UserIconKey = "UserIcon";

  /**
   * Built once at class load from PreferencesUtil.getServiceUrl(), so a later putServiceUrl does
   * not change it. The class must not be first used before MyApplication.onCreate has set the
   * instance.
   */
  private static final String FileRecord_AssumeRoleToken_url =
      PreferencesUtil.getServiceUrl() + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_AssumeRoleToken";

  public static void saveInfo(final Context context, String name, String vs) {
    SharedPreferences pref =
        context.getSharedPreferences("Cache_Data", Context.MODE_PRIVATE);
    pref.edit().putString(name, vs).commit();
  }

  /**
   * The stored value is returned at once, so a missing value still returns null or empty. In that
   * case, if a session exists, a fetch starts, and its result is saved under the AliYun key, not
   * under name.
   */
  public static String getSavedInfo(final Context context, String name) {
    SharedPreferences pref =
        context.getSharedPreferences("Cache_Data", Context.MODE_PRIVATE);
    String vs = pref.getString(name, null);
    if (TextUtils.isEmpty(vs) && PreferencesUtil.getUserSession() != null) {
      requestAliYunInfo(context, PreferencesUtil.getUserSession().toString(), new BaseActivity.OnAssumeResponse() {
        @Override public void onResponse(String response) {
          saveInfo(context, AliYun, response);
        }
      });
    }
    return vs;
  }

  public static void requestAliYunInfo(Context context,
      String session, final BaseActivity.OnAssumeResponse onResponse) {
    final Gson gson = new Gson();
    JSONObject js = new JSONObject();
    try {
      // If the session is not valid JSON, the error is only printed and the body is left without
      // visitSession.
      js.put("visitSession", new JSONObject(session));
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    VolleyJsonObject vj =
        new VolleyJsonObject(
            FileRecord_AssumeRoleToken_url,
            js);

    vj.initInterface(new VolleyJsonObject.JObjectInterface() {
      @Override
      public void getJsonObject(String result) {
        FileRecord_AssumeRoleTokenRoot root =
            gson.fromJson(result, FileRecord_AssumeRoleTokenRoot.class);
        // Only a successful reply reaches the callback; otherwise a short failure toast is shown
        // and the callback is never called.
        if (root.getIsSuccess()) {
          if(onResponse != null) {
            onResponse.onResponse(result);
          }
        } else {
          ToolToast.showShort("登录失败，请稍后再试！");
        }
      }
    },null);
  }

  public static void writeSharedPreferences(Context context, String key, String value) {
    SharedPreferences pref =
        context.getSharedPreferences(ShareData_Preferences, Context.MODE_PRIVATE);
    pref.edit().putString(key, value).commit();
  }

  /**
   * Reads a separate file from Cache_Data, and a missing key comes back as an empty string,
   * whereas getSavedInfo returns null.
   */
  public static String readSharedPreferences(Context context, String key) {
    SharedPreferences pref =
        context.getSharedPreferences(ShareData_Preferences, Context.MODE_PRIVATE);
    return pref.getString(key, "");
  }

    public static int getRole() {
         return role;
    }

    public static void setRole(int userRole){
         role = userRole;
    }

    /**
     * Uses the same role codes as PreferencesUtil: 3, 4 and 1.
     */
    public static boolean isRegisterUser() {
        return (role == 3);
    }

    public static boolean isInternalStaff() {
        return (role == 4);
    }

    public static boolean isValidUser() {
        return (role == 3 || role == 4);
    }

    public static boolean isManager() {
        return (role == 1);
    }
}
