/*
 * Click handler for a video row whose file was just downloaded. It reaches the adapter through the
 * download callback and sends the cached file's path to onDownloadedFileClicked.
 */
package com.instabug.chat.ui.messages;

import android.view.View;

import com.instabug.library.model.AssetEntity;

public class VideoFrameClickListener implements View.OnClickListener {
    public final VideoDownloadCallback videoDownload;
    public final AssetEntity entity;

    public VideoFrameClickListener(VideoDownloadCallback videoDownload, AssetEntity entity) {
        this.videoDownload = videoDownload;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        MessagesAdapter.getListener(videoDownload.adapter).onDownloadedFileClicked(entity.getFile().getPath());
    }
}
