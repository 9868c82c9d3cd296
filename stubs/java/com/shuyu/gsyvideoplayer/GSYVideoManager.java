// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private GSYVideoManager() {
    }

    /** Closes the window-fullscreen player of the activity, if one is shown; true if it was. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = StandardGSYVideoPlayer.scanForActivity(context);
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewWithTag(StandardGSYVideoPlayer.FULLSCREEN_TAG);
        if (!(full instanceof StandardGSYVideoPlayer)) {
            return false;
        }
        ((StandardGSYVideoPlayer) full).clearFullscreenLayout();
        return true;
    }
}
