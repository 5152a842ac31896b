/*
 * Holds the relative paths that request params pass to setUrl, such as HOME_SECTIONS in
 * HomeFragment and ROLES_PROFILE in RolesProfileParam. None of them begins with a slash.
 */
package com.zenvolio.app.config;

/**
 * Paths of the server's calls, below its base address (the string resource api_base_url).
 */
public class Url {

    public static final String ROLES_PROFILE = "roles/profile";

    public static final String FRIENDS_APPLY = "friends/apply";

    public static final String FRIENDSHIPS_CREATE_URL = "friendships/create";

    public static final String FRIENDSHIPS_DESTROY_URL = "friendships/destroy";

    public static final String VIP_INFO = "integral/vip/info";

    public static final String GET_COUPON_CARD = "coupon/get";

    public static final String HOME_SECTIONS = "home/sections";
}
