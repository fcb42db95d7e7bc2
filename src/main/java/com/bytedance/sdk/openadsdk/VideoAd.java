package com.bytedance.sdk.openadsdk;

/**
 * Base video interface
 */
public interface VideoAd extends AdEvents {

    /**
     * Empty marker type with no members.
     */
    interface VideoMarker {

    }

    /**
     * Receives playback progress as an integer percentage.
     */
    interface ProgressCallback {

        /**
         * @param percentage The current progress.
         */
        void onProgress(int percentage);

    }

    /**
     * Playback lifecycle callbacks; each state change passes the ad that produced it.
     */
    interface VideoPlaybackCallback {

        /**
         * callback when playback start
         *
         * @param ad Ad object
         */
        void onVideoStart(VideoAd ad);

        /**
         * callback when playback has been paused
         *
         * @param ad Ad object
         */
        void onVideoPause(VideoAd ad);

        /**
         * callback when playback has been resumed from pause status
         *
         * @param ad Ad object
         */
        void onVideoResume(VideoAd ad);

        /**
         * callback when playback complete
         *
         * @param ad Ad object
         */
        void onVideoComplete(VideoAd ad);

        /**
         * callback when playback stopped
         *
         * @param ad Ad object
         */
        void onVideoStop(VideoAd ad);

        /**
         * callback when video progress updated
         *
         * @param progress seek position
         * @param duration total duration of the video
         */
        void onProgressUpdate(long progress, long duration);

        /**
         * called when playback error occurred
         */
        void onVideoError(int what, int extra);

    }

}
