/*
 * Parsed from the home/sections reply. getData gives HomeFragment the sections in order, or null
 * when the reply has no data.
 */
package com.zenvolio.app.network.restful.api.request.homepage;

import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/**
 * The home page's sections of one app.
 */
public class HomeSectionsResponse extends ApiResponse {

    private List<HomeTypeContent> data;

    public List<HomeTypeContent> getData() {
        return data;
    }
}
