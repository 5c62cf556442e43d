/*
 * Base list screen for feature requests. initViews finds the list and the swipe-to-refresh layout
 * and builds the adapter; on a fresh start the presenter comes from the subclass's
 * createPresenter. The presenter then drives the screen through the FeatureRequestsView methods.
 * For paging, ScrollListener sets loadingMore and calls presenter.loadMore when the last row is
 * visible. The presenter answers with showLoadMore, which adds the footer and clears the flag, and
 * it detaches the scroll listener once there are no more pages. Refresh, reload and reset reattach
 * that listener. Empty and error placeholders are ViewStubs inflated on first show, and whether
 * each was inflated is saved across recreation.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.listeners.FeatureRequestActionListener;
import com.instabug.featuresrequest.listeners.FeatureRequestScreenListener;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.presenter.AddFeatureRequestFragment;
import com.instabug.featuresrequest.ui.featuredetails.FeatureRequestDetailsFragment;
import com.instabug.featuresrequest.utils.ViewUtils;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.InstabugSDKLogger;

import strings.StringLookup;

/**
 * Base list screen whose subclasses supply the presenter.
 */
public abstract class FeatureRequestsFragment extends InstabugBaseFragment<RequestsPresenterBase> implements FeatureRequestsView,
        FeatureRequestActionListener, View.OnClickListener, FeatureRequestScreenListener, FeatureRequestsCallbacks, SwipeRefreshLayout.OnRefreshListener {

    public ListView listView;
    public FeatureRequestsAdapter adapter;
    /**
     * A ViewStub loses its parent once inflated, so a null parent is used as the flag that the
     * empty state was created.
     */
    private ViewStub emptyStateStub;
    private ViewStub errorStateStub;
    /**
     * The footer views stay null until addLoadMoreFooter first succeeds; the methods that change
     * footerProgress, footerContainer or footerLogo need it to have run.
     */
    private View footerView;
    private ProgressBar footerProgress;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout footerContainer;
    private ImageView footerLogo;

    /**
     * Set from the fragment arguments in initViews; the presenter reads it through isReadOnly.
     */
    public boolean readOnly = false;

    /**
     * Stops the footer being inflated twice; reset after recreation because a new ListView needs
     * its own footer.
     */
    private boolean footerAdded = false;
    /**
     * Gate that stops repeated scroll callbacks from calling loadMore again before the presenter
     * answers; set by ScrollListener, cleared in showLoadMore.
     */
    private boolean loadingMore = false;

    /**
     * The first call inflates and tints the footer, adds it and tells the presenter. Later calls
     * move the same view back to the end of the list. Any exception is logged and swallowed, so
     * the screen keeps working without a footer.
     */
    private void addLoadMoreFooter() {

        try {
            if (footerAdded) {
                // footer already created: re-add it
                listView.removeFooterView(footerView);
                // Removing first keeps exactly one copy of the footer in the list.
                listView.addFooterView(footerView);
                return;
            }
            footerView = View.inflate(getContext(), R.layout.ib_fr_pull_to_refresh_footer_view, null);
            footerProgress = footerView.findViewById(R.id.ib_loadmore_progressbar);
            // INVISIBLE and not GONE, so the footer keeps its height until showLoadMore decides.
            footerProgress.setVisibility(View.INVISIBLE);
            footerContainer = footerView.findViewById(R.id.instabug_pbi_container);
            footerLogo = footerView.findViewById(R.id.image_instabug_logo);
            footerProgress.getIndeterminateDrawable().setColorFilter(Instabug.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            listView.addFooterView(footerView);
            // Runs only on first creation, before the flag is set; re-adds do not notify the
            // presenter again.
            presenter.onFooterAdded();
            footerAdded = true;
        } catch (Exception e) {
            InstabugSDKLogger.e(StringLookup.lookup(4783), StringLookup.lookup(4784), e);
        }
    }

    /**
     *  Setups list view scroll listener for loading more
     */
    private void attachScrollListener() {
        // Each call installs a fresh listener and replaces any earlier one; it does not reset
        // loadingMore.
        listView.setOnScrollListener(new ScrollListener(this));
    }

    private void detachScrollListener() {
        // Removing the listener stops further loadMore calls once the last page has arrived.
        listView.setOnScrollListener(null);
    }

    public static boolean isLoadingMore(FeatureRequestsFragment fragment) {
        return fragment.loadingMore;
    }

    /**
     * Returns the value it was given, so the caller can use it inline.
     */
    public static boolean setLoadingMore(FeatureRequestsFragment fragment, boolean loadingMore) {
        fragment.loadingMore = loadingMore;
        return loadingMore;
    }

    /**
     * Typed as the base presenter; ScrollListener casts it back to RequestsPresenterBase to call
     * loadMore.
     */
    public static BaseContract.Presenter getPresenter(FeatureRequestsFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Called only when there is no saved state; on recreation the presenter held by the retained
     * instance is used.
     */
    @NonNull
    public abstract RequestsPresenterBase createPresenter();

    @Override
    public void showLoadMore() {
        if (listView != null) {
            addLoadMoreFooter();
            refreshAdapter();
        }
        // If more pages exist the spinner stays visible for the next fetch. Otherwise paging stops
        // by removing the scroll listener and the spinner is hidden.
        if (presenter.hasMore()) {
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            detachScrollListener();
            footerProgress.setVisibility(View.GONE);
        }
        // Cleared last so the next time the list end is reached it can trigger another page.
        loadingMore = false;
    }

    @Override
    public void hideLoadMoreProgress() {
        footerProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void refreshList() {
        // The adapter is null until initViews runs, so calls before that do nothing.
        if (null == adapter) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddFeatureRequest() {
        // The add screen is added on top and not swapped in, so the list stays underneath and back
        // returns to it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.instabug_fragment_container, new AddFeatureRequestFragment())
                .addToBackStack(StringLookup.lookup(4785)).commit();
    }

    @Override
    public void onItemClicked(int position) {
        presenter.onItemClicked(position);
    }

    @Override
    public void resetList(Boolean addedNow) {

        // addedNow is ignored: the list scrolls to the top, paging is re-enabled in case it was
        // detached after the last page, and the presenter reloads.
        listView.smoothScrollToPosition(0);
        attachScrollListener();       // Load more is now attached again

        presenter.reloadFeatures();
    }


    @Override
    public void hideEmptyState() {
        emptyStateStub.setVisibility(View.GONE);
    }

    @Override
    public void showFeatureRequestDetails(FeatureRequest featureRequest) {
        // This fragment is handed to the details screen as its listener, so changes made there
        // come back through this class's callbacks.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.instabug_fragment_container, FeatureRequestDetailsFragment.newInstance(featureRequest, this))
                .addToBackStack(StringLookup.lookup(4786)).commit();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void onVoteAdded(FeatureRequest featureRequest) {
        presenter.onVoteAdded(featureRequest);
    }

    @Override
    public void onVoteRemoved(FeatureRequest featureRequest) {
        presenter.onVoteRemoved(featureRequest);
    }

    @Override
    public void showToast(String toastMessage) {
        // Null messages are ignored.
        if (toastMessage != null)
            Toast.makeText(getViewContext().getContext(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshAdapter() {
        if (null == adapter) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.ib_fr_features_list_fragment;
    }

    @Override
    public void showLoadMoreProgress() {
        footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage() {
        // getString needs an attached fragment, so nothing is shown once the fragment has left its
        // activity.
        if (getActivity() != null) {
            showToast(getString(R.string.feature_requests_error_state_sub_title));
        }
    }

    @Override
    @CallSuper
    public void initViews(View view, Bundle savedInstanceState) {
        emptyStateStub = findViewById(R.id.ib_empty_state_stub);
        errorStateStub = findViewById(R.id.error_state_stub);
        listView = findViewById(R.id.features_request_list);
        attachScrollListener();
        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setColorSchemeColors(Instabug.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        if (getArguments() != null) {
            readOnly = getArguments().getBoolean(StringLookup.lookup(4787), false);
        }

        // A non-null presenter after recreation is the instance kept by setRetainInstance. Empty
        // or error states are restored only when it still holds no items, and the footer is
        // rebuilt only when it has some.
        if (savedInstanceState != null && presenter != null) {
            footerAdded = false;  // the footer is created again after recreation
            if (savedInstanceState.getBoolean(StringLookup.lookup(4788))
                    && presenter.getCount() == 0) {
                showEmptyState();
            }
            if (savedInstanceState.getBoolean(StringLookup.lookup(4789))
                    && presenter.getCount() == 0) {
                showErrorState();
            }
            if (presenter.getCount() > 0) {
                addLoadMoreFooter();
            }
        } else {
            presenter = createPresenter();
        }

        // The adapter reads counts and binds rows through the presenter, so it must be created
        // after the presenter is known.
        adapter = new FeatureRequestsAdapter(presenter, this);

        // on older versions the footer is added before the adapter is set
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Here presenter.onFooterAdded runs before the adapter is attached.
            addLoadMoreFooter();
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void reloadFeatures() {
        // Same sequence as resetList: scroll to the top, re-enable paging, then reload.
        listView.smoothScrollToPosition(0);
        attachScrollListener();
        presenter.reloadFeatures();
    }

    @Override
    public void hideErrorState() {
        errorStateStub.setVisibility(View.GONE);
    }

    /**
     * This show the view when the feature request is empty, it's for not showing
     * blank screen in case the feature request list is empty
     */

    @Override
    public void showEmptyState() {
        // The first show inflates the stub, sets the icon, tints the action button and wires it to
        // onClick. Later shows only make the inflated view visible again.
        if (emptyStateStub.getParent() != null) {
            View inflated = emptyStateStub.inflate();
            Button actionBtn = inflated.findViewById(R.id.ib_empty_state_action);
            ImageView image = inflated.findViewById(R.id.ib_empty_state_icon);
            image.setImageResource(R.drawable.ib_fr_ic_features_empty_state);
            ViewUtils.setColor(actionBtn, Instabug.getPrimaryColor());
            // attach listener
            actionBtn.setOnClickListener(this);
        } else {
            emptyStateStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state button is matched by its id. The error state is matched by the stub's
        // inflated id because the whole inflated error view is the click target.
        if (v.getId() == R.id.ib_empty_state_action) {
            presenter.onEmptyStateActionClicked();
        } else if (v.getId() == errorStateStub.getInflatedId()) {
            presenter.onErrorStateClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and so its presenter, is kept across configuration changes;
        // initViews uses this to skip createPresenter.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the fragment's own teardown.
        presenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh may come after paging was detached at the last page, so the listener
        // is attached before the presenter refreshes.
        attachScrollListener();
        presenter.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An inflated stub has no parent, so this saves true even if the state was later hidden;
        // initViews also checks that the presenter is empty before showing it again.
        boolean emptyStateShown = emptyStateStub.getParent() == null;
        outState.putBoolean(StringLookup.lookup(4790), emptyStateShown);
        boolean errorStateShown = errorStateStub.getParent() == null;
        outState.putBoolean(StringLookup.lookup(4791), errorStateShown);
    }

    @Override
    public void showInstabugLogo() {
        // The footer has to exist first. The dark theme tints the logo with a fixed parsed color,
        // the light theme with a color resource.
        footerContainer.setVisibility(View.VISIBLE);
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
            footerLogo.setImageResource(R.drawable.ic_instabug_logo);
            footerLogo.setColorFilter(Color.parseColor(StringLookup.lookup(4792)), PorterDuff.Mode.SRC_ATOP);
        } else {
            footerLogo.setImageResource(R.drawable.ic_instabug_logo);
            footerLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.ib_fr_pbi_color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void hideInstabugLogo() {
        // INVISIBLE keeps the footer's space so the list does not jump.
        footerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoadMore() {
        // Only the spinner is hidden; the scroll listener stays attached.
        hideLoadMoreProgress();
    }

    @Override
    public void showErrorState() {
        // On first show the whole inflated error view becomes clickable and is routed to onClick;
        // later shows only make it visible.
        if (errorStateStub.getParent() != null) {
            View inflated = errorStateStub.inflate();
            inflated.setOnClickListener(this);
        } else {
            errorStateStub.setVisibility(View.VISIBLE);
        }
    }
}
