/*
 * Helper that calls View.postOnAnimation, which needs API level 16, to run a Runnable on the next
 * animation frame.
 */
package com.galravex.frame.ui.view.photozoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
