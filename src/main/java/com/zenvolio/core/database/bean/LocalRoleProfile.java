/*
 * Carries one cached profile row to and from RoleProfileHandler: myRoleId and roleId form the
 * table key, roleNickName fills the nickname column so a profile can also be found by name, and
 * profileStr holds the server's JSON text unparsed.
 */
package com.zenvolio.core.database.bean;

/**
 * A cached role profile: the server's answer as JSON, under my role id and the viewed role's id.
 */
public class LocalRoleProfile {

    private long myRoleId;

    private long roleId;

    private String roleNickName;

    private String profileStr;

    public long getMyRoleId() {
        return myRoleId;
    }

    public void setMyRoleId(long myRoleId) {
        this.myRoleId = myRoleId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleNickName() {
        return roleNickName;
    }

    public void setRoleNickName(String roleNickName) {
        this.roleNickName = roleNickName;
    }

    public String getProfileStr() {
        return profileStr;
    }

    public void setProfileStr(String profileStr) {
        this.profileStr = profileStr;
    }
}
