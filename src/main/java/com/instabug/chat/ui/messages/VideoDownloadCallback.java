/*
 * Handles the asset cache result for a video row that had no local file. On success it hides the
 * row's spinner and shows the play icon. It then draws the first frame of the cached file as the
 * thumbnail and routes container clicks to VideoFrameClickListener with the downloaded entity.
 * Failures are only logged, and the row is left unchanged.
 */
package com.instabug.chat.ui.messages;

import android.graphics.Bitmap;
import android.view.View;

import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.VideoManipulationUtils;

import kjcvl.___30;

public class VideoDownloadCallback implements AssetsCacheManager.OnDownloadFinished {
    public final MessagesAdapter adapter;
    public final ViewHolder holder;

    public VideoDownloadCallback(MessagesAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(this, ___30.___38(20700), throwable);
    }

    @Override
    public void onSuccess(AssetEntity entity) {
        InstabugSDKLogger.d(this, ___30.___38(20701) + entity.getFile().getPath());
        holder.videoProgressBar.setVisibility(View.GONE);
        holder.videoPlayImageView.setVisibility(View.VISIBLE);
        Bitmap bitmap = VideoManipulationUtils.extractFirstVideoFrame(entity.getFile().getPath());
        holder.videoThumbnailImageView.setImageBitmap(bitmap);
        holder.videoContainer.setOnClickListener(new VideoFrameClickListener(this, entity));
    }
}
