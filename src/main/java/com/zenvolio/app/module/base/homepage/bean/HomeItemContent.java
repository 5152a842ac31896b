/*
 * Holds one item of a home section as parsed from the home/sections reply, inside
 * HomeTypeContent's content list. The fields have no setters, so they get their values only from
 * parsing. A field absent from the JSON stays null, 0 or false.
 */
package com.zenvolio.app.module.base.homepage.bean;

/**
 * One item of a home page section. Which fields are set depends on the section's type.
 */
public class HomeItemContent {

    private String key;

    private String title;

    private String desc;

    private String image;

    private String action;

    /**
     * An int, so a price carries no fraction.
     */
    private int price;

    /**
     * The price's unit.
     */
    private String util;

    private String costv2;

    private int browseCount;

    private int joinNumber;

    private String leaderName;

    private String leaderHead;

    private int leaderSex;

    private String leaderLabel;

    private String levelIcon;

    private int fansNum;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public int getPrice() {
        return price;
    }

    public String getUtil() {
        return util;
    }

    public String getCostv2() {
        return costv2;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderHead() {
        return leaderHead;
    }

    public int getLeaderSex() {
        return leaderSex;
    }

    public String getLeaderLabel() {
        return leaderLabel;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public int getFansNum() {
        return fansNum;
    }
}
