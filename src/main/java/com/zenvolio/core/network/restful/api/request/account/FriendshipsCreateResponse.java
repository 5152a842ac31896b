/*
 * Parses the friendship-create answer: the common status plus whether the two are now friends.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.ApiResponse;

public class FriendshipsCreateResponse extends ApiResponse {

    private boolean isFriend;

    public boolean isFriend() {
        return isFriend;
    }
}
