// Stand-in for the Easemob chat SDK's EMGroupManager: groups (id -> member accounts) kept in
// memory on this device; joining adds the logged-in user, and group messages reach the members.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    private static final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

    EMGroupManager() {
    }

    /** Groups live in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public void asyncJoinGroup(final String groupId, final EMCallBack callback) {
        final String user = EMClient.getInstance().getCurrentUser();
        if (user != null && groupId != null) {
            synchronized (groups) {
                Set<String> members = groups.get(groupId);
                if (members == null) {
                    members = new LinkedHashSet<String>();
                    groups.put(groupId, members);
                }
                members.add(user);
            }
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (user != null && groupId != null) {
                    callback.onSuccess();
                } else {
                    callback.onError(user == null ? 201 : 600, user == null ? "not logged in" : "no group id");
                }
            }
        });
    }

    static List<String> members(String groupId) {
        synchronized (groups) {
            Set<String> members = groups.get(groupId);
            return members == null ? new ArrayList<String>() : new ArrayList<String>(members);
        }
    }
}
