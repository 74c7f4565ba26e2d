/*
 * Robolectric tests of the phone-boost flow: PhoneBoostActivity scans running processes through
 * the bound PhoneBoostService, lists what can be stopped, boosts, shows completion and then opens
 * a result screen; the last test checks ProcessScanner's filtering on its own. setUp fakes the
 * running processes through ShadowActivityManager, stores com.ignored in the "white_list"
 * preferences, and routes bindService to a real service instance. That leaves com.other as the one
 * candidate. Background work is awaited with TestSupport.waitFor, and the package the app stopped
 * is read back through ShadowActivityManager.getBackgroundPackage.
 */
package mivabex.junkfileclean.fileclear;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvono.BoostCleanListener;
import com.lorvono.BoostCleaningFragment;
import com.lorvono.BoostCompleteFragment;
import com.lorvono.BoostResultFragment;
import com.lorvono.BoostScanFragment;
import com.lorvono.JunkItem;
import com.lorvono.ListenerFragment;
import com.lorvono.ProcessScanner;

import mivabex.junkfileclean.fileclear.activity.PhoneBoostActivity;
import mivabex.junkfileclean.fileclear.activity.ResultActivity;
import mivabex.junkfileclean.fileclear.activity.ResultFullActivity;
import mivabex.junkfileclean.fileclear.service.PhoneBoostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostTest {
    private Context app;
    /**
     * Shadow of the system ActivityManager, used both to feed the running processes and to read
     * which package was passed to killBackgroundProcesses.
     */
    private ShadowActivityManager am;

    /**
     * Builds a process entry with pid 1 and no components; passing no package names leaves pkgList
     * null, which scannerRules uses to check the fallback to the process name.
     */
    private static RunningAppProcessInfo process(String name, String... pkgs) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(name, 1, null);
        p.pkgList = pkgs.length == 0 ? null : pkgs;
        return p;
    }

    /** Running: this app, an ignored app, and com.other. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The app's own process is listed on purpose, so the tests can check it never becomes an
        // item.
        am.setProcesses(Arrays.asList(process(app.getPackageName(), app.getPackageName()),
                process("com.ignored", "com.ignored"), process("com.other", "com.other")));
        // apply updates the in-memory preferences at once, so the scan started later already skips
        // com.ignored.
        app.getSharedPreferences("white_list", 0).edit()
                .putStringSet("SELECTED_APP_COMPONENT_SET", Collections.singleton("com.ignored")).apply();
        // The returned instance is not kept: the activity's bindService reaches it through the
        // shadow binding.
        TestSupport.serveBinding(PhoneBoostService.class);
    }

    /**
     * The fragment currently attached at the id the tests read, used to tell which page of the
     * flow is showing.
     */
    private static Fragment page(PhoneBoostActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.g3);
    }

    @Test
    public void scanListBoostCompleteThenFullScreenResult() throws Exception {
        PhoneBoostActivity a = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        assertTrue(page(a) instanceof BoostScanFragment);
        // Both conditions are checked together, so the wait fails if the result page replaces the
        // scan page before the text reaches "100".
        TestSupport.waitFor(() -> page(a) instanceof BoostScanFragment
                && "100".equals(((TextView) a.findViewById(R.id.ha)).getText().toString()));
        TestSupport.waitFor(() -> page(a) instanceof BoostResultFragment);
        RecyclerView list = a.findViewById(R.id.hg);
        // Of the three processes, the app's own and com.ignored are dropped, which leaves exactly
        // one row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("com.other", ((TextView) list.getChildAt(0)).getText().toString());

        a.findViewById(R.id.hh).performClick();
        // Idling runs the posted fragment transaction, so the page check below sees the cleaning
        // page rather than the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(a) instanceof BoostCleaningFragment);
        TestSupport.waitFor(() -> page(a) instanceof BoostCompleteFragment);
        assertEquals("com.other", am.getBackgroundPackage());

        // The next screen is started only after main-looper time passes, so 1500 ms of virtual
        // time is advanced before reading the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ResultFullActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("boost", next.intent.getStringExtra("result_tag"));
        assertEquals(2, next.requestCode);
    }

    @Test
    public void resultBeforeTheAdLoadsOpensThePlainResult() {
        PhoneBoostActivity a = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        ((ListenerFragment) page(a)).boostListener.onShowResult();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("boost", next.getStringExtra("result_tag"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sourceType2BoostsRightAfterTheScan() throws Exception {
        Intent intent = new Intent(app, PhoneBoostActivity.class).putExtra("source_type", 2);
        PhoneBoostActivity a = Robolectric.buildActivity(PhoneBoostActivity.class, intent).setup().get();
        // Waiting for any page other than the scan makes the next assert fail if the list page
        // showed up in between; with source_type 2 the cleaning page must come straight after the
        // scan.
        TestSupport.waitFor(() -> !(page(a) instanceof BoostScanFragment));
        assertTrue(page(a) instanceof BoostCleaningFragment);
        TestSupport.waitFor(() -> page(a) instanceof BoostCompleteFragment);
        assertEquals("com.other", am.getBackgroundPackage());
    }

    @Test
    public void aSecondScanAndBoostRunAfterTheFirstFinished() throws Exception {
        // A second serveBinding makes a fresh service and rebinds to it, so the listener set here
        // sees every callback from the first round on.
        PhoneBoostService service = TestSupport.serveBinding(PhoneBoostService.class);
        List<String> calls = new ArrayList<>();
        service.setListener(TestSupport.recorder(BoostCleanListener.class, calls));
        for (String pkg : new String[]{"com.other", "com.third"}) {
            // done is the callback count expected after this round (1, then 2); waiting for
            // equality, not just any count, ensures the second round is not satisfied by the first
            // round's callback.
            int done = Collections.frequency(calls, "onScanCompleted") + 1;
            service.startScan();
            TestSupport.waitFor(() -> Collections.frequency(calls, "onScanCompleted") == done);
            // com.third is not among the running processes, yet the boost still stops it:
            // startBoost acts on the items it is handed, not on a fresh scan.
            service.startBoost(Collections.singletonList(new JunkItem(pkg, pkg)));
            TestSupport.waitFor(() -> Collections.frequency(calls, "onCleanCompleted") == done);
            assertEquals(pkg, am.getBackgroundPackage());
        }
    }

    /** Own app and ignored apps are left out; one item per package; no pkgList means the process name. */
    @Test
    public void scannerRules() {
        // com.other:remote shares its package with com.other and must not add a second item;
        // com.third has a null pkgList, so its process name is used.
        am.setProcesses(Arrays.asList(process(app.getPackageName(), app.getPackageName()),
                process("com.ignored", "com.ignored"), process("com.other", "com.other"),
                process("com.other:remote", "com.other"), process("com.third")));
        List<JunkItem> items = ProcessScanner.getInstance().scan(new Handler(Looper.getMainLooper()));
        // Five processes minus the own app and com.ignored, with the two com.other entries merged,
        // give 2 items, in the order the processes were listed.
        assertEquals(2, items.size());
        assertEquals("com.other", items.get(0).getPackageName());
        assertEquals("com.third", items.get(1).getPackageName());
    }
}
