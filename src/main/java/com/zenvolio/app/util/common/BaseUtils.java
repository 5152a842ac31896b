/*
 * Static helpers that screens call on top of the core BaseUtils. Each one stands alone and shares
 * no state. Those that take an Activity use it for a window, for resources or to start another
 * screen.
 */
package com.zenvolio.app.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenvolio.app.activity.CaptureActivity;

public class BaseUtils extends com.zenvolio.core.util.BaseUtils {

    /**
     * Shows the image over the whole screen, the thumbnail until the full image has loaded; with
     * tapToClose a tap closes it.
     */
    public static void viewSingleImage(Activity activity, String thumbUrl, String url, boolean tapToClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        dialog.setContentView(imageView);
        // The full image request gets the thumbnail request as its thumbnail, so Glide shows the
        // thumbnail until the full image is ready. Both requests follow the activity's lifecycle
        // and are scaled with fitCenter.
        Glide.with(activity).load(url).thumbnail(Glide.with(activity).load(thumbUrl)).fitCenter().into(imageView);
        // Without tapToClose, only the back key closes the dialog.
        if (tapToClose) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toBarcodeCapture(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    /**
     * Whether bit pos (0 is the lowest) of the flag is set.
     */
    public static boolean getFlagDigitPosition(long flag, int pos) {
        // Shifts bit pos down to the lowest place and tests it. Example: flag 5 is binary 101, so
        // pos 0 and pos 2 give true and pos 1 gives false. Java uses only the low six bits of a
        // long's shift count, so pos 64 tests bit 0.
        return (flag >> pos & 1) == 1;
    }

    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then
        // taken as 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void executeAsyncTask(AsyncTask task) {
        // THREAD_POOL_EXECUTOR lets tasks run side by side, unlike execute(), which queues them
        // one at a time.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
