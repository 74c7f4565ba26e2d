/*
 * Checks the ignore list screen. It lists launchable apps in a grid sorted by label, saves the
 * checked package names into the "white_list" preferences when confirmed, and on reopening puts
 * the saved apps first. The apps come from launcher ResolveInfos added to the shadow package
 * manager, and the grid's adapter is filled asynchronously, so open waits for it.
 */
package mivabex.junkfileclean.fileclear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckedTextView;
import android.widget.GridView;

import mivabex.junkfileclean.fileclear.activity.IgnoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A launchable app. */
    private void install(String pkg, String label) {
        // The entry is registered under the MAIN/LAUNCHER intent, and nonLocalizedLabel supplies
        // the label without any resources.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static IgnoreActivity open() throws Exception {
        IgnoreActivity a = Robolectric.buildActivity(IgnoreActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.fh);
        // The adapter is set only after the app list has loaded off the main thread, so cells can
        // be read only once it exists.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return a;
    }

    private static CheckedTextView cell(IgnoreActivity a, int i) {
        GridView grid = a.findViewById(R.id.fh);
        // A null convertView makes the adapter build a new view each time, so every call reflects
        // the adapter's current checked state.
        return (CheckedTextView) grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void checkedAppIsSavedAndComesFirst() throws Exception {
        // Installed in the order C, A, B, but the grid must show them sorted by label.
        install("com.c", "Camera");
        install("com.a", "Alarm");
        install("com.b", "Browser");
        IgnoreActivity a = open();
        assertEquals(3, ((GridView) a.findViewById(R.id.fh)).getAdapter().getCount());
        String[] sorted = {"Alarm", "Browser", "Camera"};
        for (int i = 0; i < 3; i++) {
            assertEquals(sorted[i], cell(a, i).getText().toString());
            assertFalse(cell(a, i).isChecked());
        }
        // Index 2 is Camera after sorting; clicking checks it, and the fj button saves the
        // selection and finishes.
        cell(a, 2).performClick();
        a.findViewById(R.id.fj).performClick();
        // Saved apps are stored by package name, not by label.
        SharedPreferences sp = app.getSharedPreferences("white_list", 0);
        assertEquals(Collections.singleton("com.c"), sp.getStringSet("SELECTED_APP_COMPONENT_SET", null));
        assertTrue(a.isFinishing());

        a = open();
        // After reopening, the saved app comes first and the rest follow in label order.
        assertEquals("Camera", cell(a, 0).getText().toString());
        assertTrue(cell(a, 0).isChecked());
        assertEquals("Alarm", cell(a, 1).getText().toString());
        assertFalse(cell(a, 1).isChecked());

        // Unchecking the only saved app and confirming stores an empty set.
        cell(a, 0).performClick();
        a.findViewById(R.id.fj).performClick();
        assertEquals(Collections.emptySet(), sp.getStringSet("SELECTED_APP_COMPONENT_SET", null));
    }
}
