package com.instabug.library.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Video frame helpers.
 */
public class VideoManipulationUtils {

    /**
     * @return the video's first frame, or null when none can be read
     */
    public static Bitmap extractFirstVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                InstabugSDKLogger.e(VideoManipulationUtils.class, e.getMessage(), e);
            }
        }
    }
}
