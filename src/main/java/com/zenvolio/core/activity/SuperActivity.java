/*
 * Sends requests on the queue shared through CoreApplication. For requests marked to show loading,
 * it keeps a progress bar over the content until all of them have finished. The bar and the
 * finished-listener are created together on the first such request, and onDestroy removes the
 * listener from the queue again.
 */
package com.zenvolio.core.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenvolio.core.R;
import com.zenvolio.core.app.CoreApplication;
import com.zenvolio.core.network.restful.api.ApiRequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of every screen: the app it is bound to, and the requests it sends.
 */
public class SuperActivity extends Activity {

    private ProgressBar loadingPanel;

    /**
     * The requests that keep the loading indicator shown; it hides when the last one has finished.
     */
    private final Set<Request> loadingRequests = new HashSet<>();

    /**
     * The queue is shared, so this listener hears every finished request, including other screens'
     * requests. remove returns false for those, and the bar is left alone. Example: requests A and
     * B are shown; when A finishes, B is still in the set and the bar stays. When B finishes, the
     * set is empty and the bar hides.
     */
    private final RequestQueue.RequestFinishedListener<Object> loadingListener = new RequestQueue.RequestFinishedListener<Object>() {
        @Override
        public void onRequestFinished(Request<Object> request) {
            if (loadingRequests.remove(request) && loadingRequests.isEmpty()) {
                loadingPanel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The interest id of the app this build is bound to (a setting).
     */
    public long getBindIid() {
        // Read from the bind_iid integer resource and widened to long.
        return getResources().getInteger(R.integer.bind_iid);
    }

    /**
     * Queues the request; with showLoadingPanel a loading indicator shows until it has finished.
     */
    public void executeRequest(ApiRequest request, boolean showLoadingPanel) {
        RequestQueue queue = CoreApplication.getInstance().getRequestQueue();
        if (showLoadingPanel) {
            if (loadingPanel == null) {
                loadingPanel = new ProgressBar(this);
                // Added with addContentView, so it floats centred over whatever the screen set as
                // content; it is made once and then reused.
                addContentView(loadingPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                queue.addRequestFinishedListener(loadingListener);
            }
            // Tracked before the request is queued, so it is already in the set by the time it can
            // finish.
            loadingRequests.add(request);
            loadingPanel.setVisibility(View.VISIBLE);
        }
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        CoreApplication.getInstance().getRequestQueue().removeRequestFinishedListener(loadingListener);
        super.onDestroy();
    }
}
