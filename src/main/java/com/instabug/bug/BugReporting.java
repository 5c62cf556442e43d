/*
 * Stores and uploads the report held by ReportHolder. commit detaches the report, writes its JSON
 * to a file and schedules send on the io scheduler. send posts the report and then each attachment
 * in turn, and check turns a response code of 300 or above into an IOException that ends the
 * upload.
 */
package com.instabug.bug;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.instabug.bug.model.Bug;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.operation.WriteStateToFileDiskOperation;
import com.instabug.library.model.Attachment;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends reports: the report screens compose the current report through getBug() and hand it over
 * with commit().
 */
public class BugReporting {
    private static final String TAG = "BugReporting";
    private static final String BUGS_DIRECTORY = "instabug_bugs";
    private static BugReporting instance;

    public static synchronized BugReporting getInstance() {
        if (instance == null) {
            instance = new BugReporting();
        }
        return instance;
    }

    /**
     * The report being composed; null when none is.
     */
    @Nullable
    public Bug getBug() {
        return ReportHolder.getInstance().getReport();
    }

    /**
     * Ends the current report: it is stored in the app's files, then sent with its attachments in
     * the background; the stored copy goes once the server took it all.
     */
    public void commit(Context context) {
        final Bug bug = getBug();
        if (bug == null) {
            return;
        }
        // The holder is cleared before storing or sending, so a new report can start at once and a
        // second commit finds null and returns; the local variable keeps this report for the
        // background task.
        ReportHolder.getInstance().clearReport();
        final Context appContext = context.getApplicationContext();
        // The name is the report id plus .json, so an id of 42 gives instabug_bugs/42.json in the
        // app's files directory.
        final File stored = new File(new File(appContext.getFilesDir(), BUGS_DIRECTORY), bug.getId() + ".json");
        try {
            // A failed write is only logged and sending still goes ahead; the later delete then
            // fails and logs a warning.
            DiskUtils.with(appContext).writeOperation(new WriteStateToFileDiskOperation(stored, bug.toJson().toString())).execute();
        } catch (IOException | JSONException e) {
            InstabugSDKLogger.e(TAG, "Couldn't store report " + bug.getId(), e);
        }
        // Runs off the calling thread because send blocks on every response with blockingFirst.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    send(appContext, bug);
                    if (!stored.delete()) {
                        InstabugSDKLogger.w(TAG, "Couldn't delete stored report " + stored);
                    }
                } catch (Exception e) {
                    InstabugSDKLogger.e(TAG, "Couldn't send report " + bug.getId(), e);
                }
            }
        });
    }

    private void send(Context context, Bug bug) throws Exception {
        NetworkManager networkManager = new NetworkManager();
        Request request = networkManager.buildRequest(context, Request.Endpoint.REPORT_BUG, Request.RequestMethod.Post)
                .addParameter("bug", bug.toJson());
        // The report must be accepted before any attachment is posted, since each attachment names
        // it by bug_id.
        check(networkManager.doRequest(request).blockingFirst());
        for (Attachment attachment : bug.getAttachments()) {
            // Each file is read whole into memory and Base64-encoded with NO_WRAP (no line
            // breaks), so a large video is held both as bytes and as a string about four thirds
            // that size.
            Request attachmentRequest = networkManager.buildRequest(context, Request.Endpoint.ADD_BUG_ATTACHMENT, Request.RequestMethod.Post)
                    .addParameter("bug_id", bug.getId())
                    .addParameter("name", attachment.getName())
                    .addParameter("type", attachment.getType().name())
                    .addParameter("file", Base64.encodeToString(read(new File(attachment.getLocalPath())), Base64.NO_WRAP));
            check(networkManager.doRequest(attachmentRequest).blockingFirst());
        }
    }

    private static void check(RequestResponse response) throws IOException {
        // Any code below 300 passes: 201 passes, while 404 throws "The server answered 404".
        if (response.getResponseCode() >= 300) {
            throw new IOException("The server answered " + response.getResponseCode());
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
