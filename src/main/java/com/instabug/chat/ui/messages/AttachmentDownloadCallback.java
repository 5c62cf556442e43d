/*
 * Handles the asset cache result for the remote image that ImageViewerFragment requested. On
 * success it decodes the cached file and scales it to the fragment's width and height bounds. It
 * then shows the bitmap in the fragment's image view, or a short error toast, and hides the
 * progress bar. Failures are only logged.
 */
package com.instabug.chat.ui.messages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.instabug.chat.R;
import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.FileInputStream;
import java.io.IOException;

import kjcvl.___30;

public class AttachmentDownloadCallback implements AssetsCacheManager.OnDownloadFinished {
    public final ImageViewerFragment fragment;

    public AttachmentDownloadCallback(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(Throwable throwable) {
        InstabugSDKLogger.e(this, ___30.___38(219), throwable);
    }

    @Override
    public void onSuccess(AssetEntity entity) {
        InstabugSDKLogger.d(this, ___30.___38(220) + entity.getFile().getPath());
        // Try-with-resources closes the stream after decoding. An IOException from opening the
        // file is logged instead of thrown, so the progress bar keeps its state.
        try (FileInputStream in = new FileInputStream(entity.getFile())) {
            Bitmap bitmap = BitmapUtils.resizeBitmap(BitmapFactory.decodeStream(in),
                    ImageViewerFragment.getMaxWidth(fragment),
                    ImageViewerFragment.getMaxHeight(fragment));
            // A null result from resizing leaves the image view as it was and shows the
            // loading-error toast instead.
            if (bitmap != null) {
                ImageViewerFragment.getImageView(fragment).setImageBitmap(bitmap);
            } else {
                Toast.makeText(fragment.getActivity(),
                        R.string.instabug_str_image_loading_error, Toast.LENGTH_SHORT)
                        .show();
            }
            if (ImageViewerFragment.getProgressBar(fragment).getVisibility() == View.VISIBLE)
                ImageViewerFragment.getProgressBar(fragment).setVisibility(View.GONE);

        } catch (IOException e) {
            InstabugSDKLogger.e(this, ___30.___38(221), e);
        }
    }
}
