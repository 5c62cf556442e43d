/*
 * Drives the toolkit's network jobs from their public entry points against a local ToolkitServer
 * and checks both what the server received and what each job reported back. setUp starts the
 * server and points SettingsManager's base URL at it, so each test sends there unless it clears
 * the base URL itself, as the UUID migration tests do. Results come back through a Recorder, whose
 * first entry holds either the job's value or its error.
 */
package com.instabug.library.network.api;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.instabug.library.Instabug;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.model.FeaturesCache;
import com.instabug.library.model.SessionEntity;
import com.instabug.library.network.MigrationNotAllowedException;
import com.instabug.library.settings.SettingsManager;

import com.instabug.survey.AnnouncementTestData;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ServerClient;
import server.ToolkitServer;
import strings.StringLookup;
import testing.Recorder;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The toolkit's server jobs, each from its entry point against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ToolkitServer server = new ToolkitServer();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = server.start();
        SettingsManager.getInstance().setBaseUrl(baseUrl);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sessionUploadReachesServerAndReportsSuccess() throws Exception {
        SessionEntity session = new SessionEntity("session-1", null, null, 1000L, 42L, "{\"a\":1}", "[1,2]");
        Recorder recorder = new Recorder();

        SessionReporter.getInstance().sendSession(context, session, recorder);

        recorder.awaitCount(1);
        assertEquals(Boolean.TRUE, recorder.results.get(0));
        JSONObject sent = new JSONObject(server.getBody("/sessions"));
        assertEquals("session-1", sent.getString(StringLookup.get(12931)));
        // The same key is parsed as the duration in finishedSessionIsSentWithItsDuration, so the
        // 42L constructor argument is expected to be sent as the string "42".
        assertEquals("42", sent.getString(StringLookup.get(12941)));
        // The "{\"a\":1}" text given to the session must arrive as a nested JSON object, not as a
        // quoted string.
        assertEquals(1, sent.getJSONObject(StringLookup.get(12943)).getInt("a"));
    }

    @Test
    public void startFetchesTheSettingsThenCachesTheAnnouncements() throws Exception {
        // The features response carries a TTL of 3600 and a header whose value "etag-7" the
        // features cache must keep, as checked at the end.
        ServerClient.put(baseUrl + "/features", "{\"" + StringLookup.get(13374) + "\": 3600}",
                StringLookup.get(13375), "etag-7");
        // One announcement with id 7 and type 100 for the start sequence to fetch.
        ServerClient.seed("/announcements", new JSONObject().put(StringLookup.lookup(5739),
                new JSONArray().put(AnnouncementTestData.announcementJson(7, 100))));
        // The application's own start, without a base URL, opened the settings fetch's 2 s window.
        Thread.sleep(2000);

        Instabug.init(RuntimeEnvironment.getApplication());

        // The settings are fetched before the announcements, so once announcement 7 is cached the
        // features cache can be read.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return AnnouncementCacheManager.isAnnouncementExist(7);
            }
        });
        FeaturesCache cache = SettingsManager.getInstance().getFeaturesCache();
        assertEquals(3600L, cache.getTtl());
        assertEquals("etag-7", cache.getHeaderValue());
    }

    @Test
    public void finishedSessionIsSentWithItsDuration() throws Exception {
        long before = System.currentTimeMillis();
        // setup() creates and resumes the activity, which opens a session; the pause and stop
        // below end it, and the test then waits for the session to reach the server.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(50);

        screen.pause().stop();

        // Worked case: before is 1000, the session start is recorded at 1002 and the stop comes at
        // 1055. That gives a duration of 53, which is at least 50, and an end of 1055, which is no
        // later than after at 1056. A start taken before setup would fail the check.
        long after = System.currentTimeMillis();
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return server.getBody("/sessions") != null;
            }
        });
        JSONObject sent = new JSONObject(server.getBody("/sessions"));
        long startTime = sent.getLong(StringLookup.get(12942));
        long duration = Long.parseLong(sent.getString(StringLookup.get(12941)));
        assertTrue(startTime >= before && duration >= 50 && startTime + duration <= after);
    }

    @Test
    public void uuidMigrationRetriesUntilTheServerAnswers() throws Exception {
        SettingsManager.getInstance().setShouldMakeUUIDMigrationRequest(true);
        SettingsManager.getInstance().setAppToken("app-token-1");
        // With no base URL, the first migration attempt cannot reach the server.
        SettingsManager.getInstance().setBaseUrl(null);
        Recorder recorder = new Recorder();

        UuidMigrator.getInstance().migrateUuid(context, "old-uuid", "new-uuid", recorder);
        // the first attempt fails at once; the retry comes e (2.7) seconds later
        Thread.sleep(1000);
        // The base URL is restored after the first failure but before the retry, so only the retry
        // can reach the server.
        SettingsManager.getInstance().setBaseUrl(baseUrl);

        recorder.awaitCount(1);
        // The first result is the server's answer as a JSON string, echoing the old UUID, the new
        // UUID and the app token that the request carried.
        JSONObject answer = new JSONObject((String) recorder.results.get(0));
        assertEquals("old-uuid", answer.getString(StringLookup.get(13462)));
        assertEquals("new-uuid", answer.getString(StringLookup.get(13463)));
        assertEquals("app-token-1", answer.getString(StringLookup.get(13464)));
    }

    @Test
    public void uuidMigrationGivesUpWhenNotAllowed() throws Exception {
        // With migration turned off, the only result expected is MigrationNotAllowedException. The
        // base URL is also cleared, so no server can be reached.
        SettingsManager.getInstance().setShouldMakeUUIDMigrationRequest(false);
        SettingsManager.getInstance().setBaseUrl(null);
        Recorder recorder = new Recorder();

        UuidMigrator.getInstance().migrateUuid(context, "old-uuid", "new-uuid", recorder);

        recorder.awaitCount(1);
        assertTrue(recorder.results.get(0) instanceof MigrationNotAllowedException);
    }

    @Test
    public void assetDownloadWritesTheFile() throws Exception {
        // This URL serves the text "image bytes", which the download must write unchanged to the
        // cache file.
        ServerClient.put(baseUrl + "/assets/logo", "image bytes");
        File file = new File(context.getCacheDir(), "logo");
        AssetEntity asset = new AssetEntity(baseUrl + "/assets/logo", file);
        Recorder recorder = new Recorder();

        AssetDownloader.getInstance().download(context, asset, recorder);

        recorder.awaitCount(1);
        // On success, the recorder receives an asset equal to the one passed in.
        assertEquals(asset, recorder.results.get(0));
        assertEquals("image bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
