/*
 * Holds a conversation's display and ordering data, which ConversationHandler stores as one JSON
 * value in the conversation table keyed by roleId and channelId. Only those two fields and type
 * have getters here; the other fields are set before saving and are kept only inside that JSON.
 */
package com.zenvolio.core.database.bean;

/**
 * A chat conversation of one of my roles, keyed by its channel id.
 */
public class MessageConversation {

    private String channelId;

    private long roleId;

    /**
     * receiveRoleId is the other side of the conversation, while roleId is my role and part of the
     * stored key.
     */
    private long receiveRoleId;

    private String avatar;

    private String name;

    private int type;

    private String fromInterestName;

    private long latestMsgTime;

    private String label;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setReceiveRoleId(long receiveRoleId) {
        this.receiveRoleId = receiveRoleId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromInterestName(String fromInterestName) {
        this.fromInterestName = fromInterestName;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
