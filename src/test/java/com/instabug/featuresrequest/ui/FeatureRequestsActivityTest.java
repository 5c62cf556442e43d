/*
 * Drives FeatureRequestsActivity end to end against a local ToolkitServer. Before each test, setUp
 * points the SDK's base URL at a freshly started server and clears the shared request cache.
 * Responses are seeded by path through ServerClient, and the tests read back what was sent with
 * getData or getBody. Network work finishes in the background, so each step waits with waitFor
 * until the adapter, the cache, a toast or the fragment stack changes. An unreachable address
 * comes from starting a second server and stopping it at once. The tests cover list paging and
 * refresh, votes, the details timeline, sending comments and the add-request form.
 */
package com.instabug.featuresrequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static strings.StringLookup.lookup;
import static testing.Wait.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.featuredetails.FeatureRequestDetailsFragment;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsFragment;
import com.instabug.featuresrequest.ui.features.list.ScrollListener;
import com.instabug.featuresrequest.ui.list.unfiltered.UnfilteredRequestCache;
import com.instabug.featuresrequest.ui.presenter.AddFeatureRequestFragment;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.settings.SettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerClient;
import server.ToolkitServer;
import testing.Wait.Condition;

@RunWith(RobolectricTestRunner.class)
public class FeatureRequestsActivityTest {

    /**
     * Started anew for each test; tests that need a failing request stop it or swap the base URL
     * away from it.
     */
    private ToolkitServer server;
    /**
     * Set by openList or openFormFromTheEmptyList and used by top() and for string lookups.
     */
    private FeatureRequestsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ToolkitServer();
        // start() returns the server's base URL, so every SDK request goes to this server.
        SettingsManager.getInstance().setBaseUrl(server.start());
        // The cache is a singleton holding rows and the next page number, so pages from an earlier
        // test would otherwise leak in.
        UnfilteredRequestCache.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one list response: a count equal to the number of requests, a has-more flag and the
     * items array. The next list request gets it; tests seed again before each request that should
     * see new content.
     */
    private void seedPage(boolean hasMore, JSONObject... requests) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject request : requests) {
            items.put(request);
        }
        ServerClient.seed("/feature_reqs", new JSONObject().put(lookup(13391), requests.length)
                .put(lookup(13392), hasMore).put(lookup(13393), items));
    }

    /**
     * Every request has three likes and status 1, so each row's vote count reads "3".
     */
    private static JSONObject request(long id, String title) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("likes_count", 3).put("status", 1);
    }

    /**
     * setup() takes the activity through create, start and resume, and the list fragment then
     * loads its first page in the background. The wait checks both that the adapter exists and
     * that it holds the expected rows.
     */
    private FeatureRequestsFragment openList(final int expectedCount) throws Exception {
        activity = Robolectric.buildActivity(FeatureRequestsActivity.class).setup().get();
        // declared in the manifest, so the library's caller can open it
        assertNotNull(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0));
        final FeatureRequestsFragment list = (FeatureRequestsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("all_requests");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.adapter != null && list.adapter.getCount() == expectedCount;
            }
        });
        return list;
    }

    private Fragment top() {
        // Runs pending main-thread work, including fragment transactions, before the container is
        // read. A null result means the container is empty, which the tests use to see that a form
        // or screen has closed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    /**
     * A page of twenty requests, more than the screen shows, so that only a scroll to its end asks
     * for the next page.
     */
    private static JSONObject[] fullPage(String title) throws Exception {
        // Ids 1 to 20, all with the same title.
        JSONObject[] requests = new JSONObject[20];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = request(i + 1, title);
        }
        return requests;
    }

    /**
     * page in the cache is the next page to ask for: 2 after the first page, 3 after the second.
     */
    private static void waitForList(final FeatureRequestsFragment list, final int count, final int nextPage)
            throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.adapter.getCount() == count && UnfilteredRequestCache.getInstance().page == nextPage;
            }
        });
    }

    @Test
    public void listLoadsItsFirstPageLoadsMoreAndRefreshes() throws Exception {
        // Has-more is true, so scrolling to the end is allowed to ask for another page.
        seedPage(true, fullPage("Dark mode"));
        final FeatureRequestsFragment list = openList(20);

        // A null convertView makes the adapter build a fresh row to read.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("Dark mode", ((TextView) row.findViewById(R.id.instabug_txt_feature_request_title))
                .getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.instabug_txt_feature_request_vote_count))
                .getText().toString());

        // Reaching the bottom asks for the next page and appends it.
        seedPage(false, request(21, "Widgets"));
        new ScrollListener(list).onScroll(list.listView, 1, 20, 21);
        // 20 rows plus the one new request make 21, and the next page moves from 2 to 3.
        waitForList(list, 21, 3);
        // Index 20 is the 21st row, the one just appended.
        assertEquals("Widgets", UnfilteredRequestCache.getInstance().getFeatureRequest(20).getTitle());

        // Pulling to refresh at the end of the list: attaching the listener calls onScroll at once,
        // which asks for no page past the end; the refresh starts again from the first page, and
        // the next scroll asks for page 2.
        seedPage(true, fullPage("Sync"));
        new ScrollListener(list).onScroll(list.listView, 2, 20, 22);
        list.onRefresh();
        // The refresh replaces the 21 rows with the new first page of 20 and sets the next page
        // back to 2.
        waitForList(list, 20, 2);
        assertEquals("Sync", UnfilteredRequestCache.getInstance().getFeatureRequest(0).getTitle());
        seedPage(false, request(21, "Themes"));
        // With the paging reset, this scroll asks for page 2 again and appends one row, moving the
        // next page to 3.
        new ScrollListener(list).onScroll(list.listView, 1, 20, 21);
        waitForList(list, 21, 3);
        assertEquals("Themes", UnfilteredRequestCache.getInstance().getFeatureRequest(20).getTitle());
    }

    @Test
    public void aRefusedRefreshKeepsThePagingSoTheNextScrollAsksForPageTwo() throws Exception {
        seedPage(true, fullPage("Dark mode"));
        final FeatureRequestsFragment list = openList(20);
        // Kept so that paging can go back to the working server after the failed refresh.
        String baseUrl = SettingsManager.getInstance().getBaseUrl();
        ToolkitServer unreachable = new ToolkitServer();
        // The second server's address is taken and then stopped, so requests to it are refused.
        SettingsManager.getInstance().setBaseUrl(unreachable.start());
        unreachable.stop();
        list.onRefresh();
        // The error toast shows that the refresh failed and was handled.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.getString(R.string.feature_requests_error_state_sub_title)
                        .equals(ShadowToast.getTextOfLatestToast());
            }
        });

        SettingsManager.getInstance().setBaseUrl(baseUrl);
        seedPage(false, request(21, "Widgets"));
        new ScrollListener(list).onScroll(list.listView, 1, 20, 21);
        // The failed refresh left 20 rows and next page 2, so this scroll appends one row and
        // moves the next page to 3.
        waitForList(list, 21, 3);
        assertEquals("Widgets", UnfilteredRequestCache.getInstance().getFeatureRequest(20).getTitle());
    }

    @Test
    public void votesReachTheServerAndAFailedVoteIsTakenBack() throws Exception {
        // One request with id 7 and no further pages; its id sets the path of the like call.
        seedPage(false, request(7, "Dark mode"));
        FeatureRequestsFragment list = openList(1);
        final FeatureRequest featureRequest = UnfilteredRequestCache.getInstance().getFeatureRequest(0);

        list.onVoteAdded(featureRequest);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A vote added sends {"liked":true} to the request's like path.
                return "{\"liked\":true}".equals(server.getData("/feature_reqs/7/like"));
            }
        });
        list.onVoteRemoved(featureRequest);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "{\"liked\":false}".equals(server.getData("/feature_reqs/7/like"));
            }
        });

        // The row shows the vote at once; when the server can't be reached it is taken back. The
        // votes before go on reaching the running server, whose answers may still be on their way.
        ToolkitServer unreachable = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(unreachable.start());
        unreachable.stop();
        // The row already shows the vote: marked voted and the count raised from 3 to 4.
        featureRequest.setVoted(true);
        featureRequest.setVoteCount(4);
        list.onVoteAdded(featureRequest);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !featureRequest.isVoted();
            }
        });
        // Taking back the vote also restores the count from 4 to 3.
        assertEquals(3, featureRequest.getVoteCount());
    }

    /**
     * The timeline has one comment by Ann and one status change to status 1 by Team; status 1 is
     * shown as Planned.
     */
    private void seedTimeline() throws Exception {
        ServerClient.seed("/feature_reqs/7/timeline", new JSONObject().put(lookup(12871), new JSONArray()
                .put(new JSONObject().put(lookup(12951), lookup(12952)).put(lookup(13286), "Yes please")
                        .put(lookup(13288), "Ann"))
                .put(new JSONObject().put(lookup(12951), "status").put(lookup(13471), 1)
                        .put(lookup(13473), "Team"))));
    }

    private View openDetails() throws Exception {
        seedPage(false, request(7, "Dark mode"));
        seedTimeline();
        FeatureRequestsFragment list = openList(1);
        // Clicking a row opens that request's details on top of the list.
        list.adapter.getView(0, null, list.listView).performClick();
        Fragment details = top();
        assertTrue(details instanceof FeatureRequestDetailsFragment);
        final ListView timeline = details.getView().findViewById(R.id.ib_fr_details_timeline);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Two entries, the comment and the status change, show that the seeded timeline
                // has been loaded.
                return timeline.getAdapter().getCount() == 2;
            }
        });
        return details.getView();
    }

    @Test
    public void aRowOpensItsDetailsWithCommentsAndStatusChanges() throws Exception {
        View details = openDetails();

        ListView timeline = details.findViewById(R.id.ib_fr_details_timeline);
        assertEquals("Dark mode", ((TextView) details.findViewById(R.id.ib_fr_details_title)).getText().toString());
        // A comment is shown as "author: body".
        assertEquals("Ann: Yes please", timeline.getAdapter().getItem(0));
        assertEquals("Team: Planned", timeline.getAdapter().getItem(1));
    }

    @Test
    public void anUnreadableTimelineShowsTheError() throws Exception {
        seedPage(false, request(7, "Dark mode"));
        // The items key holds a string instead of an array, so the timeline can't be read and the
        // error toast appears.
        ServerClient.seed("/feature_reqs/7/timeline", new JSONObject().put(lookup(12871), "none"));
        FeatureRequestsFragment list = openList(1);
        list.adapter.getView(0, null, list.listView).performClick();
        assertTrue(top() instanceof FeatureRequestDetailsFragment);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.getString(R.string.feature_requests_error_state_sub_title)
                        .equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aCommentSentFromTheDetailsReachesTheServer() throws Exception {
        // The comment is sent with the stored email and name, checked in its body below.
        InstabugCore.setEnteredEmail("ann@example.com");
        InstabugCore.setEnteredUsername("Ann");
        View details = openDetails();

        ((EditText) details.findViewById(R.id.ib_fr_input_comment)).setText("Me too");
        details.findViewById(R.id.ib_fr_btn_send_comment).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The cached request's comment count goes from 0 to 1 once the server has taken
                // the comment.
                return UnfilteredRequestCache.getInstance().getFeatureRequest(0).getCommentsCount() == 1;
            }
        });

        JSONObject sent = new JSONObject(server.getBody("/feature_reqs/7/comment"));
        assertEquals("Me too", sent.getString(lookup(15119)));
        // The body carries the request id 7 next to the comment text and the sender.
        assertEquals(7, sent.getLong(lookup(15120)));
        assertEquals("ann@example.com", sent.getString(lookup(15121)));
        assertEquals("Ann", sent.getString(lookup(15122)));
    }

    private View openFormFromTheEmptyList() throws Exception {
        // An empty page with no more pages makes the list show its empty state, whose action opens
        // the form.
        seedPage(false);
        activity = Robolectric.buildActivity(FeatureRequestsActivity.class).setup().get();
        final View list = activity.getSupportFragmentManager().findFragmentByTag("all_requests").getView();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The empty-state button only exists once the empty page has loaded, so the click
                // must wait for it.
                return list.findViewById(R.id.ib_empty_state_action) != null;
            }
        });
        list.findViewById(R.id.ib_empty_state_action).performClick();
        assertTrue(top() instanceof AddFeatureRequestFragment);
        return top().getView();
    }

    @Test
    public void theEmptyListOpensTheFormWhichChecksItsFieldsThenSubmits() throws Exception {
        View form = openFormFromTheEmptyList();
        EditText title = form.findViewById(R.id.ib_fr_input_title);
        EditText email = form.findViewById(R.id.ib_fr_input_email);
        View submit = form.findViewById(R.id.ib_fr_btn_submit);

        submit.performClick();
        // An empty title is refused and marked on its field.
        assertNotNull(title.getError());
        title.setText("Offline mode");
        email.setText("not an email");
        submit.performClick();
        // With a title but an invalid email, the email field is marked and nothing is sent.
        assertNotNull(email.getError());
        assertNull(server.getBody("/feature_reqs/new"));

        email.setText("ann@example.com");
        ((EditText) form.findViewById(R.id.ib_fr_input_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.ib_fr_input_description)).setText("Works without network");
        submit.performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Both conditions: the server recorded the new request and the form has been
                // removed from the container.
                return server.getBody("/feature_reqs/new") != null && top() == null;
            }
        });

        JSONObject sent = new JSONObject(server.getBody("/feature_reqs/new"));
        assertEquals("Offline mode", sent.getJSONObject("feature").getString("title"));
        assertEquals("Works without network", sent.getJSONObject("feature").getString("description"));
        assertEquals("ann@example.com", sent.getString("email"));
        assertEquals("Ann", sent.getString("name"));
        // A successful submission also stores the email given in the form.
        assertEquals("ann@example.com", InstabugCore.getEnteredEmail());
    }

    @Test
    public void aFailedSubmissionClosesTheFormWithAnError() throws Exception {
        View form = openFormFromTheEmptyList();
        ((EditText) form.findViewById(R.id.ib_fr_input_title)).setText("Offline mode");
        ((EditText) form.findViewById(R.id.ib_fr_input_email)).setText("ann@example.com");
        // With the server stopped, the submission can't be delivered.
        server.stop();

        form.findViewById(R.id.ib_fr_btn_submit).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The form still closes after a failed submission.
                return top() == null;
            }
        });

        // The failure is reported through the add-comment error string.
        assertEquals(activity.getString(R.string.feature_request_str_add_comment_error),
                ShadowToast.getTextOfLatestToast());
    }
}
