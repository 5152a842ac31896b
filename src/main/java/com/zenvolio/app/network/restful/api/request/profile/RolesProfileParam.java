/*
 * Preset to the roles/profile path and to RolesProfileResponse, so callers only add values. Each
 * setter forwards one value to putParam under the name rid, nickname or interestId.
 */
package com.zenvolio.app.network.restful.api.request.profile;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/**
 * Asks for a role's profile by id, or by nickname when the id is not known.
 */
public class RolesProfileParam extends ApiParam {

    public RolesProfileParam() {
        setUrl(Url.ROLES_PROFILE);
        setResponseClazz(RolesProfileResponse.class);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }

    public void setApiNickname(String nickname) {
        putParam("nickname", nickname);
    }

    public void setApiInterestId(long interestId) {
        putParam("interestId", interestId);
    }
}
