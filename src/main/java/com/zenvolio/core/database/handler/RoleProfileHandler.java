/*
 * Caches a profile's JSON text per pair of my role and viewed role, and reads it back either by
 * role id or by nickname, returning null when nothing matches.
 */
package com.zenvolio.core.database.handler;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.LocalRoleProfile;

/**
 * Cached role profiles, one row per my role and viewed role.
 */
public class RoleProfileHandler {

    public static String getRoleProfileByRoleId(long myRoleId, long roleId) {
        return DatabaseHelper.queryString("SELECT profile FROM role_profile WHERE my_role_id = ? AND role_id = ?",
                String.valueOf(myRoleId), String.valueOf(roleId));
    }

    public static String getRoleProfileByNickname(long myRoleId, String nickname) {
        // The nickname is not part of the key, so several rows may share it and the query returns
        // whichever row SQLite yields first; String.valueOf turns a null nickname into the text
        // "null".
        return DatabaseHelper.queryString("SELECT profile FROM role_profile WHERE my_role_id = ? AND nickname = ?",
                String.valueOf(myRoleId), String.valueOf(nickname));
    }

    public static void saveRoleProfile(LocalRoleProfile profile) {
        DatabaseHelper.replace("role_profile", "my_role_id", profile.getMyRoleId(), "role_id", profile.getRoleId(),
                "nickname", profile.getRoleNickName(), "profile", profile.getProfileStr());
    }
}
