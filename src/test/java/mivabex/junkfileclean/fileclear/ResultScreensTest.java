/*
 * Robolectric tests of the screens after a clean or a boost: ResultFullActivity, started for a
 * result and closed with RESULT_OK, and ResultActivity, which shows either an ad or another view.
 * They also check AdSizeCompat's equality. The first test walks the whole junk path:
 * JunkCleanActivity finds nothing and completes, the full-screen page is shown and closed, and its
 * result goes back to JunkCleanActivity. That activity then starts ResultActivity exactly 500 ms
 * later and finishes. An ad counts as shown when the checked view group holds a view whose text
 * contains "Ad". Tests that expect a full-screen ad first create PhoneBoostActivity and let 1000
 * ms pass.
 */
package mivabex.junkfileclean.fileclear;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.lorvono.AdSizeCompat;
import com.lorvono.JunkCompleteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import mivabex.junkfileclean.fileclear.activity.JunkCleanActivity;
import mivabex.junkfileclean.fileclear.activity.PhoneBoostActivity;
import mivabex.junkfileclean.fileclear.activity.ResultActivity;
import mivabex.junkfileclean.fileclear.activity.ResultFullActivity;
import mivabex.junkfileclean.fileclear.service.JunkCleanService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nothingFoundCompletesThenFullScreenAdThenJunkResult() throws Exception {
        // With this empty root and the storage permission granted, the junk scan finds nothing, so
        // the activity goes straight to the completion page.
        JunkCleanTest.emptyRoot();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.serveBinding(JunkCleanService.class);
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        TestSupport.waitFor(() -> junk.getSupportFragmentManager().findFragmentById(R.id.fm) instanceof JunkCompleteFragment);
        // As in the boost flow, the full-screen page is started only after 1500 ms of main-looper
        // time.
        idle(1500);
        ShadowActivity.IntentForResult toFull = shadowOf(junk).getNextStartedActivityForResult();

        // Built from the very intent the junk activity sent, so it gets the same result_tag and
        // request.
        ResultFullActivity full = Robolectric.buildActivity(ResultFullActivity.class, toFull.intent).setup().get();
        assertTrue(showsAd(full.findViewById(R.id.g1)));
        full.findViewById(R.id.g0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertTrue(full.isFinishing());

        // Hands the finished page's result code and intent back to the junk activity, as Android
        // would after the full-screen page closes.
        shadowOf(junk).receiveResult(toFull.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        // At 499 ms nothing has happened yet, and one more millisecond starts ResultActivity and
        // finishes: the hand-off is posted with a 500 ms delay.
        idle(499);
        assertFalse(junk.isFinishing());
        idle(1);
        Intent toResult = shadowOf(junk).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals("junk", toResult.getStringExtra("result_tag"));
        assertTrue(junk.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
        assertEquals(app.getString(R.string.cy), ((Toolbar) result.findViewById(R.id.g7)).getTitle().toString());
        assertTrue(showsAd(result.findViewById(R.id.gd)));
        // This view is gone while an ad shows; resultWithNoAdLoadedShowsFallback finds it visible
        // when none loaded.
        assertEquals(View.GONE, result.findViewById(R.id.ga).getVisibility());
        result.findViewById(R.id.gc).performClick();
        // From the junk result this click leads to the boost screen; the no-ad test's other click
        // leads to JunkCleanActivity instead.
        assertEquals(PhoneBoostActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void fullAdClosingReturnsOk() {
        Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        // Creating PhoneBoostActivity and letting 1000 ms pass comes before each full-screen test;
        // resultWithNoAdLoadedShowsFallback skips it and finds no ad.
        idle(1000);
        Intent intent = new Intent(app, ResultFullActivity.class).putExtra("result_tag", "boost");
        ResultFullActivity full = Robolectric.buildActivity(ResultFullActivity.class, intent).setup().get();
        ArrayList<View> ad = new ArrayList<>();
        full.findViewById(R.id.g1).findViewsWithText(ad, "Ad", View.FIND_VIEWS_WITH_TEXT);
        // Clicking the ad view itself also returns RESULT_OK and finishes, like the other close
        // click in the first test.
        ad.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertTrue(full.isFinishing());
    }

    @Test
    public void fullAdWithoutTagShowsTheBoostAd() {
        Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        idle(1000);
        // Built without extras, so no result_tag: the page still finds and shows an ad.
        ResultFullActivity full = Robolectric.buildActivity(ResultFullActivity.class).setup().get();
        assertTrue(showsAd(full.findViewById(R.id.g1)));
    }

    @Test
    public void resultWithNoAdLoadedShowsFallback() {
        Intent intent = new Intent(app, ResultActivity.class).putExtra("result_tag", "junk");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ga).getVisibility());
        assertFalse(showsAd(result.findViewById(R.id.gd)));
        result.findViewById(R.id.gb).performClick();
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void adSizeCompatEqualsByWrappedSize() {
        // A fresh wrapper of 320x50 must equal the BANNER_320X50 constant and share its hash code,
        // so equality goes by the wrapped size, not identity. A bare AdSize of the same size is
        // never equal, because equals also requires the argument to be an AdSizeCompat.
        AdSizeCompat banner = new AdSizeCompat(new AdSize(320, 50));
        assertEquals(AdSizeCompat.BANNER_320X50, banner);
        assertEquals(AdSizeCompat.BANNER_320X50.hashCode(), banner.hashCode());
        assertNotEquals(AdSizeCompat.MEDIUM_RECTANGLE, banner);
        assertFalse(banner.equals(null));
        assertFalse(banner.equals(new AdSize(320, 50)));
    }

    private static boolean showsAd(ViewGroup box) {
        ArrayList<View> found = new ArrayList<>();
        // TextView's findViewsWithText matches case-insensitively on contained text, so any text
        // that contains "ad" in any case also counts.
        box.findViewsWithText(found, "Ad", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void idle(long ms) {
        // Advances the main looper's virtual clock and runs every task due by then; no real time
        // passes, unlike TestSupport.waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
