package com.instabug.survey.manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.user.UserManagerWrapper;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.TimeUtils;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.announcements.cache.AnnouncementCacheHelper;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.network.AnnouncementNetworkManager;
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService;
import com.instabug.survey.common.userInteractions.UserInteractionCacheManager;
import com.instabug.survey.display.model.SurveyShowState;
import com.instabug.survey.cache.SurveyCache;
import com.instabug.survey.cache.SurveyPreferences;
import com.instabug.survey.state.model.Announcement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import static strings.StringLookup.lookup;

/**
 * Manages the retrieval, caching, and display of in-app announcements.
 * Fetches announcements from the backend, persists them locally, syncs user interactions,
 * and schedules their presentation.
 */
public class AnnouncementManager {

    /* Fields */
    private static AnnouncementManager instance;
    /**
     * This is read only by ShowNextAnnouncementTask through getDelay, and nothing here changes it.
     * DelayedShowTask instead uses the announcement's own trigger delay in seconds.
     */
    private int delay = 5000; // delay in milliseconds before showing the next eligible announcement
    private Context context;
    private AnnouncementTargeting targeting;

    /**
     * Creates a new AnnouncementManager configured with the current app version and context.
     * Starts the announcement submitter service on initialization.
     *
     * @param context the application context
     */
    public AnnouncementManager(Context context) {
        this.context = context;
        // Version name and code are captured once, when the manager is constructed.
        // getFirstEligibleAnnouncement picks announcements against these values.
        targeting = new AnnouncementTargeting(
                InstabugDeviceProperties.getAppVersionName(context),
                InstabugDeviceProperties.getAppVersion(context)
        );

        // Every construction enqueues submitter work, including each call to initialize.
        startSubmitterService();
    }

    /**
     * Returns the show delay of the given manager.
     *
     * @param manager the manager
     * @return the delay in milliseconds
     */
    public static int getDelay(AnnouncementManager manager) {
        return manager.delay;
    }

    /**
     * Returns the singleton instance of {@link AnnouncementManager}, initializing it if necessary.
     *
     * @param context the application context
     * @return the singleton {@link AnnouncementManager} instance
     */
    public static AnnouncementManager getInstance(Context context) {
        // The context is used only on the first call; once an instance exists, later contexts are
        // ignored.
        if (instance == null) {
            initialize(context);
        }
        return instance;
    }

    /**
     * Schedules the display of the given announcement through the given manager.
     *
     * @param manager      the manager
     * @param announcement the announcement to display
     */
    public static void showAnnouncement(AnnouncementManager manager, Announcement announcement) {
        manager.postAnnouncementShow(announcement);
    }

    /**
     * Handles a failed fetch through the given manager.
     *
     * @param manager the manager
     * @param t       the throwable representing the error
     */
    public static void handleFailure(AnnouncementManager manager, Throwable t) {
        manager.onFetchError(t);
    }

    /**
     * Processes fetched announcements through the given manager.
     *
     * @param manager       the manager
     * @param announcements the fetched announcements
     */
    public static void processAnnouncements(AnnouncementManager manager, List<Announcement> announcements) {
        manager.handleFetchedAnnouncements(announcements);
    }

    /**
     * Initializes the singleton instance of {@link AnnouncementManager}.
     *
     * @param context the application context
     */
    public static void initialize(Context context) {
        // This always replaces any existing instance, and the constructor starts the submitter
        // service again.
        instance = new AnnouncementManager(context);
        InstabugSDKLogger.d(lookup(20333), lookup(20334));
    }

    /**
     * Stores the current resolved locale.
     */
    private void updateLocale() {
        // With a null context, no locale is stored.
        if (context != null) {
            SurveyCache.storeLocale(LocaleUtils.getCurrentLocaleResolved(context));
        }
    }

    /**
     * Checks whether the announcements feature is enabled.
     *
     * @return true if the announcements feature is enabled, false otherwise
     */
    public static boolean isAnnouncementsEnabled() {
        return InstabugCore.getFeatureState(Feature.ANNOUNCEMENTS) == Feature.State.ENABLED;
    }

    /**
     * Processes a fetched list of announcement objects from the backend.
     * Stores their delays, removes stale and deleted announcements,
     * syncs fetched data with the local cache, and displays any eligible announcements.
     *
     * @param fetchedAnnouncements the list of announcements received from the server
     */
    private void handleFetchedAnnouncements(List<Announcement> fetchedAnnouncements) {
        InstabugSDKLogger.d(lookup(20335), lookup(20336));

        // When the SDK is disabled, this returns before any cache change and shows nothing.
        if (!Instabug.isEnabled()) {
            InstabugSDKLogger.d(AnnouncementManager.class, lookup(20337));
            return;
        }

        // The locale is stored before any cache work below.
        updateLocale();

        // store the announcements' delays
        applyInteractionTimestamps(fetchedAnnouncements);

        // remove stale user interaction for announcements which are no longer active
        deleteStaleInteractions(fetchedAnnouncements);

        // delete any removed announcement from the cache
        deleteRemovedAnnouncements(fetchedAnnouncements);

        // update announcements in cache, both status and targeting changes and insert any new announcements to cache
        syncAnnouncementsWithCache(fetchedAnnouncements);

        // show any pending announcements
        showPendingAnnouncements();
    }

    /**
     * Handles a failed announcement fetch operation by logging the error and showing any pending announcements.
     *
     * @param t the throwable representing the error
     */
    private void onFetchError(Throwable t) {
        // A null message is concatenated as "null".
        InstabugSDKLogger.d(AnnouncementManager.class, lookup(20332) + t.getMessage());
        // show pending announcements even though fetching failed
        showPendingAnnouncements();
    }

    /**
     * Schedules the display of a given announcement on a background thread.
     *
     * @param announcement the announcement to display
     */
    private void postAnnouncementShow(Announcement announcement) {
        // The display runs on the IO pool, not on the caller's thread.
        PoolProvider.postIOTask(new ShowAnnouncementTask(this, announcement));
    }

    /**
     * Returns the app version targeting information of the given manager.
     *
     * @param manager the manager
     * @return the {@link AnnouncementTargeting} object
     */
    public static AnnouncementTargeting getTargeting(AnnouncementManager manager) {
        return manager.targeting;
    }

    /**
     * Checks if the features were fetched before.
     *
     * @return a boolean indicating whether the features are fetched
     */
    private boolean areFeaturesFetched() {
        return InstabugCore.isFeaturesFetchedBefore();
    }

    /**
     * Schedules the first eligible announcement to be shown after its own delay.
     */
    private void scheduleDelayedShow() {
        // The announcement shown is whichever one the targeting finds eligible first, not
        // necessarily the paused one that triggered scheduling.
        Announcement eligibleAnnouncement = targeting.getFirstEligibleAnnouncement();
        if (eligibleAnnouncement != null) {
            PoolProvider.postIOTask(new DelayedShowTask(this, eligibleAnnouncement));
        }
    }

    /**
     * Schedules the next eligible announcement to be shown after the manager's delay.
     */
    private void scheduleShowNext() {
        PoolProvider.postIOTask(new ShowNextAnnouncementTask(this));
    }

    /**
     * Schedules a delayed show if any cached announcement of type 101 should be shown,
     * otherwise schedules the next eligible announcement if announcements of type 100 are cached.
     */
    private void showPendingAnnouncements() {
        // At most one show is scheduled per call. If any type 101 announcement should show, the
        // type 100 path is skipped entirely.
        List<Announcement> paused = AnnouncementCacheManager.getAnnouncementsByType(101);
        List<Announcement> announcements = AnnouncementCacheManager.getAnnouncementsByType(100);

        if (paused.size() > 0) {
            for (Announcement announcement : paused) {
                if (announcement.shouldShow()) {
                    scheduleDelayedShow();
                    return;
                }
            }
        }


        if (announcements.size() > 0) {
            scheduleShowNext();
        }
    }

    /**
     * Starts the InstabugAnnouncementSubmitterService which handles the submission of announcement interactions.
     */
    private void startSubmitterService() {
        InstabugAnnouncementSubmitterService.enqueueWork(context, new Intent(context, InstabugAnnouncementSubmitterService.class));
    }

    /**
     * Persists user interactions for all cached announcements with the current user UUID
     * and resets the interactions stored on the announcements.
     */
    public void persistUserInteractions() {
        // The task runs on the calling thread, so a user change that follows (see
        // UserIdentity.identifyUser) finds the interactions stored and reset before its update.
        String userId = UserManagerWrapper.getUserUUID();
        List<Announcement> allAnnouncements = AnnouncementCacheManager.getAllAnnouncement();
        // A null or empty cache runs no task.
        if (allAnnouncements != null && !allAnnouncements.isEmpty()) {
            new ResetInteractionsTask(this, allAnnouncements, userId).run();
        }
    }
    /**
     * Fetches announcements from the backend if features were fetched, announcements are enabled
     * and more than 10 seconds have passed since the last fetch.
     *
     * @param reason the reason or trigger for initiating the fetch
     */
    public void fetchAnnouncements(String reason) {
        if (context != null) {
            try {
                // This throttles fetches: now minus the stored time must exceed 10 * 1000 = 10000
                // ms. A call exactly 10 s after the last fetch is still skipped.
                if (areFeaturesFetched() && isAnnouncementsEnabled() &&
                        (TimeUtils.currentTimeMillis() - SurveyCache.getInstance().getLong()) >
                                (10 * 1000)) { // allow fetch only if it passed more than 10 seconds since last fetch was performed
                    AnnouncementNetworkManager.getInstance().fetch(context, reason, new AnnouncementFetchCallbacks(this));
                }
            } catch (JSONException e) {
                // A JSONException is treated like a network failure, so pending announcements are
                // still shown.
                onFetchError(e);
                InstabugSDKLogger.e(AnnouncementManager.class, e.getMessage(), e);
            }
        }
    }

    /**
     * Remove locally cached interactions of any stale announcements
     */
    @VisibleForTesting
    public void deleteStaleInteractions(List<Announcement> fetchedAnnouncements) {
        List<Announcement> cachedAnnouncements = AnnouncementCacheManager.getAllAnnouncement();
        String cachedUserId = UserManagerWrapper.getUserUUID();

        List<SurveyShowState> staleInteractions = new ArrayList<>();
        for (Announcement currentAnnouncement : cachedAnnouncements) {
            // Membership uses List.contains and therefore depends on Announcement.equals.
            if (!fetchedAnnouncements.contains(currentAnnouncement)) {
                // Only the current user's interaction is looked up, so other users' interactions
                // for the same announcement stay.
                SurveyShowState currentInteraction = UserInteractionCacheManager.retrieveUserInteraction(currentAnnouncement.getId(), cachedUserId, 1);
                if (currentInteraction != null)
                    staleInteractions.add(currentInteraction);
            }
        }
        // The bulk delete is skipped when nothing is stale.
        if (!staleInteractions.isEmpty())
            UserInteractionCacheManager.deleteBulkOfUserInteractions(staleInteractions);
    }

    /**
     * Returns true if the target has been modified.
     */
    @VisibleForTesting
    public boolean hasTargetChanged(Announcement fetchedAnnouncement, Announcement cachedAnnouncement) {
        // A null fetched locale never counts as a change, even if the cached locale is set.
        return fetchedAnnouncement.getLocalization().getCurrentLocale() != null && !fetchedAnnouncement.getLocalization().getCurrentLocale().equals(cachedAnnouncement.getLocalization().getCurrentLocale());
    }

    /**
     * Attach local user interactions to allAnnouncements and update in cache, this is done to re attach interaction
     * of an announcement that has been removed from cache by fetching request, then added again  (fetched from backend)
     */
    public void updateUserInteractions() {
        List<Announcement> allAnnouncements = AnnouncementCacheManager.getAllAnnouncement();
        if (allAnnouncements != null && !allAnnouncements.isEmpty())
            attachUserInteractions(allAnnouncements);
    }

    /**
     * Removes locally cached announcements that are no longer present in the latest fetched list.
     *
     * @param fetchedAnnouncements the list of announcements fetched from the server
     */
    public void deleteRemovedAnnouncements(List<Announcement> fetchedAnnouncements) {
        List<Announcement> cachedAnnouncements = AnnouncementCacheManager.getAllAnnouncement();
        // Deletion happens one announcement at a time, by id converted to a string.
        for (Announcement announcementCache : cachedAnnouncements) {
            if (!fetchedAnnouncements.contains(announcementCache)) {
                AnnouncementCacheManager.deleteAnnouncement(String.valueOf(announcementCache.getId()));
            }
        }
    }

    /**
     * Returns true if the status has been modified.
     */
    @VisibleForTesting
    public boolean hasStatusChanged(Announcement fetchedAnnouncement, Announcement cachedAnnouncement) {
        // Only the paused flag is compared; other field differences do not count as a status
        // change.
        return cachedAnnouncement.isPaused() != fetchedAnnouncement.isPaused();
    }

    /**
     * Persists the current app version to {@link SurveyPreferences}.
     */
    public void updateAppVersion() {
        // This stores the version code from getAppVersion, not the version name.
        SurveyPreferences.getInstance().putAppVersion(InstabugDeviceProperties.getAppVersion(context));
    }

    /**
     * Attaches locally stored user interactions to the given list of announcements
     * and persists any updates back to the cache.
     *
     * @param announcements the list of announcements to attach interactions to
     */
    @VisibleForTesting
    public void attachUserInteractions(List<Announcement> announcements) {
        String userUUID = UserManagerWrapper.getUserUUID();
        List<Announcement> announcementsWithUserInteractions = new ArrayList<>();
        for (Announcement currentAnnouncement : announcements) {
            SurveyShowState currentInteraction = UserInteractionCacheManager.retrieveUserInteraction(currentAnnouncement.getId(), userUUID, 1);
            if (currentInteraction != null) {
                currentAnnouncement.setUserInteraction(currentInteraction);
                // Only announcements that have a stored interaction are written back.
                announcementsWithUserInteractions.add(currentAnnouncement);
            }
        }
        // then update all cache records at once instead of writing every announcement in a separate transaction
        if (!announcements.isEmpty())
            AnnouncementCacheManager.updateBulk(announcementsWithUserInteractions);
    }

    /**
     * Synchronizes fetched announcements with the local cache by updating existing entries
     * and inserting new ones if necessary.
     *
     * @param fetchedAnnouncements the list of fetched announcements
     */
    @VisibleForTesting
    public void syncAnnouncementsWithCache(List<Announcement> fetchedAnnouncements) {
        for (Announcement currentAnnouncement : fetchedAnnouncements) {
            if (AnnouncementCacheManager.isAnnouncementExist(currentAnnouncement.getId())) { // ANNOUNCEMENT FOUND IN CACHE
                Announcement cachedAnnouncement = AnnouncementCacheManager.getAnnouncement(currentAnnouncement.getId());
                // Both flags are computed so insertOrUpdatePausedOrLocale writes only the fields
                // that changed.
                boolean hasStatusChanged = hasStatusChanged(currentAnnouncement, cachedAnnouncement);
                boolean hasTargetChanged = hasTargetChanged(currentAnnouncement, cachedAnnouncement);
                if (hasStatusChanged || hasTargetChanged) { // Announcement has been updated
                    // update only  status and target
                    AnnouncementCacheManager.insertOrUpdatePausedOrLocale(currentAnnouncement, hasStatusChanged, hasTargetChanged);
                }
            } else { // ANNOUNCEMENT NOT FOUND IN CACHE
                // current announcement is not in cache and paused so avoid storing it
                if (!currentAnnouncement.isPaused()) {
                    // prepare the fetched announcement from network before caching
                    AnnouncementCacheHelper.prepare(currentAnnouncement);
                    // add this newly fetched announcement
                    AnnouncementCacheManager.addAnnouncement(currentAnnouncement);
                }
            }
        }
    }

    /**
     * Stores the delay of each fetched announcement in the cache according to its type.
     *
     * @param fetchedAnnouncements the list of fetched announcements
     */
    @VisibleForTesting
    public void applyInteractionTimestamps(List<Announcement> fetchedAnnouncements) {
        for (Announcement currentAnnouncement : fetchedAnnouncements) {
            // Each matching announcement overwrites the single stored value, so the last one of
            // each type wins. Types other than 100 and 101 are ignored.
            if (currentAnnouncement.getType() == 101) {
                SurveyCache.getInstance().setLong(currentAnnouncement.getTarget().getTrigger().getDelay());
            } else if (currentAnnouncement.getType() == 100) {
                SurveyCache.getInstance().storeLong(currentAnnouncement.getTarget().getTrigger().getDelay());
            }
        }
    }


}
