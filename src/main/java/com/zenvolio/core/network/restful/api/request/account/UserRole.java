/*
 * Holds a parsed user role: identity and display fields, the viewer's relation to it, and the app
 * settings in Interest. Only nickname, image path, signature and sex have setters, so those are
 * the fields callers can change after parsing.
 */
package com.zenvolio.core.network.restful.api.request.account;

/**
 * A role of a user in one app (interest), as the viewer sees it.
 */
public class UserRole {

    private long id;

    private long uid;

    private String nickname;

    private String imgPath;

    private String signature;

    private int level;

    private int sex;

    private long interestId;

    private String interestName;

    private String label;

    /**
     * These three flags describe the viewer's relation to this role and come from the server's
     * answer, not from local data.
     */
    private boolean isFriend;

    private boolean isFollow;

    private boolean isFollower;

    /**
     * Stays null unless the parsed answer sets it, so callers check it before reading flag,
     * operate type or profile rows.
     */
    private Interest interest;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getInterestId() {
        return interestId;
    }

    public String getInterestName() {
        return interestName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isFollower() {
        return isFollower;
    }

    public Interest getInterest() {
        return interest;
    }

    /**
     * The app's settings for this role: its flag bits, its operate type and the profile page's rows
     * (a JSON list of ProfileConfig).
     */
    public static class Interest {

        private long flag;

        private int operateType;

        /**
         * Kept as raw text, so callers parse it into ProfileConfig rows themselves each time they
         * need them.
         */
        private String profileConf;

        public long getFlag() {
            return flag;
        }

        public int getOperateType() {
            return operateType;
        }

        public String getProfileConf() {
            return profileConf;
        }
    }
}
