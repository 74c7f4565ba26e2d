/*
 * Checks the home screen: the RAM percentage, the cards and drawer, the back-press dialogs, the
 * delayed banner and the privacy page. home fakes total and free memory in megabytes before
 * creating MainActivity and then runs the looper for a second, so work posted at startup has run.
 * Drawer moves are driven by drawing frames, and back-press dialogs are read through ShadowDialog.
 * The controller field keeps the activity's lifecycle so a test can pause and resume it.
 */
package mivabex.junkfileclean.fileclear;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvono.AppPrefs;

import mivabex.junkfileclean.fileclear.activity.DeviceInfoActivity;
import mivabex.junkfileclean.fileclear.activity.IgnoreActivity;
import mivabex.junkfileclean.fileclear.activity.JunkCleanActivity;
import mivabex.junkfileclean.fileclear.activity.MainActivity;
import mivabex.junkfileclean.fileclear.activity.PhoneBoostActivity;
import mivabex.junkfileclean.fileclear.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    private MainActivity home(long totalMb, long availMb) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes: 4096 MB is 4294967296 bytes.
        memory.totalMem = totalMb << 20;
        memory.availMem = availMb << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide: its scroller advances as the window draws. */
    private static void drawFrames(MainActivity a) {
        // 30 frames 50 ms apart give the drawer 1.5 s to finish sliding.
        for (int i = 0; i < 30; i++) {
            a.getWindow().getDecorView().draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ramCardsAndDrawer() {
        MainActivity a = home(4096, 1024);
        // 3072 MB used out of 4096 MB is 75%.
        assertEquals("75", ((TextView) a.findViewById(R.id.fs)).getText().toString());
        // Cards and expected activities pair by index; fw and fp both open PhoneBoostActivity.
        int[] cards = {R.id.fw, R.id.fp, R.id.fy, R.id.k0, R.id.k3, R.id.k5};
        Class<?>[] opens = {PhoneBoostActivity.class, PhoneBoostActivity.class, JunkCleanActivity.class,
                IgnoreActivity.class, DeviceInfoActivity.class, PrivacyActivity.class};
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            assertEquals(opens[i].getName(), started(a));
        }

        tapNavigation(a.findViewById(R.id.fo));
        drawFrames(a);
        DrawerLayout drawer = a.findViewById(R.id.fn);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it: no exit dialog appears and the activity
        // stays.
        a.onBackPressed();
        drawFrames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    @Test
    public void lowMemoryShows99() {
        // 4091 MB used out of 4096 MB is 99.88%, shown as 99 rather than 100.
        assertEquals("99", ((TextView) home(4096, 5).findViewById(R.id.fs)).getText().toString());
    }

    private static AlertDialog backDialog(MainActivity a) {
        a.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** A clean done before opening does not count: the home screen starts afresh. */
    @Test
    public void exitDialogOffersBoostOrJunkOrQuits() {
        AppPrefs.setCleanDone(true);
        MainActivity a = home(4096, 1024);
        String boost = a.getString(R.string.exit_boost);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            View positive = backDialog(a).getButton(DialogInterface.BUTTON_POSITIVE);
            // The button text decides which activity must open.
            boolean isBoost = boost.contentEquals(((TextView) positive).getText());
            positive.performClick();
            idle();
            String opened = started(a);
            assertEquals((isBoost ? PhoneBoostActivity.class : JunkCleanActivity.class).getName(), opened);
            seen.add(opened);
        }
        assertEquals(2, seen.size());
        assertFalse(a.isFinishing());
        // The negative button finishes the home screen.
        backDialog(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void afterACleanBackFinishesAndResumeAsksForAScore() {
        MainActivity a = home(4096, 1024);
        assertNull(ShadowDialog.getLatestDialog());
        // The clean happens while the home screen is open, so the next resume shows the score
        // dialog, and back then finishes without another dialog.
        AppPrefs.setCleanDone(true);
        controller.pause().resume();
        idle();
        AlertDialog score = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(score.isShowing());
        assertEquals(a.getString(R.string.score_rate), score.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertSame(score, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerShowsAfter10sAndCloses() {
        MainActivity a = home(4096, 1024);
        View banner = a.findViewById(R.id.ft);
        // home already ran the looper for 1 s, so the banner appears 10 s after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // 9 s after opening
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.fv)).getChildCount());
        // While the banner shows, the fp card is disabled; closing the banner with fu enables it
        // again.
        assertFalse(a.findViewById(R.id.fp).isEnabled());
        a.findViewById(R.id.fu).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(a.findViewById(R.id.fp).isEnabled());
    }

    @Test
    public void privacyShowsPolicyAndBackArrowCloses() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("https://policy.example/privacy", shadowOf((android.webkit.WebView) privacy.findViewById(R.id.g5)).getLastLoadedUrl());
        tapNavigation(privacy.findViewById(R.id.g4));
        assertTrue(privacy.isFinishing());
    }

    private static void tapNavigation(Toolbar toolbar) {
        // The toolbar's navigation icon is an ImageButton child, so clicking every ImageButton
        // taps it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
