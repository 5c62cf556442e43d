/*
 * Reads the feature request from its arguments, shows its title and description, and fills a plain
 * list with one line per timeline entry fetched through FeatureRequestClient. A comment is sent
 * through FeatureRequestClient.submitComment as a PendingComment. On success the field is cleared,
 * the local comment count goes up by one, the listener is told and the timeline is fetched again.
 * Answers can arrive after the fragment is detached, so anything that needs a context checks for
 * one first.
 */
package com.instabug.featuresrequest.ui.featuredetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.data.remote.FeatureRequestCallback;
import com.instabug.featuresrequest.data.remote.FeatureRequestClient;
import com.instabug.featuresrequest.listeners.FeatureRequestScreenListener;
import com.instabug.featuresrequest.models.Comment;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeatureRequestStatus;
import com.instabug.featuresrequest.models.ItemsPayload;
import com.instabug.featuresrequest.models.PendingComment;
import com.instabug.featuresrequest.models.StatusChange;
import com.instabug.library.core.InstabugCore;

import java.util.ArrayList;
import java.util.List;

/**
 * One feature request: what it asks for, its timeline of comments and status changes, and a
 * field to comment on it. A sent comment reloads the timeline and has the list redraw its count.
 */
public class FeatureRequestDetailsFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_FEATURE_REQUEST = "feature_request";

    /**
     * Deserialized from the arguments in onCreateView, so it is set only once the view exists.
     */
    private FeatureRequest featureRequest;
    /**
     * Kept only in this field and not in the arguments, so a fragment the system recreates has it
     * null; onClick checks for that before use.
     */
    private FeatureRequestScreenListener listener;
    private ArrayAdapter<String> timelineAdapter;
    private EditText commentInput;

    public static FeatureRequestDetailsFragment newInstance(FeatureRequest featureRequest,
                                                            FeatureRequestScreenListener listener) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_FEATURE_REQUEST, featureRequest);
        FeatureRequestDetailsFragment fragment = new FeatureRequestDetailsFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        featureRequest = (FeatureRequest) getArguments().getSerializable(KEY_FEATURE_REQUEST);
        View view = inflater.inflate(R.layout.ib_fr_details_fragment, container, false);
        ((TextView) view.findViewById(R.id.ib_fr_details_title)).setText(featureRequest.getTitle());
        ((TextView) view.findViewById(R.id.ib_fr_details_description)).setText(featureRequest.getDescription());
        timelineAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.ib_fr_details_timeline)).setAdapter(timelineAdapter);
        commentInput = view.findViewById(R.id.ib_fr_input_comment);
        Button sendButton = view.findViewById(R.id.ib_fr_btn_send_comment);
        sendButton.setOnClickListener(this);
        loadTimeline();
        return view;
    }

    private void loadTimeline() {
        // On success the response is cast to ItemsPayload and its items replace the list; on
        // failure only a toast appears and the old lines stay.
        FeatureRequestClient.getInstance(getContext().getApplicationContext()).fetchFeatureRequest(featureRequest.getId(),
                new FeatureRequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        showTimeline(((ItemsPayload) response).getItems());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(R.string.feature_requests_error_state_sub_title);
                    }
                });
    }

    private void showTimeline(List items) {
        // The answer may land after the fragment has left its activity, and getString below needs
        // one attached, so nothing is drawn then.
        if (getContext() == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof Comment) {
                    Comment comment = (Comment) item;
                    lines.add(comment.getAuthorName() + ": " + comment.getBody());
                } else {
                    StatusChange change = (StatusChange) item;
                    lines.add(change.getAuthor() + ": " + getString(statusName(change.getNewStatus())));
                }
            }
        }
        // Clearing first makes each load replace the lines rather than add to them.
        timelineAdapter.clear();
        timelineAdapter.addAll(lines);
    }

    private static int statusName(FeatureRequestStatus status) {
        // A missing status reads as open, like any value the switch does not list.
        if (status == null) {
            return R.string.ib_feature_rq_status_open;
        }
        // For example, MaybeLater maps to ib_feature_rq_status_maybe_later, while Open falls
        // through to the default.
        switch (status) {
            case Completed:
                return R.string.ib_feature_rq_status_completed;
            case InProgress:
                return R.string.ib_feature_rq_status_inprogress;
            case Planned:
                return R.string.ib_feature_rq_status_planned;
            case MaybeLater:
                return R.string.ib_feature_rq_status_maybe_later;
            default:
                return R.string.ib_feature_rq_status_open;
        }
    }

    /**
     * Sends the comment with the email and name entered before.
     */
    @Override
    public void onClick(View v) {
        String body = commentInput.getText().toString().trim();
        // A blank or whitespace-only comment is ignored, with no request and no message.
        if (body.isEmpty()) {
            return;
        }
        // The email and name come from what the user entered earlier in the SDK, not from fields
        // on this screen.
        PendingComment comment = new PendingComment(featureRequest.getId(), body,
                InstabugCore.getEnteredEmail(), InstabugCore.getEnteredUsername());
        FeatureRequestClient.getInstance(getContext().getApplicationContext()).submitComment(comment, new FeatureRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                commentInput.setText(null);
                // The count is raised by one on the request held here for each sent comment,
                // before the list is asked to redraw.
                featureRequest.setCommentsCount(featureRequest.getCommentsCount() + 1);
                if (listener != null) {
                    listener.refreshList();
                }
                // Reloading pulls the new comment into the timeline from the server rather than
                // appending it locally.
                loadTimeline();
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(R.string.feature_request_str_add_comment_error);
            }
        });
    }

    private void showToast(int message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
