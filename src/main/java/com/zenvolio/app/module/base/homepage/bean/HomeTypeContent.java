/*
 * Holds one section of the home/sections reply. HomeFragment turns each one into a grid with
 * column columns and hands isRadius and the whole object to that grid's adapter.
 */
package com.zenvolio.app.module.base.homepage.bean;

import java.util.List;

/**
 * One home page section: its layout type, its grid's columns, whether its images are rounded, and
 * its items.
 */
public class HomeTypeContent {

    private int type;

    private int column;

    private boolean isRadius;

    private List<HomeItemContent> content;

    public int getType() {
        return type;
    }

    public int getColumn() {
        return column;
    }

    public boolean isRadius() {
        return isRadius;
    }

    public List<HomeItemContent> getContent() {
        return content;
    }
}
