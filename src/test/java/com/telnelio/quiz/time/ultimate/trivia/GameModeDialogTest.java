/*
 * Drives the dashboard's game-mode dialog as a player would and checks what follows: the intent
 * that starts PlayingActivity, a purchase, or nothing. pickMode opens the dialog, sets the
 * spinner, ticks list rows and presses Play. assertStarted then reads the mode and topic extras
 * off the intent that nextStarted hands back. The free and pro dialogs map the same spinner
 * position to different modes, so each test states the position it picks and the mode it expects.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class GameModeDialogTest extends AppTestBase {

    /** Opens the mode dialog from the dashboard, picks the mode, ticks the rows and presses Play. */
    static View pickMode(DashboardActivity dashboard, int mode, int... rows) {
        click(dashboard.getWindow().getDecorView(), R.id.btn_play);
        View v = dialog(dashboard, "game_mode").getView();
        ((Spinner) v.findViewById(R.id.spinner_gamer_categories)).setSelection(mode);
        // Runs the work the selection posted, so the list shows that mode's rows before any row is
        // read.
        idle();
        ListView list = v.findViewById(R.id.lv_select_cats);
        for (int row : rows) {
            // getChildAt indexes only the rows the ListView has laid out, so each row number must
            // be on screen.
            list.getChildAt(row).findViewById(R.id.cb_row_item).performClick();
        }
        click(v, R.id.btn_restart_game);
        return v;
    }

    static void assertStarted(Intent intent, int mode, String... categories) {
        assertEquals(PlayingActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 makes a missing extra fail against any real mode.
        assertEquals(mode, intent.getIntExtra("game_mode", -1));
        // With no topics given this expects an empty array, not a missing extra, because
        // assertArrayEquals fails when only one side is null.
        assertArrayEquals(categories, intent.getStringArrayExtra("passed_categories"));
    }

    @Test
    public void theFreeDialogStartsTwentyQuestionsTheCheckedTopicAndSixtySeconds() {
        DashboardActivity dashboard = startDashboard();
        pickMode(dashboard, 0);
        assertStarted(nextStarted(dashboard), 0);
        // In the free dialog, position 1 with row 1 ticked starts mode 1 with the single topic
        // Economics.
        pickMode(dashboard, 1, 1);
        assertStarted(nextStarted(dashboard), 1, "Economics");
        pickMode(dashboard, 3);
        assertStarted(nextStarted(dashboard), 3);
    }

    @Test
    public void aProOnlyModeLeadsToThePurchaseOnlyWhenTheStoreIsInstalled() {
        DashboardActivity dashboard = startDashboard();
        recordPurchases(dashboard);
        // Without the store package installed, a pro-only position buys nothing, starts nothing
        // and closes the dialog.
        pickMode(dashboard, 4);
        assertEquals(Collections.emptyList(), purchases);
        assertNull(nextStarted(dashboard));
        assertNull(dialog(dashboard, "game_mode"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering com.android.vending with the shadow package manager is what lets the same
        // kind of pick reach the purchase flow.
        shadowOf(dashboard.getPackageManager()).installPackage(store);
        pickMode(dashboard, 6);
        assertEquals(Arrays.asList("premium"), purchases);
        assertNull(nextStarted(dashboard));
    }

    @Test
    public void theProDialogStartsEveryModeWithItsTopicsOrDifficulty() {
        DashboardActivity dashboard = startDashboard();
        // Set before pickMode opens the dialog, so the pro version of the dialog is the one built.
        DashboardActivity.mIsPremium = true;
        for (int mode : new int[]{0, 3, 4, 5}) {
            pickMode(dashboard, mode);
            assertStarted(nextStarted(dashboard), mode);
        }
        // In the pro dialog, positions 1 and 2 both start mode 2: one ticked row gives one topic,
        // and row 3 at position 2 is expected to give three.
        pickMode(dashboard, 1, 2);
        assertStarted(nextStarted(dashboard), 2, "Brain Teasers");
        pickMode(dashboard, 2, 3);
        assertStarted(nextStarted(dashboard), 2, "Animals", "Art & Literature", "Celebrities");
        pickMode(dashboard, 6, 2);
        Intent difficulty = nextStarted(dashboard);
        assertStarted(difficulty, 6);
        // At position 6, row 2 is the difficulty row expected to send "Hard".
        assertEquals("Hard", difficulty.getStringExtra("difficulty_level"));
    }
}
