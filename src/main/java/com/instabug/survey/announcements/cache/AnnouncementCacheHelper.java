/*
 * Downloads images for an announcement's pages into a cache folder, one file per page and answer.
 * Each successful download's path is recorded through AnnouncementCacheManager, keyed by page
 * timestamp and answer id. Downloads block the calling thread one after another.
 */
package com.instabug.survey.announcements.cache;

import com.instabug.library.Instabug;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.state.Answer;
import com.instabug.survey.state.Page;
import com.instabug.survey.state.model.Announcement;

import java.io.File;

/**
 * Readies a fetched announcement for the cache: the feature images of its pages that show images
 * (an answer's hint is its image's address) are downloaded and recorded as assets.
 */
public class AnnouncementCacheHelper {

    public static void prepare(Announcement announcement) {
        File folder = new File(Instabug.getApplicationContext().getCacheDir(), "announcement_assets");
        // Creates the folder if it is missing, because each download writes its file inside it.
        folder.mkdirs();
        NetworkManager networkManager = new NetworkManager();
        for (Page page : announcement.getPages()) {
            if (page.getAnswers() == null) {
                continue;
            }
            // The enabled flag is recomputed before it is read; enabled pages are skipped, and
            // only the other pages get downloads.
            page.refreshEnabled();
            if (page.isEnabled()) {
                continue;
            }
            for (Answer answer : page.getAnswers()) {
                // The file name joins the page timestamp and the answer id, so timestamp 1700 and
                // answer 3 give "1700_3".
                File file = new File(folder, page.getTimestamp() + "_" + answer.getId());
                Request request = new Request(answer.getHint(), NetworkManager.RequestType.FILE_DOWNLOAD);
                request.setDownloadedFile(file.getPath());
                try {
                    RequestResponse response = networkManager.doRequest(request).blockingFirst();
                    // Status codes below 300 count as success; any other response leaves no asset
                    // record.
                    if (response.getResponseCode() < 300) {
                        AnnouncementCacheManager.addAnnouncementAsset(page.getTimestamp(), answer.getId(), file.getPath());
                    }
                } catch (RuntimeException e) {
                    InstabugSDKLogger.w(AnnouncementCacheHelper.class, "No image for feature " + answer.getId() + ": " + e.getMessage());
                }
            }
        }
    }
}
