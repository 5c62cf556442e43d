/*
 * Shows a screenshot for drawing on and returns the annotated bitmap to the hosting activity.
 * newInstance packs a title, the image Uri and a previous title into arguments. onCreate reads
 * them, decodes the bitmap and creates the presenter. initViews then hands the bitmap to the
 * presenter, which calls back showBitmap or showEmptyState. The shared-element enter transition is
 * postponed in onCreate and resumed once the image is in place. When the activity also implements
 * ExtraFieldsHost, the toolbar title is swapped in onCreate and put back in onDestroy.
 */
package com.instabug.bug.view.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.instabug.bug.R;
import com.instabug.bug.view.ExtraFieldsHost;
import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.BitmapUtils;

import strings.StringLookup;

public class AnnotationFragment extends InstabugBaseFragment<AnnotationPresenter> implements AnnotationView {

    /**
     * Values go into the argument Bundle so they survive the system recreating the fragment.
     */
    public static AnnotationFragment newInstance(String title, Uri snapshotUri, String previousTitle) {
        AnnotationFragment fragment = new AnnotationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StringLookup.lookup(6226), title);
        bundle.putParcelable(StringLookup.lookup(6227), snapshotUri);
        bundle.putString(StringLookup.lookup(6228), previousTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String title;
    private String previousTitle;
    private Uri imageUri;
    /**
     * Decoded from imageUri in onCreate. It may be null, and then the presenter shows the empty
     * state instead of the image.
     */
    private Bitmap bitmap;
    /**
     * This is the activity itself. onAttach casts it without a check, so the activity must
     * implement AnnotationCallback or attaching fails with a ClassCastException.
     */
    private AnnotationCallback callback;
    private AnnotationLayout annotationLayout;
    /**
     * Set only when the activity implements ExtraFieldsHost and null otherwise; every toolbar
     * update checks for that.
     */
    private ExtraFieldsHost host;

    @Override
    public int getLayout() {
        return R.layout.ib_bug_fragment_annotation;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        annotationLayout = findViewById(com.instabug.library.R.id.annotationLayout);
        View imageView = annotationLayout.findViewById(R.id.instabug_annotation_image);
        // Gives the image view the transition name passed in the arguments, so the shared-element
        // move transition can pair it with the view on the previous screen.
        ViewCompat.setTransitionName(imageView, getArguments().getString(StringLookup.lookup(6229)));

        ((AnnotationPresenterImpl) presenter).renderBitmap(bitmap);

        // Resumes the transition postponed in onCreate, now that the image view holds its bitmap.
        startPostponedEnterTransition();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (AnnotationCallback) getActivity();

        if (getActivity() instanceof ExtraFieldsHost) {
            try {
                host = (ExtraFieldsHost) getActivity();
            } catch (Exception e) {
                throw new RuntimeException(StringLookup.lookup(6230));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Postponing before the view exists keeps the shared-element transition from starting
        // until initViews has rendered the bitmap.
        postponeEnterTransition();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Shared-element transitions exist only from API 21, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
            setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
        title = getArguments().getString(StringLookup.lookup(6231));
        // host was set in onAttach, which runs before onCreate. The current title is saved so
        // onDestroy can restore it.
        if (host != null) {
            previousTitle = host.getToolbarTitle();
            host.setToolbarTitle(title);
            host.resetState();
        }
        imageUri = getArguments().getParcelable(StringLookup.lookup(6232));
        presenter = new AnnotationPresenterImpl(this);
        // Loading the bitmap here means it is ready when initViews asks the presenter to render
        // it.
        bitmap = BitmapUtils.getBitmapFromUri(imageUri);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or by earlier fragments, leaving only
        // this screen's menu.
        menu.clear();
        inflater.inflate(R.menu.instabug_bug_annoataion, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        if (host != null) {
            host.resetState();
            host.setToolbarTitle(previousTitle);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done action finishes annotation and consumes the event.
        if (item.getItemId() == R.id.instabug_bugreporting_annotaion_done) {
            closeAnnotation();
            return true;
        }

        // Up navigation is treated as a back press, and the event still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home && getActivity() != null) {
            getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        annotationLayout.setBitmap(bitmap);
    }

    @Override
    public void showEmptyState() {

    }

    /**
     * Passes the annotated bitmap back and closes this screen
     */
    public void closeAnnotation() {
        // The callback receives the drawn-on bitmap together with the Uri it was loaded from.
        callback.onAnnotated(annotationLayout.getAnnotatedBitmap(), imageUri);
        getActivity().getSupportFragmentManager().beginTransaction().remove(AnnotationFragment.this).commit();
        // POP_BACK_STACK_INCLUSIVE pops every entry down to and including the one with this name.
        // That entry and anything pushed after it are removed.
        getActivity().getSupportFragmentManager().popBackStack(StringLookup.lookup(6233), FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }
}
