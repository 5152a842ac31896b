/*
 * Gives every page a reference to its hosting SuperActivity and an inflater, both set in onAttach,
 * and forwards network requests to that activity. The cast in onAttach requires the host to be a
 * SuperActivity, and executeRequest must not run before attach, since activity is null until then.
 */
package com.zenvolio.core.fragment;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiRequest;

/**
 * Base of every page: its activity (set on attach), its inflater and its root view.
 */
public class SuperFragment extends Fragment {

    public SuperActivity activity;

    protected View rootView;

    protected LayoutInflater layoutInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SuperActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void executeRequest(ApiRequest request) {
        executeRequest(request, false);
    }

    public void executeRequest(ApiRequest request, boolean showLoadingPanel) {
        activity.executeRequest(request, showLoadingPanel);
    }
}
