/*
 * Runs announcement fetching, caching, targeting and display under Robolectric against a local
 * test server that each test seeds with its announcements list. setUp starts a fresh server and
 * resets the shared showing flag, and tearDown stops the server. fetchUntilCached initializes the
 * manager, requests a fetch and blocks until the given id is in the cache, so cache assertions run
 * only after the asynchronous fetch has stored it. Display is observed by waiting for the next
 * activity started from an activity the test builds. The last test checks that per-user
 * interaction records survive user switches and are pruned per user when the announcement is no
 * longer served.
 */
package com.instabug.survey.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.instabug.library.settings.SettingsManager;
import com.instabug.library.user.UserIdentity;
import com.instabug.survey.AnnouncementTestData;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.instabug.survey.cache.SurveyPreferences;
import com.instabug.survey.common.userInteractions.UserInteractionCacheManager;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.display.model.SurveyOption;
import com.instabug.survey.state.model.Announcement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import server.ServerClient;
import server.ToolkitServer;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementManagerTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so no server outlives its test.
     */
    private ToolkitServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SurveyPreferences.init(context);
        server = AnnouncementTestData.startServer();
        // The showing flag lives in a singleton, so it is cleared before each test; otherwise a
        // value left by an earlier test would make the first test's final assertion on it
        // meaningless.
        SurveyShowManager.getInstance().setAnnouncementShowing(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fetches the announcements and waits until the given one is cached.
     */
    private void fetchUntilCached(final long id) throws Exception {
        // Every caller here initializes the manager before calling getInstance.
        AnnouncementManager.initialize(context);
        AnnouncementManager.getInstance(context).fetchAnnouncements("test");
        // The fetch completes off the calling thread, so reading the cache straight after the call
        // could find nothing; the condition is polled until the id appears.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return AnnouncementCacheManager.isAnnouncementExist(id);
            }
        });
    }

    @Test
    public void fetchedAnnouncementsAreCachedAndTheEligibleOneIsShown() throws Exception {
        // A nested object whose inner value is 1, attached to the announcement below under a
        // looked-up key; the variable name reads it as a one-second delay.
        JSONObject oneSecondDelay = new JSONObject().put(lookup(20979), new JSONObject().put(lookup(21021), 1));
        // The seeded body holds one announcement, id 7 and type 101, with that nested object and a
        // list of two language codes, en then de.
        ServerClient.seed("/announcements", new JSONObject().put(lookup(5739),
                new JSONArray().put(AnnouncementTestData.announcementJson(7, 101).put(lookup(5745), oneSecondDelay)
                        .put(lookup(20436), new JSONArray().put("en").put("de")))));
        // Built before the fetch, so the announcement screen is recorded as started from this
        // activity once it is shown.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        fetchUntilCached(7);
        Announcement cached = AnnouncementCacheManager.getAnnouncement(7);
        assertEquals(101, cached.getType());
        assertEquals("What's new", cached.getPages().get(0).getPageId());
        // The language list survives the round trip through toJson: index 1 holds de, the second
        // code seeded.
        assertEquals("de", new JSONObject(cached.toJson()).getJSONArray(lookup(20437)).getString(1));
        // With only id 7 cached, and app version and version both 1.0, the first eligible
        // announcement is 7.
        assertEquals(7, new AnnouncementTargeting("1.0", "1.0").getFirstEligibleAnnouncement().getId());

        // The screen starts after caching, not at once, so the started intent is polled for.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The intent must name AnnouncementActivity and carry announcement 7 as a serializable
        // extra, and the showing flag must now be true.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, ((Announcement) started.getSerializableExtra(lookup(16055))).getId());
        assertTrue(SurveyShowManager.getInstance().getAnnouncementShowing());
    }

    @Test
    public void announcementWithNoAppScreenIsNotMarkedShown() throws Exception {
        // The announcement is built directly, without a fetch or cache write, and no activity is
        // built in this test; its actions list staying empty means no show was recorded.
        Announcement announcement = AnnouncementTestData.announcement(6, 101);
        SurveyShowManager.getInstance().showAnnouncement(announcement);
        assertTrue(announcement.getActions().isEmpty());
    }

    @Test
    public void conditionsCombineByTheirOperator() {
        AnnouncementTargeting targeting = new AnnouncementTargeting("1.0", "1.0");
        int sessions = SettingsManager.getInstance().getSessionsCount();
        // Both options share a name and label and differ only in value: the current session count,
        // or one more than it. The test treats the first as met and the second as unmet.
        SurveyOption met = new SurveyOption().setName(lookup(20291)).setLabel(lookup(20246)).setValue(String.valueOf(sessions));
        SurveyOption unmet = new SurveyOption().setName(lookup(20291)).setLabel(lookup(20246)).setValue(String.valueOf(sessions + 1));
        ArrayList<SurveyOption> conditions = new ArrayList<>(Arrays.asList(unmet, met));

        // With one condition met and one unmet, the first operator yields true and the second
        // false, so the first behaves as any-of and the second as all-of.
        assertTrue(targeting.evaluateConditions(conditions, lookup(20287)));
        assertFalse(targeting.evaluateConditions(conditions, lookup(20286)));
    }

    @Test
    public void whatsNewWhoseConditionIsMetIsShownAfterItsDelay() throws Exception {
        // not the first install, seen first three days ago (stored under the key the code reads)
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).lastUpdateTime = 1;
        // Written with commit, which is synchronous, so the value is stored before the fetch reads
        // it.
        context.getSharedPreferences(lookup(9183), Context.MODE_PRIVATE).edit().putLong(lookup(9193), 3).commit();
        // One condition object with three looked-up fields, its value set to "0"; the variable
        // name reads it as more than zero days.
        JSONObject moreThanNoDays = new JSONObject().put(lookup(20447), lookup(20251)).put(lookup(20448), "0")
                .put(lookup(20449), lookup(20305));
        // Announcement 8 has type 100 and carries that single condition in a list, unlike the
        // first test's type 101 announcement with a nested object.
        ServerClient.seed("/announcements", new JSONObject().put(lookup(5739), new JSONArray().put(AnnouncementTestData
                .announcementJson(8, 100).put(lookup(5745), new JSONObject().put(lookup(20975), new JSONArray().put(moreThanNoDays))))));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        fetchUntilCached(8);
        // Nothing is started the moment the announcement is cached; it appears only after waiting,
        // which is the delay the test name refers to.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(8, ((Announcement) shadowOf(activity).getNextStartedActivity().getSerializableExtra(lookup(16055))).getId());
    }

    /**
     * Writes the changed announcement back through the bulk update; the test below relies on this
     * storing its state for the user current at the time.
     */
    private static void keep(Announcement announcement) {
        AnnouncementCacheManager.updateBulk(Collections.singletonList(announcement));
    }

    @Test
    public void eachUsersStateIsKeptAcrossUserChanges() throws Exception {
        // Cached once before initialize, then read under three successive identities.
        AnnouncementCacheManager.addAnnouncement(AnnouncementTestData.announcement(9, 101));
        AnnouncementManager.initialize(context);

        UserIdentity.identifyUser("alice", "alice@example.com", "Alice");
        Announcement announcement = AnnouncementCacheManager.getAnnouncement(9);
        // The first user submits. After the switch, the second user reads the same announcement as
        // not completed, which shows the state is kept per user.
        announcement.markSubmitted();
        keep(announcement);
        UserIdentity.identifyUser("bob", "bob@example.com", "Bob");
        announcement = AnnouncementCacheManager.getAnnouncement(9);
        assertFalse(announcement.isCompleted());
        announcement.markDismissed();
        keep(announcement);
        // Switching back restores the first user's completed state, and the second user's
        // dismissal does not show up as a cancellation.
        UserIdentity.identifyUser("alice", "alice@example.com", "Alice");

        announcement = AnnouncementCacheManager.getAnnouncement(9);
        assertTrue(announcement.isCompleted());
        assertFalse(announcement.isCancelled());
        // The second user's interaction is stored under announcement id 9, that user's id and 1.
        assertNotNull(UserInteractionCacheManager.retrieveUserInteraction(9, "bob", 1));

        // no longer served: alice's kept state goes, bob's stays
        ServerClient.seed("/announcements", new JSONObject().put(lookup(5739), new JSONArray()));
        // The fetch now returns an empty list, so announcement 9 is removed from the cache; the
        // wait polls for that removal before the per-user records are checked.
        AnnouncementManager.getInstance(context).fetchAnnouncements("test");
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return !AnnouncementCacheManager.isAnnouncementExist(9);
            }
        });
        // Only the current user's record is dropped with the announcement; the other user's record
        // remains.
        assertNull(UserInteractionCacheManager.retrieveUserInteraction(9, "alice", 1));
        assertNotNull(UserInteractionCacheManager.retrieveUserInteraction(9, "bob", 1));
    }
}
