/*
 * Static helpers over SharedPreferences, where type names the file and key names the entry. Every
 * call goes through MyApplication.getInstance(), so these helpers only work after the
 * application's onCreate has set it. Writes use commit, which blocks the calling thread until the
 * disk write ends. Higher-level helpers build on savePreference and getPreference to keep a ban
 * flag, the session JSON, the service URL, a numeric role and a JSON array of group IDs.
 */
package com.syvavel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesUtil {
	/**
	 * Marker saved when speech is banned; isBanSpeech compares against this exact value.
	 */
	public final static String isBanSpeechValue = "isBanSpeech";

	/**
	 * Make sure that the preference name is correct
	 */
	public static void savePreference(String type, String key, String value) {
		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getPreference(String type, String key) {

		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		// A missing key yields an empty string rather than null; the session, role and group
		// parsers below reject it and fall back to their defaults.
		return pref.getString(key, "");
	}

	public static SharedPreferences getPreferences(String type) {
		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		return pref;
	}
	
	public static void clearPreference(Context c,String type, String key) {
		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Writes an empty string rather than deleting the key, so contains() still returns true
		// afterwards; remove() deletes the key.
		editor.putString(key, "");
		editor.commit();

	}

	public static void remove(String type, String key) {
		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.commit();
	}

	public static boolean contains(String type, String key) {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE);
		return pref.contains(key);
	}

	public static void clearPreference(String type) {
		SharedPreferences pref = MyApplication.getInstance()
				.getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Wipes every entry in the file named type, not just one key.
		editor.clear();
		editor.commit();
	}

	/**
	 * 是否被禁言
	 * @param isBanSpeech
	 */
	public static void banSpeech(boolean isBanSpeech){
		if(isBanSpeech){
			savePreference(Preferences.USERISBANSPEECHTYPE, Preferences.USERISBANSPEECHKEY,isBanSpeechValue);
		}else{
			// Unbanning stores an empty string, which isBanSpeech reads as false, the same as a
			// key that was never written.
			savePreference(Preferences.USERISBANSPEECHTYPE, Preferences.USERISBANSPEECHKEY,"");
		}
	}

	/**
	 * 返回是否被禁言
	 * @return
	 */
	public static boolean isBanSpeech(){
		String banSpeechStr = getPreference(Preferences.USERISBANSPEECHTYPE, Preferences.USERISBANSPEECHKEY);
		if(!TextUtils.isEmpty(banSpeechStr) && banSpeechStr.equals(isBanSpeechValue)){
			return true;
		}else{
			return false;
		}
	}

	//for user session
	@Nullable
	public static JSONObject getUserSession() {
		String session = PreferencesUtil.getPreference(Preferences.USERSESSIONTYPE,
				Preferences.USERSESSIONKEY);
		JSONObject visitSession = null;
		try {
			// An absent or malformed session makes the JSONObject constructor throw, and the empty
			// catch turns that into a null return.
			visitSession = new JSONObject(session);
		} catch (JSONException e) {
		}

		return visitSession;
	}

	public static void putUserSession(String session) {
		savePreference(Preferences.USERSESSIONTYPE, Preferences.USERSESSIONKEY,
				session);
	}

	public static void clearUserSession() {
		remove(Preferences.USERSESSIONTYPE, Preferences.USERSESSIONKEY);
	}

    public static void putServiceUrl(String url) {
	    String u = getPreference(Preferences.SERVICEURLTYPE, Preferences.SERVICEURLKEY);
	    // Writes only when the value differs from the stored one, which saves a disk commit on
	    // repeated calls with the same URL.
	    if(!u.equals(url)) {
            savePreference(Preferences.SERVICEURLTYPE, Preferences.SERVICEURLKEY,
                    url);
        }
	}

	public static String getServiceUrl() {
	    String u = getPreference(Preferences.SERVICEURLTYPE, Preferences.SERVICEURLKEY);
	    if(TextUtils.isEmpty(u)) {
	        // With nothing stored, falls back to the built-in UrlUtil.ServiceUrl.
	        u = UrlUtil.ServiceUrl;
        }
		return u;
	}

    ///// below can be used to pass role and user id to other activities
	public static void putUserId(String userId) {
		savePreference(Preferences.USERLOGININFOUSERIDTYPE, Preferences.USERLOGININFOUSERIDKEY, userId);
	}

	public static void putUserRole(String role) {
		savePreference(Preferences.USERLOGININGOTYPE, Preferences.USERLOGININFOROLEKEY, role);
	}

	public static String getUserId() {
		return getPreference(Preferences.USERLOGININFOUSERIDTYPE, Preferences.USERLOGININFOUSERIDKEY);
	}

    public static boolean isValidUser() {
        int role = getRole();
        // Role codes 3 and 4 count as valid; since getRole defaults to 3, a user with no stored
        // role also counts.
        if(role == 3 || role == 4) {
            return true;
        }
        return false;
    }

    public static int getRole() {
		String roleStr = getPreference(Preferences.USERLOGININGOTYPE, Preferences.USERLOGININFOROLEKEY);

		// Kept when parsing fails: a missing value such as "" or text such as "abc" gives 3, while
		// "2" gives 2.
		int role = 3; //registered user
		try {
		    role = Integer.parseInt(roleStr);
        }
        catch (Exception e){

        }
		return role;
	}

    public static void setRole(int userRole){
        savePreference(Preferences.USERLOGININGOTYPE, Preferences.USERLOGININFOROLEKEY, Integer.toString(userRole));
    }

	/**
	 * Each of these checks one code from getRole: 2 here, then 3, 4 and 1 below.
	 */
	public static boolean isCoachRole() {
		if(getRole() == 2){
		    return true;
		}
		else return false;
	}

	public static boolean isRegisterUser() {
		if(getRole() == 3) {
			return true;
		}

		return false;
	}

	public static boolean isInternalStaff() {
		if(getRole() == 4) {
			return true;
		}

		return false;
	}

	public static boolean isManager() {
		int role = getRole();
		if(role == 1) {
			return true;
		}

		return false;
	}

	/**
	 * 设置已有频道ID的JsonArray串
	 * @param groupid
	 */
	public static void setGroupId(String groupid){
		// Appends without checking for duplicates, so adding the same ID twice stores it twice;
		// for example, stored ["a"] plus "b" becomes ["a","b"]. A missing value fails to parse,
		// prints a stack trace and starts a fresh array.
		String str = PreferencesUtil.getPreference(Preferences.GROUPJSONARRAYTYPE, Preferences.GROUPJSONARRAYKEY);
		JSONArray array = null;
		try {
			array = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(array==null){
			array = new JSONArray();
		}
		array.put(groupid);
		PreferencesUtil.savePreference(Preferences.GROUPJSONARRAYTYPE, Preferences.GROUPJSONARRAYKEY,array.toString());
	}

	/**
	 * 去除指定ID
	 * @param groupid
	 */
	public static void cancelShieldByGourpId(String groupid){
		String str = PreferencesUtil.getPreference(Preferences.GROUPJSONARRAYTYPE, Preferences.GROUPJSONARRAYKEY);
		JSONArray array = null;
		try {
			array = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(array==null){
			array = new JSONArray();
		}
		if(array.length()>0) {
			// Rebuilds the array without any copy of groupid and without empty or unreadable
			// entries; for example, ["a","b","a"] minus "a" saves ["b"]. An empty array leaves the
			// stored value untouched.
			JSONArray rgt_array = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				String id = "";
				try {
					id = array.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, groupid)) {
					rgt_array.put(id);
				}
			}
			PreferencesUtil.savePreference(Preferences.GROUPJSONARRAYTYPE, Preferences.GROUPJSONARRAYKEY, rgt_array.toString());
		}
	}

	public static boolean isContainGroupId(String groupid){
		String str = PreferencesUtil.getPreference(Preferences.GROUPJSONARRAYTYPE, Preferences.GROUPJSONARRAYKEY);
		// Returns false when the store is empty, cannot be parsed, or has no matching ID.
		if(!TextUtils.isEmpty(str)) {
			try {
				JSONArray array = new JSONArray(str);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String id = array.getString(i);
						if (TextUtils.equals(id, groupid)) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}
}
