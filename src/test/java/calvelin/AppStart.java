/*
 * Boots the app under Robolectric and prints, without asserting, what its start left behind: the
 * Application class, whether Instabug is enabled, whether PluginHelper holds each of the bug, chat
 * and survey plugins, the invocation events, the default uncaught-exception handler and the base
 * URL. It then points the base URL at a local ToolkitServer and resolves the manifest's launcher
 * activity and builds it. Next it prints the Mono runtime registrations and peer activations
 * recorded so far, and finally runs the activity's create step.
 */
package calvelin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import mono.android.Runtime;
import mono.android.TypeManager;

import com.instabug.bug.BugPlugin;
import com.instabug.chat.ChatPlugin;
import com.instabug.library.Instabug;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.settings.SettingsManager;
import com.instabug.survey.SurveyPlugin;

import server.ToolkitServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: boots the app under Robolectric from its manifest (the Application, then the launcher
 * activity) and prints what started. Run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        System.out.println("toolkit started: " + Instabug.isEnabled());
        for (Class<?> plugin : new Class<?>[]{BugPlugin.class, ChatPlugin.class, SurveyPlugin.class}) {
            System.out.println("module plugin " + plugin.getSimpleName() + " registered: "
                    + (PluginHelper.getXPlugin(plugin) != null));
        }
        System.out.println("invocation events: " + InvocationManager.getInstance().getCurrentInstabugInvocationEvents());
        System.out.println("uncaught-exception handler: "
                + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        // The base URL is printed before it is replaced, so the output shows the value the app's
        // own start configured.
        System.out.println("toolkit server the start reached (base URL setting): "
                + SettingsManager.getInstance().getBaseUrl());
        String serverUrl = new ToolkitServer().start();
        // From here the toolkit's base URL setting points at the local ToolkitServer.
        SettingsManager.getInstance().setBaseUrl(serverUrl);
        System.out.println("toolkit server (stand-in): " + serverUrl);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // Takes the first launcher match; the manifest must declare one, or get(0) throws.
        ResolveInfo info = application.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The intent's class name is set to the resolved activity, so the built activity receives
        // the launcher intent aimed at itself.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, launcher.setClassName(application, type.getName()));
        System.out.println("launcher activity: " + controller.get().getClass().getName());
        // Both lists are read after the activity is constructed and before onCreate, so they show
        // what the application start and construction registered.
        for (Runtime.Registration registration : Runtime.getRegistrations()) {
            System.out.println("registered with the Mono runtime: " + registration.type.getName());
        }
        for (TypeManager.Activation activation : TypeManager.getActivations()) {
            System.out.println("managed peer activated for: " + activation.instance.getClass().getName());
        }
        // If onCreate reaches a native method with no library loaded, the UnsatisfiedLinkError is
        // printed instead of failing the test; with nothing asserted, only other exceptions make
        // it fail.
        try {
            controller.create();
        } catch (UnsatisfiedLinkError e) {
            System.out.println("onCreate forwarded to the managed side, which the Mono host runs: " + e.getMessage());
        }
    }
}
