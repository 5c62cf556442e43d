/*
 * Records session timing from session state events and sends each finished session to the
 * SEND_SESSION endpoint. The constructor subscribes to SessionStateEventBus, so events are handled
 * only after the first getInstance call. A START event stores a fresh random id and start time in
 * the instance. A FINISH event snapshots them with user data into a SessionEntity and posts the
 * send to an IO task. sendSession builds the POST request via buildSessionRequest and subscribes a
 * SessionObserver, whose callbacks here only log.
 */
package com.instabug.library.network.api;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.SessionStateEventBus;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.model.SessionEntity;
import com.instabug.library.model.SessionState;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.user.UserIdentity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.library.util.threading.PoolProvider;

import io.reactivex.functions.Consumer;

import strings.StringLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Sends a finished session record to the server: each session the tracking finishes, from the
 * start on.
 */
public class SessionReporter {

    private static SessionReporter instance;
    private NetworkManager networkManager;

    /**
     * The first call creates the instance, its NetworkManager and its event-bus subscription;
     * later calls return that instance.
     */
    public static SessionReporter getInstance() {
        if (instance == null) {
            instance = new SessionReporter();
        }
        return instance;
    }

    /**
     * Shared between START and FINISH handling: FINISH reads whatever the latest START wrote, so
     * it expects a START to have come first.
     */
    private String sessionId;
    private long sessionStartedAt;

    private SessionReporter() {
        networkManager = new NetworkManager();
        SessionStateEventBus.getInstance().subscribe(new Consumer<SessionState>() {
            @Override
            public void accept(SessionState sessionState) {
                onSessionState(sessionState);
            }
        });
    }

    /**
     * A session that starts gets an id and its start time; one that finishes is sent with the
     * user and anonymous ids, the user attributes and the user steps as its entries.
     */
    private void onSessionState(SessionState sessionState) {
        if (sessionState == SessionState.START) {
            sessionId = UUID.randomUUID().toString();
            sessionStartedAt = TimeUtils.currentTimeMillis();
        } else if (sessionState == SessionState.FINISH) {
            // Duration is the finish time minus the start time in milliseconds; for example,
            // started at 1000 and finished at 61000 gives 60000. Attributes are stored as a JSON
            // string of every stored user attribute.
            final SessionEntity session = new SessionEntity(sessionId, UserIdentity.getUserId(),
                    UserIdentity.getAnonymousUserId(), sessionStartedAt,
                    TimeUtils.currentTimeMillis() - sessionStartedAt,
                    new JSONObject(UserAttributesDbHelper.getAll()).toString(),
                    UserStepsTracker.getInstance().getUserStepsJson());
            // The entity is built before posting, so a later START that replaces sessionId cannot
            // change what this task sends.
            PoolProvider.postIOTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendSession(Instabug.getApplicationContext(), session, new Request.Callbacks<Boolean, Throwable>() {
                            @Override
                            public void onSucceeded(Boolean sent) {
                                InstabugSDKLogger.d(SessionReporter.class, "Session sent: " + sent);
                            }

                            @Override
                            public void onFailed(Throwable error) {
                                InstabugSDKLogger.e(SessionReporter.class, "Session not sent", error);
                            }
                        });
                    } catch (JSONException e) {
                        // A JSONException while building the request is logged and this session is
                        // not sent.
                        InstabugSDKLogger.e(SessionReporter.class, e.getMessage(), e);
                    }
                }
            });
        }
    }

    @VisibleForTesting
    public Request buildSessionRequest(Context context, NetworkManager networkManager, SessionEntity session,
                                       FeatureRegistry featureRegistry) throws JSONException {
        // Unlike the settings and migration requests, this one is built with
        // buildRequestWithoutUUID.
        Request request = networkManager.buildRequestWithoutUUID(context, Request.Endpoint.SEND_SESSION,
                Request.RequestMethod.Post);

        // Ids missing from the entity fall back to the current UserIdentity values at send time,
        // which may differ from those at session end.
        String userId = session.getUserId() == null ? UserIdentity.getUserId() : session.getUserId();
        String anonymousUserId = session.getAnonymousUserId() == null ? UserIdentity.getAnonymousUserId() : session.getAnonymousUserId();
        // Duration is sent as a string. The final flag is true only when crash reporting's state
        // is ENABLED and false for any other state.
        request.addParameter(StringLookup.get(12931), session.getId())
                .addParameter(StringLookup.get(12932), InstabugDeviceProperties.getDeviceType())
                .addParameter(StringLookup.get(12934), StringLookup.get(12933) +
                        Integer.toString(InstabugDeviceProperties.getCurrentOSLevel()))
                .addParameter(StringLookup.get(12935), InstabugDeviceProperties.getAppVersion(context))
                .addParameter(StringLookup.get(12936),
                        InstabugDeviceProperties.getPackageName(context))
                .addParameter(StringLookup.get(12937), StringLookup.get(12938))
                .addParameter(StringLookup.get(12939), userId)
                .addParameter(StringLookup.get(12940), anonymousUserId)
                .addParameter(StringLookup.get(12941), String.valueOf(session.getDuration()))
                .addParameter(StringLookup.get(12942), session.getStartTime())
                .addParameter(StringLookup.get(12943), new JSONObject(session.getAttributes()))
                .addParameter(StringLookup.get(12944), new JSONArray(session.getEntries()))
                .addParameter(StringLookup.get(12945),
                        featureRegistry.getFeatureState(Feature.CRASH_REPORTING) == Feature.State.ENABLED);
        return request;
    }

    public void sendSession(Context context, SessionEntity session, final Request.Callbacks callbacks) throws JSONException {
        InstabugSDKLogger.d(StringLookup.get(12946), StringLookup.get(12947));

        FeatureRegistry featureRegistry = FeatureRegistry.getInstance();
        Request request = buildSessionRequest(context, networkManager, session, featureRegistry);
        // No subscribeOn or observeOn is applied, so threading follows doRequest's observable;
        // onSessionState calls this from an IO task.
        networkManager.doRequest(request).subscribe(new SessionObserver(this, callbacks));
    }
}
