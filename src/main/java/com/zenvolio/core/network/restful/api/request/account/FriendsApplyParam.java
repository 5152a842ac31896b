/*
 * Builds the friend-apply call with an explicit token, its path and FriendsApplyResponse as the
 * parsed type; the apply id and message become form fields.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

public class FriendsApplyParam extends ApiParam {

    public FriendsApplyParam(String token) {
        super(token);
        setUrl(Url.FRIENDS_APPLY);
        setResponseClazz(FriendsApplyResponse.class);
    }

    public void setApiApplyId(long applyId) {
        putParam("applyId", applyId);
    }

    public void setApiMessage(String message) {
        putParam("message", message);
    }
}
