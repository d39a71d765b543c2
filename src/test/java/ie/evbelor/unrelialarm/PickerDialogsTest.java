/*
 * Drives the two picker dialogs inside a running AlarmsActivity. For the weekday picker it checks
 * reset, cancel, confirm and state restore; for the target picker it checks ordering, the test
 * button and the stored pick. Each step presses a real dialog button and then runs the main
 * looper. Results come back through the callback each dialog is given, collected here in a list.
 */
package ie.evbelor.unrelialarm;

import static ie.evbelor.unrelialarm.Fixtures.app;
import static ie.evbelor.unrelialarm.Fixtures.findView;
import static ie.evbelor.unrelialarm.Fixtures.idle;
import static ie.evbelor.unrelialarm.Fixtures.tapDay;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ie.evbelor.unrelialarm.view.AlarmsActivity;
import ie.evbelor.unrelialarm.view.TargetPickerDialog;
import ie.evbelor.unrelialarm.view.WeekHeptagonView;
import ie.evbelor.unrelialarm.view.WeekdayPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own fully set-up activity to
     * host the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(AlarmsActivity.class).setup().get();

    private static <T extends AlertDialog> T show(T dialog) {
        dialog.show();
        idle();
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void weekdayPickerResetsToItsOpeningDaysAndKeepsItsSelectionAcrossRecreation() {
        List<int[]> picked = new ArrayList<>();
        WeekdayPickerDialog dialog = show(new WeekdayPickerDialog(activity, 0, picked::add, new int[]{2}));
        WeekHeptagonView weekView = findView(dialog.getWindow().getDecorView(), WeekHeptagonView.class);
        // The dialog opened with Tuesday (2) chosen; tapping Thursday (4) and Sunday (0) gives the
        // sorted selection 0, 2, 4.
        tapDay(weekView, 4);
        tapDay(weekView, 0);
        assertArrayEquals(new int[]{0, 2, 4}, weekView.getSelectedDays());
        // The state is saved before the reset, so the restore below brings back all three days.
        Bundle state = dialog.onSaveInstanceState();

        // The neutral button puts back the opening days and keeps the dialog open; the negative
        // one closes it without calling back.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(dialog.isShowing());
        assertArrayEquals(new int[]{2}, weekView.getSelectedDays());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(picked.isEmpty());

        // A new dialog with the same opening days, given the saved state, confirms all three days
        // in a single callback.
        WeekdayPickerDialog recreated = show(new WeekdayPickerDialog(activity, 0, picked::add, new int[]{2}));
        recreated.onRestoreInstanceState(state);
        press(recreated, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, picked.size());
        assertArrayEquals(new int[]{0, 2, 4}, picked.get(0));
    }

    /**
     * Every broadcast sent through the application so far, oldest first.
     */
    private static List<Intent> broadcasts() {
        return shadowOf((android.app.Application) app()).getBroadcastIntents();
    }

    private static String packageOf(ResolveInfo info) {
        return info.activityInfo.packageName;
    }

    @Test
    public void targetPickerListsRecentFirstTestsAndStoresThePick() {
        Fixtures.installPlayer("com.example.alpha", "Alpha");
        Fixtures.installPlayer("com.example.beta", "Beta");
        // A stored value under the beta app's package-and-receiver key marks it as used before, so
        // it is listed first though installed second.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("com.example.beta-com.example.beta.MediaButtonReceiver", 500).apply();
        List<ResolveInfo> picked = new ArrayList<>();
        TargetPickerDialog dialog = show(new TargetPickerDialog(activity, 0, picked::add));
        ListView targets = findView(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals("com.example.beta", packageOf((ResolveInfo) targets.getItemAtPosition(0)));

        // Confirming before any row is chosen leaves the dialog open.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        // Row 1 is alpha because beta is listed first; the test button then sends to alpha's
        // receiver as the latest broadcast.
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.MediaButtonReceiver"),
                broadcasts().get(broadcasts().size() - 1).getComponent());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("com.example.alpha", packageOf(picked.get(0)));
        // Confirming recorded alpha as the pick, so a new dialog lists it first.
        ListView reopened = findView(show(new TargetPickerDialog(activity, 0, picked::add)).getWindow().getDecorView(), ListView.class);
        assertEquals("com.example.alpha", packageOf((ResolveInfo) reopened.getItemAtPosition(0)));
    }

    @Test
    public void testingAPlayerThatIsNotRunningLeavesTheScreenFreeAndPlaysAfterItStarts() throws InterruptedException {
        Fixtures.installPlayer();
        // Clearing the running processes makes the installed player count as stopped.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        TargetPickerDialog dialog = show(new TargetPickerDialog(activity, 0, picked -> { }));
        ListView targets = findView(dialog.getWindow().getDecorView(), ListView.class);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(broadcasts().isEmpty());

        // The loop waits on wall-clock time and never idles the looper, so the two broadcasts must
        // come from work that runs on its own. After 10 s of 100 ms sleeps it gives up, and the
        // count check then fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (broadcasts().size() < 2
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        for (Intent intent : broadcasts()) {
            assertEquals(Fixtures.PLAYER, intent.getComponent());
        }
        assertEquals(2, broadcasts().size());
    }
}
