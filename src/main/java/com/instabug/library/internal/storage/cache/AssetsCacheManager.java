package com.instabug.library.internal.storage.cache;

import android.content.Context;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.Request;
import com.instabug.library.network.api.AssetDownloader;

import java.io.File;

/**
 * Remote files (images, videos) fetched once into the app's cache folder and kept by their url.
 */
public class AssetsCacheManager {

    public interface OnDownloadFinished {
        void onSuccess(AssetEntity entity);

        void onFailed(Throwable throwable);
    }

    private static final InMemoryCache<String, AssetEntity> cache = new InMemoryCache<>();

    /**
     * @return the entity for the url, whose file is where the download will be kept
     */
    public static AssetEntity createEmptyEntity(Context context, String url, AssetEntity.AssetType type) {
        File directory = new File(context.getCacheDir(), "assets");
        directory.mkdirs();
        return new AssetEntity(url, new File(directory, String.valueOf(String.valueOf(url).hashCode())));
    }

    /**
     * Hands over the cached file, or downloads it first.
     */
    public static void getAssetEntity(Context context, AssetEntity entity, final OnDownloadFinished listener) {
        AssetEntity cached = cache.get(String.valueOf(entity.getUrl()));
        if (cached != null && cached.getFile().exists()) {
            listener.onSuccess(cached);
            return;
        }
        AssetDownloader.getInstance().download(context, entity, new Request.Callbacks<AssetEntity, Throwable>() {
            @Override
            public void onSucceeded(AssetEntity asset) {
                cache.put(String.valueOf(asset.getUrl()), asset);
                listener.onSuccess(asset);
            }

            @Override
            public void onFailed(Throwable error) {
                listener.onFailed(error);
            }
        });
    }
}
