/*
 * Turns a captured extra screenshot into an attachment on the current report and opens the
 * extra-screenshot screen. init() must run first: it keeps the context weakly and registers this
 * singleton as the helper's capture listener. Capture and error callbacks then both open the
 * screen through openReport, using the stored context.
 */
package com.instabug.bug.k;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.ReportingIntents;
import com.instabug.bug.model.Bug;
import com.instabug.library.model.Attachment;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.util.InstabugSDKLogger;

import java.lang.ref.WeakReference;

import strings.StringLookup;

/**
 * Attaches a captured extra screenshot to the current report and opens the share screen.
 */
public class ExtraScreenshotManager implements ExtraScreenshotHelper.OnCaptureListener {
    private static ExtraScreenshotManager instance = null;
    private ExtraScreenshotHelper extraScreenshotHelper;
    /**
     * Held weakly, so a context that has been collected just skips opening the screen and is not
     * kept alive by this singleton.
     */
    private WeakReference contextReference;

    private ExtraScreenshotManager() {
        this.extraScreenshotHelper = new ExtraScreenshotHelper();
    }

    public static synchronized ExtraScreenshotManager getInstance() {
        if (instance == null) {
            instance = new ExtraScreenshotManager();
        }

        return instance;
    }

    private void openReport(Context context, Uri screenshotUri) {
        Intent intent = ReportingIntents.getExtraScreenshotIntent(context, screenshotUri);
        context.startActivity(intent);
    }

    public void init(Context context) {
        this.contextReference = new WeakReference<>(context);
        extraScreenshotHelper.init(this);
    }

    @Override
    public synchronized void onExtraScreenshotCaptured(Uri screenshotUri) {
        String message = StringLookup.get(1382) + screenshotUri;
        InstabugSDKLogger.d(StringLookup.get(1383), message);
        // The helper is released before the report is checked, so it is released even when no
        // report exists.
        extraScreenshotHelper.release();

        Bug currentReport = ReportHolder.getInstance().getReport();
        // With no current report, the screenshot is not attached and no screen opens; only a
        // warning is logged.
        if (currentReport != null) {
            currentReport.addAttachment(screenshotUri, Attachment.Type.EXTRA_IMAGE);
            // If init() never ran, the reference is null; the image is still attached but nothing
            // opens.
            if (contextReference != null) {
                Context context = (Context) contextReference.get();
                if (context != null) {
                    InstabugSDKLogger.d(StringLookup.get(1384), StringLookup.get(1385));
                    openReport(context, screenshotUri);
                }
            }
        } else {
            InstabugSDKLogger.w(StringLookup.get(1386), StringLookup.get(1387));
        }
    }

    @Override
    public void onExtraScreenshotError(Throwable t) {
        if (contextReference != null) {
            Context context = (Context) contextReference.get();
            if (context != null) {
                // On a capture error the extra-screenshot screen still opens, with a null URI and
                // no attachment added.
                openReport(context, null);
            }
        }
    }
}
