/*
 * Carries a friend's id, user id, image path and nickname as a Serializable value, so it can
 * travel in an Intent extra and be written as JSON into the contact table, where id is the row
 * key.
 */
package com.zenvolio.core.database.bean;

import java.io.Serializable;

/**
 * A friend of the signed-in role, as the chat screen receives it in an Intent extra.
 */
public class Contact implements Serializable {

    private long id;

    private long userId;

    private String imgPath;

    private String nickename;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }
}
