/*
 * Checks what the app sets up at startup, run under Robolectric. A remote ad config is written as
 * a gzip hex string into a properties file, and the fetch must reach APP's ad config, AdControll
 * limits and the MoPub setup. The tests also cover the default crash handler, the services bound
 * and started at launch, and reminders posted once the app stays in the background. fetch points
 * FlurryConfig at a per-test file through a system property, and the @After step clears that
 * property again.
 */
package mivabex.junkfileclean.fileclear;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.fast.clean.velocity.common.controll.AdControll;
import com.flurry.android.FlurryConfig;
import com.igexin.sdk.PushManager;
import com.mopub.common.MoPub;

import mivabex.junkfileclean.fileclear.activity.PrivacyActivity;
import mivabex.junkfileclean.fileclear.service.MainService;
import mivabex.junkfileclean.fileclear.service.VtPushCoreService;
import mivabex.junkfileclean.fileclear.service.VtPushService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Holds flurry.properties for one test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearConfigFile() {
        // Without this, a later test would fetch from the path of a temp file that no longer
        // exists.
        System.clearProperty(FlurryConfig.CONFIG_FILE_PROPERTY);
    }

    /** Writes velocityad (or removes the file when null) and fetches as the app does. */
    private void fetch(String velocityad) throws Exception {
        // The name and the one-line "velocityad=<value>" format are what fetchConfig reads from
        // the file named by CONFIG_FILE_PROPERTY.
        File file = new File(tmp.getRoot(), "flurry.properties");
        System.setProperty(FlurryConfig.CONFIG_FILE_PROPERTY, file.getPath());
        if (velocityad == null) {
            // A missing file models a fetch that returns nothing, which must leave the config from
            // the previous fetch in place.
            file.delete();
        } else {
            Files.write(file.toPath(), ("velocityad=" + velocityad).getBytes(UTF_8));
        }
        FlurryConfig.getInstance().fetchConfig();
    }

    private static String gzipHex(String key, int shows) throws Exception {
        // Both placements get the same top-level shows, clicks and interDay, so each placement's
        // AdControll limits should equal these three numbers.
        String json = "{\"key\":\"" + key + "\",\"adCfgs\":{\"main_banner\":{},\"junk_inter\":{}},\"shows\":" + shows + ",\"clicks\":1,\"interDay\":2}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream writes the trailer; reading the bytes before the try block ends
        // would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(UTF_8));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            // Two lowercase digits per byte, so the hex string is twice the compressed length; for
            // example the byte 0x1f becomes "1f".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void remoteConfigReachesAdCfgAdControllAndMoPub() throws Exception {
        fetch(gzipHex("k1", 3));

        // The same key must reach the app's config and MoPub's ad unit id, and the per-placement
        // limits must reach AdControll.
        assertEquals("k1", APP.getInstance().getAdCfg().getKey());
        assertEquals("k1", MoPub.getSdkConfiguration().getAdUnitId());
        for (String placement : new String[]{"main_banner", "junk_inter"}) {
            AdControll.Limits limits = AdControll.shared().getAdCfg(placement);
            assertEquals(3, limits.shows);
            assertEquals(1, limits.clicks);
            assertEquals(2, limits.interDay);
        }
    }

    @Test
    public void missingFileKeepsConfigAndBadHexDropsIt() throws Exception {
        fetch(gzipHex("k2", 7));
        fetch(null);
        assertEquals("k2", APP.getInstance().getAdCfg().getKey());

        // Not gzip: uncompress gives "", Gson gives null, and that null replaces the config.
        fetch("0123abcd");
        // The null replaces only APP's config; MoPub and AdControll keep the values from the k2
        // fetch.
        assertNull(APP.getInstance().getAdCfg());
        assertEquals("k2", MoPub.getSdkConfiguration().getAdUnitId());
        assertEquals(7, AdControll.shared().getAdCfg("junk_inter").shows);
    }

    @Test
    public void crashHandlerEndsProcessOnlyForOtherMainThreadCrashes() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission check but exit, so System.exit throws a
        // SecurityException carrying the status instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A crash on a thread other than the main thread must neither kill the process nor
            // exit.
            handler.uncaughtException(new Thread(), new IllegalStateException("worker crash"));
            RuntimeException tagManager = new IllegalStateException("Results have already been set");
            // A crash whose top frame is in the gms tagmanager class, with this message, is
            // ignored even on the main thread.
            tagManager.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("com.google.android.gms.tagmanager.zzdi", "run", "zzdi.java", 1)});
            handler.uncaughtException(Thread.currentThread(), tagManager);
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));

            try {
                handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
                fail("the process goes on after a main-thread crash");
            } catch (SecurityException exit) {
                // Any other main-thread crash calls exit with status 10 and also kills the
                // process.
                assertEquals("exit 10", exit.getMessage());
            }
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Restores the previous manager even if an assertion fails, so exits in later tests
            // behave normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void startBindsMainServiceAndSetsUpPush() {
        Application app = RuntimeEnvironment.getApplication();
        // Startup binds exactly one service connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // getNextStartedService pops started services in order, so MainService must be started
        // before VtPushCoreService.
        assertEquals(MainService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(VtPushCoreService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(VtPushService.class, PushManager.getInstance().getPushIntentService());
    }

    @Test
    public void backgroundAfter500msPostsRemindersButActivitySwitchDoesNot() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting and then pausing an activity stands in for the app leaving the foreground.
        ActivityController<PrivacyActivity> screen = Robolectric.buildActivity(PrivacyActivity.class).setup();

        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A new activity resumed within 400 ms of the pause counts as a screen switch, so no
        // reminder follows even a second later.
        ActivityController<PrivacyActivity> next = Robolectric.buildActivity(PrivacyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        next.pause();
        // The reminders wait for exactly 500 ms after a pause with no following activity: nothing
        // is posted at 499 ms and both appear at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
