/*
 * Shows a what's new announcement: a title, a list of feature rows and a submit button, with the
 * title text and button background in the Instabug primary colour. initViews finds the views,
 * reads the Page from its arguments and hands it to the presenter, which refreshes the page and
 * calls showFeatures back to fill the list. Submitting renames every page to its first tag and
 * reports the set as submitted to the host. A downward swipe, or a minimize from the resize
 * handler, reports it as dismissed instead. Every touch on the container goes to the presenter.
 */
package com.instabug.survey.announcements.ui.features;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.library.Instabug;
import com.instabug.survey.R;
import com.instabug.survey.state.Page;
import com.instabug.survey.announcements.ui.base.BaseAnnouncementFragment;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;

import kjcvl.___30;

public class WhatsNewFragment extends BaseAnnouncementFragment implements View.OnTouchListener, View.OnClickListener, FeaturesView {

    private WhatsNewPresenter presenter;
    @VisibleForTesting
    public RecyclerView recyclerView;
    @VisibleForTesting
    public FeaturesAdapter adapter;
    private TextView titleView;
    private Button submitButton;
    /**
     * The host is cast in onAttach and cleared in onDetach; the submit and dismiss reports go
     * through it.
     */
    private AnnouncementActivity activity;

    public static WhatsNewFragment newInstance(Page announcement) {
        Bundle args = new Bundle();
        // initViews reads the page back with the same key.
        args.putSerializable(___30.___38(18413), announcement);
        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showFeatures(Page announcement) {
        // Each call builds a new adapter, so showing features again replaces the rows rather than
        // adding to them.
        adapter = new FeaturesAdapter(getActivity(), announcement);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        titleView.setText(announcement.getTitle());
        titleView.setTextColor(Instabug.getPrimaryColor());
        // The first tag labels the submit button, so the page needs at least one tag.
        submitButton.setText(announcement.getTags().get(0));
        submitButton.setBackgroundColor(Instabug.getPrimaryColor());
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onFeaturesDismissed() {
        activity.onAnnouncementDismissed(announcements);

    }

    public void onSubmitClicked() {
        // Same renaming as the dialog's confirm path: each page takes its first tag as its name
        // before the host is told.
        for (Page page: announcements.getPages())
            page.setName(page.getTags().get(0));
        activity.onAnnouncementSubmitted(announcements);

    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_whats_new_announce;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        titleView = rootView.findViewById(R.id.instabug_announcement_title);
        recyclerView = rootView.findViewById(R.id.instabug_announcement_features_grid_view);
        submitButton = rootView.findViewById(R.id.instabug_btn_submit);
        containerLayout = rootView.findViewById(R.id.instabug_announcement_dialog_container);
        // From here on, touches on the container drive the resize and swipe handling in the
        // presenter.
        containerLayout.setOnTouchListener(this);

        // The page and presenter are set after the views above, because onItemClicked calls
        // showFeatures synchronously and needs those views already assigned.
        announcement = (Page) getArguments().getSerializable(___30.___38(18413));
        presenter = new WhatsNewPresenter(this);
        presenter.onItemClicked(announcement);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activity = (AnnouncementActivity) context;
        } catch (ClassCastException e) {
            // A host that is not an AnnouncementActivity fails here with a ClassCastException
            // carrying the context's description.
            throw new ClassCastException(context.toString() + ___30.___38(18415));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // showFeatures registers this listener only on the submit button; the id check ignores any
        // other view.
        if (id == R.id.instabug_btn_submit) {
            onSubmitClicked();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter and adapter across configuration changes;
        // onAttach re-binds the new host.
        setRetainInstance(true);
    }


    @Override
    public void onDestroy() {
        // The container is null if the views were never built.
        if (containerLayout != null)
            containerLayout.setOnTouchListener(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        presenter.onTouchEvent(view, event);
        // Returning true consumes every event, including the initial down, so the presenter's
        // gesture detector receives the whole touch sequence.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
    }
}
