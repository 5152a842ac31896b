/*
 * Inflates the shared empty-list layout and fills its icon, message and button. The view is
 * returned unattached, so the caller adds it to its own container and decides where it shows.
 */
package com.zenvolio.core.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.core.R;

public class EmptyListLayoutUtils {

    /**
     * An icon, a text and a button that runs onClick.
     */
    public static View getEmptyView(LayoutInflater inflater, int iconRes, String text, View.OnClickListener onClick, String buttonText) {
        // A null parent inflates a stand-alone view; nothing is added to any container here.
        View view = inflater.inflate(R.layout.layout_empty_list, null);
        ((ImageView) view.findViewById(R.id.emptyIcon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.emptyTv)).setText(text);
        TextView button = view.findViewById(R.id.emptyBtn);
        button.setText(buttonText);
        // MeTabTest's failed-load test reads and taps these same emptyTv and emptyBtn ids as a
        // retry.
        button.setOnClickListener(onClick);
        return view;
    }
}
