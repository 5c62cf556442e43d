/*
 * Sends a GET request whose URL is a looked-up prefix plus the app's package name and hands the
 * response to RatingObserver on a new thread. It also opens the app's store listing with an
 * implicit intent, and falls back to a second URI when no activity handles the first.
 */
package com.instabug.survey.trigger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.schedulers.Schedulers;

import strings.StringLookup;

public class RatingUtils {

    public static void sendRatingRequest(Context context) {
        String url = StringLookup.get(4893) + context.getPackageName();
        NetworkManager networkManager = new NetworkManager();
        Request request = new Request(url, NetworkManager.RequestType.NORMAL);
        request.setRequestMethod(Request.RequestMethod.Get);

        networkManager.doRequest(request)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new RatingObserver());
    }

    public static void openStoreListing(Context context) {
        Uri uri = Uri.parse(StringLookup.get(4894) + context.getPackageName());
        String action = StringLookup.get(4895);
        Intent goToMarket = new Intent(action, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an Activity,
        // such as an application context.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback uses the same action with the second URI prefix, and a failure here is
            // only logged.
            try {
                context.startActivity(new Intent(action,
                        Uri.parse(StringLookup.get(4896) + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e2) {
                InstabugSDKLogger.e(RatingUtils.class, e2.getMessage());
            }
        }
    }
}
