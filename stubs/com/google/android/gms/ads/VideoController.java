// Stand-in for the ad service, which is not rebuilt here: its ads hold no video.
package com.google.android.gms.ads;

public class VideoController {

    public static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }

    /** No video ever plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
