/*
 * Derives the channel id that two roles share, so both sides compute the same key.
 */
package com.zenvolio.core.chat.activity;

import android.app.Activity;

/**
 * The chat screen of the larger program; only what the pages here call is in this app.
 */
public class ChatActivity extends Activity {

    /**
     * One channel id for a pair of roles (user id and role id each), the same from either side.
     */
    public static String getChannelId(long uidA, long ridA, long uidB, long ridB) {
        String a = uidA + "_" + ridA;
        String b = uidB + "_" + ridB;
        // String comparison orders the two halves, which makes the id symmetric: for A=(5,9) and
        // B=(12,3), "12_3" sorts before "5_9", so either caller gets "12_3-5_9".
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }
}
