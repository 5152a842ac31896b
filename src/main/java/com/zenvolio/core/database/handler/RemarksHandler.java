/*
 * Stores and looks up the name one of my roles gives a target, one remark per role, type and
 * target id. Saving again replaces that remark, and a missing remark reads as null.
 */
package com.zenvolio.core.database.handler;

import com.zenvolio.core.database.DatabaseHelper;

/**
 * The names my role gives others (type 1: a role, by its id as text).
 */
public class RemarksHandler {

    public static String getRemark(long myRoleId, int type, String targetId) {
        return DatabaseHelper.queryString("SELECT remark FROM remark WHERE my_role_id = ? AND type = ? AND target_id = ?",
                String.valueOf(myRoleId), String.valueOf(type), targetId);
    }

    public static void saveRemark(long myRoleId, int type, String targetId, String remark) {
        DatabaseHelper.replace("remark", "my_role_id", myRoleId, "type", type, "target_id", targetId, "remark", remark);
    }
}
