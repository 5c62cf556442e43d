/*
 * Handles asset cache results for the images MessagesAdapter puts into rows, both avatars and
 * image attachments. On success the cached file is decoded straight into the target view.
 * Callbacks created with scrollOnLoad also perform the adapter's one pending jump to the last row.
 * Failures, including IOExceptions from reading the file, are only logged.
 */
package com.instabug.chat.ui.messages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.FileInputStream;
import java.io.IOException;

import kjcvl.___30;

public class ImageLoadCallback implements AssetsCacheManager.OnDownloadFinished {
    public final MessagesAdapter adapter;
    public final ImageView view;
    public final boolean scrollOnLoad;

    public ImageLoadCallback(MessagesAdapter adapter, ImageView view, boolean scrollOnLoad) {
        this.adapter = adapter;
        this.view = view;
        this.scrollOnLoad = scrollOnLoad;
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(this, ___30.___38(20802), throwable);
    }

    @Override
    public void onSuccess(AssetEntity entity) {
        InstabugSDKLogger.d(this, ___30.___38(20803) + entity.getFile().getPath());
        try (FileInputStream in = new FileInputStream(entity.getFile())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            this.view.setImageBitmap(bitmap);

            // scrollPending starts true in the adapter and is cleared here, so only the first
            // attachment image to load scrolls the list. For example, with 12 messages it selects
            // position 11.
            if (scrollOnLoad && MessagesAdapter.isScrollPending(adapter)) {
                MessagesAdapter.getListView(adapter).setSelection(adapter.getCount() - 1);
                MessagesAdapter.setScrollPending(adapter, false);
            }
        } catch (IOException e) {
            InstabugSDKLogger.e(this, ___30.___38(20804), e);
        }
    }
}
