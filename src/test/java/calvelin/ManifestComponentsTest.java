/*
 * Checks, through Robolectric's package manager, that the manifest resolves the expected
 * components and that each one can be built. MainApplication must be the Application and
 * MainActivity the launcher. One receiver must take both download-manager broadcasts, and
 * DeepLinkActivity must take a browsable VIEW of the updates URI.
 */
package calvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import crc644299639594898404.FicoFirebaseIdService;
import crc644299639594898404.FicoFirebaseMessagingService;
import dalrevex.DeepLinkActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {

    @Test
    public void manifestComponentsResolveAndAreBuilt() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MainApplication);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        List<ResolveInfo> activities = application.getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is compared, so any further launcher activities go unchecked.
        assertEquals(MainActivity.class.getName(), activities.get(0).activityInfo.name);
        // Both download-manager actions, the completion broadcast and the notification click, must
        // reach the same receiver.
        List<ResolveInfo> receivers = application.getPackageManager().queryBroadcastReceivers(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(application.getPackageName()), 0);
        assertEquals(dalrevex.DownloadManagerReceiver.class.getName(), receivers.get(0).activityInfo.name);
        receivers = application.getPackageManager().queryBroadcastReceivers(
                new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(application.getPackageName()), 0);
        assertEquals(dalrevex.DownloadManagerReceiver.class.getName(), receivers.get(0).activityInfo.name);
        Intent updates = new Intent(Intent.ACTION_VIEW, Uri.parse("appcenter://updates/"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(application.getPackageName());
        activities = application.getPackageManager().queryIntentActivities(updates, 0);
        // The deep link is the one query that must resolve to exactly one activity.
        assertEquals(1, activities.size());
        assertEquals(DeepLinkActivity.class.getName(), activities.get(0).activityInfo.name);

        // buildActivity without create only constructs the activity, so onCreate does not run; the
        // receiver is simply instantiated.
        assertTrue(Robolectric.buildActivity(MainActivity.class).get() instanceof MainActivity);
        assertTrue(Robolectric.buildActivity(DeepLinkActivity.class).get() instanceof DeepLinkActivity);
        assertTrue(new dalrevex.DownloadManagerReceiver() instanceof android.content.BroadcastReceiver);
        // For the two services, create also runs onCreate.
        assertTrue(Robolectric.buildService(FicoFirebaseIdService.class).create().get() != null);
        assertTrue(Robolectric.buildService(FicoFirebaseMessagingService.class).create().get() != null);
    }
}
