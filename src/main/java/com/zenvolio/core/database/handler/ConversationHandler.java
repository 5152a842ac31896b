/*
 * Reads and writes whole MessageConversation objects as JSON in the conversation table, using the
 * role id and channel id as the key.
 */
package com.zenvolio.core.database.handler;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.util.MyGsonUtils;

/**
 * My roles' conversations, keyed by role id and channel id.
 */
public class ConversationHandler {

    public static MessageConversation getConversationByChannelId(long roleId, String channelId) {
        String json = DatabaseHelper.queryString("SELECT data FROM conversation WHERE role_id = ? AND channel_id = ?",
                String.valueOf(roleId), channelId);
        return MyGsonUtils.fromJson(json, MessageConversation.class);
    }

    public static void saveConversation(MessageConversation conversation) {
        // Saving again for the same role and channel replaces the earlier row, so the latest
        // object is the one read back.
        DatabaseHelper.replace("conversation", "role_id", conversation.getRoleId(), "channel_id", conversation.getChannelId(),
                "data", MyGsonUtils.toJson(conversation));
    }
}
