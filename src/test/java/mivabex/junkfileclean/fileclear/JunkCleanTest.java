/*
 * Drives the junk clean flow through JunkCleanActivity and JunkCleanService on real folders under
 * FileConfig.rootPath. Each test instance empties that root first. junkFolder then creates
 * packagename/cache/a.log in it, and the whitelist preferences and installed packages decide what
 * the scan lists. The activity swaps fragments in its fm container: scan, result, cleaning,
 * complete. The tests wait on those swaps, or on listener calls made from the service's own
 * threads, before checking files.
 */
package mivabex.junkfileclean.fileclear;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvono.AppPrefs;
import com.lorvono.FileConfig;
import com.lorvono.JunkCleanListener;
import com.lorvono.JunkItem;
import com.lorvono.JunkCleaningFragment;
import com.lorvono.JunkCompleteFragment;
import com.lorvono.JunkResultFragment;
import com.lorvono.JunkScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mivabex.junkfileclean.fileclear.activity.JunkCleanActivity;
import mivabex.junkfileclean.fileclear.activity.ResultFullActivity;
import mivabex.junkfileclean.fileclear.service.JunkCleanService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty root.
     */
    private final File root = emptyRoot();

    @Test
    public void scanListCleanCompleteThenFullScreenAd() throws Exception {
        // Of the three package folders, only com.junk is installed with a label; com.ignored is
        // whitelisted and com.empty holds no files.
        File ignored = junkFolder("com.ignored");
        File junk = junkFolder("com.junk");
        new File(root, "com.empty").mkdirs();
        app.getSharedPreferences("white_list", 0).edit()
                .putStringSet("SELECTED_APP_COMPONENT_SET", Collections.singleton("com.ignored")).commit();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.junk";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.junk";
        info.applicationInfo.nonLocalizedLabel = "Junk App";
        shadowOf(app.getPackageManager()).installPackage(info);

        JunkCleanActivity a = start(0);
        assertTrue(page(a) instanceof JunkScanFragment);
        TextView progress = a.findViewById(R.id.ha);
        TestSupport.waitFor(() -> page(a) instanceof JunkResultFragment);
        // The progress text reaches "100" by the time the result page replaces the scan page.
        assertEquals("100", progress.getText().toString());
        // Lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = a.findViewById(R.id.hg);
        // The result list holds only the installed app's folder, shown by its label.
        assertEquals(1, list.getChildCount());
        assertEquals("Junk App", ((TextView) list.getChildAt(0)).getText().toString());

        a.findViewById(R.id.hh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(a) instanceof JunkCleaningFragment);
        TestSupport.waitFor(() -> page(a) instanceof JunkCompleteFragment);
        // Cleaning empties the package folder but keeps the folder itself; the whitelisted folder
        // keeps its cache entry.
        assertTrue(junk.isDirectory());
        assertEquals(0, junk.list().length);
        assertEquals(1, ignored.list().length);

        // The full-screen result activity is started for a result 1.5 s after the complete page
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, next.requestCode);
        assertEquals(ResultFullActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("junk", next.intent.getStringExtra("result_tag"));
        // Finishing a clean turns off the exit dialog.
        assertFalse(AppPrefs.shouldShowExitDialog(app));
    }

    @Test
    public void sourceType2CleansRightAfterTheScan() throws Exception {
        File junk = junkFolder("com.junk");
        JunkCleanActivity a = start(2);
        TestSupport.waitFor(() -> page(a) instanceof JunkCleaningFragment);
        TestSupport.waitFor(() -> page(a) instanceof JunkCompleteFragment);
        assertEquals(0, junk.list().length);
    }

    @Test
    public void aSecondScanAndCleanRunAfterTheFirstFinished() throws Exception {
        File junk = junkFolder("com.junk");
        JunkCleanService service = TestSupport.serveBinding(JunkCleanService.class);
        List<String> calls = new ArrayList<>();
        service.setListener(TestSupport.recorder(JunkCleanListener.class, calls));
        for (int run = 1; run <= 2; run++) {
            // A copy of run that the lambdas can capture, since they need an effectively final
            // value.
            int done = run;
            service.startScan();
            TestSupport.waitFor(() -> Collections.frequency(calls, "onScanCompleted") == done);
            // This file appears after the scan, yet the clean must remove it too, so cleaning
            // empties the folder as it is at clean time.
            new File(junk, "run.log").createNewFile();
            service.cleanApps(Collections.singletonList(new JunkItem("com.junk", "Junk App")));
            // Counting completions per run proves the second scan and clean both finish on the
            // same service instance.
            TestSupport.waitFor(() -> Collections.frequency(calls, "onCleanCompleted") == done);
            assertEquals(0, junk.list().length);
        }
    }

    @Test
    public void deniedWithRationaleFinishes() {
        JunkCleanActivity a = deny(true);
        assertEquals(app.getString(R.string.dy), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedForGoodOpensAppSettings() {
        JunkCleanActivity a = deny(false);
        assertEquals(app.getString(R.string.dy), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(a.isFinishing());
    }

    private JunkCleanActivity deny(boolean rationale) {
        // With rationale, denial shows the dy toast and finishes; without it, the same toast shows
        // and the app's settings page opens instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        JunkCleanActivity a = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Fed back with the activity's own request code, so the activity treats the denial as the
        // answer to its storage request.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs work the denial posted to the main looper, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private JunkCleanActivity start(int sourceType) {
        // Granting storage up front lets setup go on to the scan without a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        // Makes the activity's bindService connect to a real JunkCleanService instance.
        TestSupport.serveBinding(JunkCleanService.class);
        Intent intent = new Intent(app, JunkCleanActivity.class).putExtra("source_type", sourceType);
        JunkCleanActivity a = Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
        // Runs the fragment transactions and binding callbacks posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Object page(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fm);
    }

    private File junkFolder(String pkg) throws Exception {
        // The package folder holds one entry, cache, which holds one file, a.log.
        File dir = new File(root, pkg + "/cache");
        dir.mkdirs();
        new File(dir, "a.log").createNewFile();
        return dir.getParentFile();
    }

    /** FileConfig.rootPath, made empty. */
    static File emptyRoot() {
        File root = new File(FileConfig.rootPath);
        // Children go first because File.delete removes a directory only when it is empty.
        delete(root);
        root.mkdirs();
        return root;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
