/*
 * Displays one image attachment, bounded by the screen size. The URL comes from the arguments set
 * by newInstance, or from saved state when there are no arguments, and is written back on state
 * save. After the view is created it computes the size bounds. A valid URL is then downloaded
 * through the asset cache, with the result handled by AttachmentDownloadCallback; anything else is
 * loaded as a local bitmap. The static getters give that callback the views and bounds, which
 * exist only after onCreateView and onViewCreated have run.
 */
package com.instabug.chat.ui.messages;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.instabug.chat.R;
import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.view.ScaleImageView;

import kjcvl.___30;

public class ImageViewerFragment extends Fragment {

    private static final String IMAGEURL_KEY = ___30.___38(15663);
    private static final String URL_KEY = ___30.___38(15664);
    private static final String URL_KEY_SAVED = ___30.___38(15665);
    private ScaleImageView imageView;
    private ProgressBar progressBar;
    private String imageUrl = null;
    /**
     * Pixel bounds for the shown bitmap, set in onViewCreated as the display size minus 24dp; they
     * stay 0 until then.
     */
    private float maxWidth;
    private float maxHeight;

    public static ImageViewerFragment newInstance(String url) {
        ImageViewerFragment fragment = new ImageViewerFragment();

        Bundle args = new Bundle();
        args.putString(IMAGEURL_KEY, url);
        fragment.setArguments(args);

        return fragment;
    }

    public static float getMaxWidth(ImageViewerFragment fragment) {
        return fragment.maxWidth;
    }

    public static float getMaxHeight(ImageViewerFragment fragment) {
        return fragment.maxHeight;
    }

    public static ScaleImageView getImageView(ImageViewerFragment fragment) {
        return fragment.imageView;
    }

    public static ProgressBar getProgressBar(ImageViewerFragment fragment) {
        return fragment.progressBar;
    }

    /**
     * @param dp equivalent dp value
     * @return float value of px
     */
    public float dpToPx(float dp, Context context) {
        // Scales by densityDpi / 160. For example, 24dp on a 480 dpi screen gives 24 * 3 = 72px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win, and saved state is read only when there are none. A fragment built by
        // newInstance therefore always takes the argument URL.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGEURL_KEY);
        } else if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString(URL_KEY_SAVED);
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.instabug_fragment_image_attachment_viewer, container, false);
        progressBar = v.findViewById(R.id.instabug_attachment_progress_bar);
        imageView = v.findViewById(R.id.instabug_img_attachment);
        // With white labeling disabled, the host activity's footer is hidden while this viewer has
        // a view and shown again in onDestroyView. Both steps need an attached activity that
        // contains that footer id.
        if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.DISABLED) {
            getActivity().findViewById(R.id.instabug_pbi_footer).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.DISABLED) {
            getActivity().findViewById(R.id.instabug_pbi_footer).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL_KEY_SAVED, imageUrl);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The cast truncates the margin before subtracting. For example, a 1080px-wide, 480 dpi
        // display gives 1080 - 72 = 1008.
        maxWidth = displaymetrics.widthPixels - (int) dpToPx(24.0F, getActivity());
        maxHeight = displaymetrics.heightPixels - (int) dpToPx(24.0F, getActivity());
        // Valid URLs finish asynchronously in AttachmentDownloadCallback. Any other string,
        // including a local path, goes directly to BitmapUtils.loadBitmap with the same bounds.
        if (URLUtil.isValidUrl(imageUrl)) {

            AssetEntity assetEntity =
                    AssetsCacheManager.createEmptyEntity(getActivity(), imageUrl, AssetEntity.AssetType.IMAGE);
            AssetsCacheManager.getAssetEntity(getActivity(), assetEntity,
                    new AttachmentDownloadCallback(this));

        } else {
            BitmapUtils.loadBitmap(imageUrl, imageView, maxWidth, maxHeight);
        }
    }

}
