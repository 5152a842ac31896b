/*
 * Parsed from the roles/profile reply. roles holds the role's own record as a single UserRole, and
 * dynamic holds its counts. Either one is null when the reply leaves it out, and a missing count
 * reads as 0.
 */
package com.zenvolio.app.network.restful.api.request.profile;

import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

public class RolesProfileResponse extends ApiResponse {

    private UserRole roles;

    private Dynamic dynamic;

    public UserRole getRoles() {
        return roles;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    /**
     * The role's counts: those it follows, its fans and its feeds.
     */
    public static class Dynamic {

        private int followNum;

        private int fansNum;

        private int feedNum;

        public int getFollowNum() {
            return followNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getFeedNum() {
            return feedNum;
        }
    }
}
