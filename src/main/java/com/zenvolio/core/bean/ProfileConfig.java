/*
 * Holds one parsed row of the profile page layout and has only getters, so its fields come from
 * parsing. isGap is an int where 1 means a divider above the row, and each Item carries a title,
 * an icon string and a type number.
 */
package com.zenvolio.core.bean;

import java.util.List;

/**
 * One row of the profile page: a divider above it when isGap is 1, and its items.
 */
public class ProfileConfig {

    private int isGap;

    private List<Item> items;

    public int isGap() {
        return isGap;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        private String title;

        private String icon;

        private int type;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }
    }
}
