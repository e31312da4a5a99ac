/*
 * Robolectric tests that drive DigitsActivity as a player would: tapping grid cells, pressing the
 * refresh button and Back, opening menu items and switching tabs. They then read the shown
 * counters, cell texts, stopwatch and dialogs. Each test starts from a set-up activity that
 * focus() has made visible, and helpers that rebuild the activity call focus() again to reassign
 * activity. The main looper is idled before the grid is read, so pending layout and posted work
 * run first. Saved-game files and preferences serve both to check saving and to seed a board to
 * resume.
 */
package com.ellaza.digitsplus.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.digitsplus.R;
import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.model.Cell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DigitsActivityTest {

    private ActivityController<DigitsActivity> controller;
    private DigitsActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(DigitsActivity.class).setup();
        focus();
    }

    private void focus() {
        // The controller returns a new instance after recreate or a rebuild, so activity is
        // fetched again here rather than kept from launch.
        activity = controller.get();
        // Robolectric neither focuses nor shows the window; a phone does both, which sizes the grid
        // and lets the stopwatch tick.
        activity.onWindowFocusChanged(true);
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        idle();
    }

    private void idle() {
        // Runs the work posted to the main looper, so the grid has laid out its children before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gridViewMain);
    }

    private TextView cell(int position) {
        idle();
        // GridView holds children only for visible rows, so the board position is made relative to
        // the first visible one; a cell scrolled out of view gives null.
        return (TextView) grid().getChildAt(position - grid().getFirstVisiblePosition());
    }

    private void tap(int... positions) {
        for (int position : positions) {
            cell(position).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertCounters(int digits, int score) {
        assertEquals("Digits: " + digits, text(R.id.score));
        assertEquals("Score: " + score, text(R.id.digits));
    }

    private String clockAfter(int seconds) {
        // The extra half second lets the tick for the last whole second run: 3 seconds idles for
        // 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
        return text(R.id.chron);
    }

    /** Saves a board the way the activity does and relaunches it, which resumes that board. */
    private void resumeBoard(int... values) throws Exception {
        ArrayList<Cell> board = new ArrayList<Cell>();
        for (int value : values) {
            board.add(new Cell(Consts.UNCHECKED, value));
        }
        // The board is written as one serialized list and the counter goes in the activity's
        // preferences, so the recreated activity finds a saved game.
        ObjectOutputStream out = new ObjectOutputStream(
                activity.openFileOutput(Consts.FILENAME, Context.MODE_PRIVATE));
        out.writeObject(board);
        out.close();
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putInt(Consts.DIGITS_COUNTER, values.length).commit();
        controller.recreate();
        focus();
    }

    @Test
    public void startShowsClassicBoard() {
        assertCounters(27, 0);
        // CONST_ARRAY holds the classic starting digits, shown in order from cell 0.
        for (int i = 0; i < Consts.CONST_ARRAY.length; i++) {
            assertEquals(String.valueOf(Consts.CONST_ARRAY[i]), cell(i).getText().toString());
        }
        // Three theme tabs, with the first one selected.
        assertEquals(3, activity.getSupportActionBar().getTabCount());
        assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void crossingPairsFollowsTheRules() {
        tap(10, 19);    // a column: 1 and 1
        tap(9, 11);     // a row, across crossed 10: 1 and 1
        tap(8, 17);     // a column: 9 and 1
        tap(7, 12);     // neighbouring rows, across crossed 8 to 11: 8 and 2
        // Four pairs cross eight cells: 27 - 8 = 19 digits left, and 2 points per pair gives 8.
        assertCounters(19, 8);
        // A crossed cell shows no digit and takes no taps.
        assertEquals("", cell(12).getText().toString());
        assertFalse(cell(12).isClickable());

        tap(13, 15);    // 1 and 1 with an uncrossed 3 between
        tap(0, 1);      // 1 and 2 do not match
        tap(0, 20);     // no row or column relation
        tap(13, 13);    // the same cell twice
        // None of these four taps is a legal move, so the counters stay and the selection is
        // cleared to -1.
        assertCounters(19, 8);
        assertEquals(-1, activity.getSelectedCell());
        assertEquals("1", cell(13).getText().toString());
    }

    @Test
    public void refreshAppendsUncrossedDigitsUntilTheLimit() {
        Button refresh = (Button) activity.findViewById(R.id.button_plus);
        // Crossing 0 and 9 leaves 25 uncrossed, so one refresh makes 50.
        tap(0, 9);
        refresh.performClick();
        assertCounters(50, 2);
        assertEquals("2", cell(27).getText().toString());

        // Each refresh doubles the uncrossed count: 50, 100, 200, 400, 800, 1600. At 1600 there
        // are more than the 1500 uncrossed cells a refresh may copy, so the button turns inactive
        // and a toast says so.
        for (int i = 0; i < 5; i++) {
            refresh.performClick();
        }
        assertCounters(1600, 2);
        assertFalse(refresh.isClickable());
        assertEquals(activity.getResources().getColor(R.color.inactive_dark_light),
                refresh.getCurrentTextColor());
        assertEquals(activity.getString(R.string.limit_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backUndoesTheLastMoveWithTheRowItRemoved() {
        // Back with no move made changes nothing.
        activity.onBackPressed();
        assertCounters(27, 0);

        // Three pairs cross six cells, leaving 21. The refresh copies those 21 to cells 27 to 47,
        // for 42 digits.
        tap(8, 17, 10, 19, 9, 11);
        activity.findViewById(R.id.button_plus).performClick();
        // The copies of row 4 are 1 3 1 4 5 6 1 7 1; crossing them from the middle out removes it.
        tap(31, 40, 39, 41, 38, 42, 37, 43, 36, 44);
        // Five more pairs cross ten cells: 42 - 10 = 32 digits and 6 + 10 = 16 points. With row 4
        // gone, the next row's 8 moves up to cell 36.
        assertCounters(32, 16);
        assertEquals("8", cell(36).getText().toString());

        // Undoing the last pair, 36 and 44, uncrosses it and reinserts the removed row. So 36
        // shows 1 again, 37 stays crossed and the 8 returns to cell 45.
        activity.onBackPressed();
        assertCounters(34, 14);
        assertEquals("1", cell(36).getText().toString());
        assertEquals("", cell(37).getText().toString());
        assertEquals("8", cell(45).getText().toString());
    }

    @Test
    public void stopwatchStartsOnTheFirstTap() {
        // The clock stays at zero until a cell is tapped; a single tap starts it.
        assertEquals("00:00", clockAfter(3));
        tap(4);
        assertEquals("00:03", clockAfter(3));
    }

    @Test
    public void crossingTheLastDigitsWins() throws Exception {
        // 3 and 7 sum to 10, so crossing them empties the board.
        resumeBoard(3, 7);
        tap(0, 1);
        assertCounters(0, 2);
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        String time = text(R.id.chron);
        // After a win the stopwatch no longer advances.
        assertEquals(time, clockAfter(5));
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        // Exiting and relaunching shows the same time and the win dialog again, so the latest
        // dialog is looked up anew.
        relaunch(new Intent(activity, DigitsActivity.class));
        assertEquals(time, text(R.id.chron));
        win = ShadowDialog.getLatestDialog();

        // The win button closes the dialog and opens the new-game chooser that holds radioGroup1.
        win.findViewById(R.id.winButton).performClick();
        assertFalse(win.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private Dialog openFromMenu(int menuId) {
        assertTrue(shadowOf(activity).clickMenuItem(menuId));
        // Each menu item used here opens a dialog, read back as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void newGameDealsClassicOrRandomBoard() {
        tap(0, 9);
        activity.findViewById(R.id.button_plus).performClick();
        // Pausing is enough to write the saved board file.
        controller.pause().resume();
        assertTrue(activity.getFileStreamPath(Consts.FILENAME).exists());

        Dialog dialog = openFromMenu(R.id.menu_new_game);
        // The new-game chooser can't be dismissed without a choice, and choosing closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.randomRadioButton).performClick();
        assertFalse(dialog.isShowing());
        assertCounters(27, 0);
        boolean classic = true;
        for (int i = 0; i < 27; i++) {
            int digit = Integer.parseInt(cell(i).getText().toString());
            assertTrue(digit >= 1 && digit <= 9);
            classic &= digit == Consts.CONST_ARRAY[i];
        }
        // A random deal keeps every digit in 1 to 9 but differs from the classic board somewhere.
        assertFalse(classic);
        // A new game also clears the undo history and both saved files, so Back changes nothing
        // and no appended cell 27 comes back.
        activity.onBackPressed();
        assertCounters(27, 0);
        assertEquals("", cell(27).getText().toString());
        assertFalse(activity.getFileStreamPath(Consts.FILENAME).exists());
        assertFalse(activity.getFileStreamPath(Consts.STACK_NAME).exists());

        openFromMenu(R.id.menu_new_game).findViewById(R.id.classicRadioButton).performClick();
        for (int i = 0; i < 27; i++) {
            assertEquals(String.valueOf(Consts.CONST_ARRAY[i]), cell(i).getText().toString());
        }
    }

    @Test
    public void helpExplainsTheRules() {
        // Each rule phrase must appear in exactly one view of the help dialog.
        View help = openFromMenu(R.id.menu_help).getWindow().getDecorView();
        for (String rule : new String[] {"equal or add up to 10", "same row", "same column",
                "neighbouring rows", "only crossed cells between", "nine cells", "Back"}) {
            ArrayList<View> found = new ArrayList<View>();
            help.findViewsWithText(found, rule, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(rule, 1, found.size());
        }
    }

    @Test
    public void exitSavesTheGameAndFinishes() {
        tap(0, 9);
        // Exit writes both the board and the undo stack before finishing.
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        assertTrue(activity.isFinishing());
        assertTrue(activity.getFileStreamPath(Consts.FILENAME).exists());
        assertTrue(activity.getFileStreamPath(Consts.STACK_NAME).exists());
    }

    private void relaunch(Intent intent) {
        // The old activity goes through pause, stop and destroy first, so its saving runs before
        // the new one reads the files.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(DigitsActivity.class, intent).setup();
        focus();
    }

    private Intent selectTab(int index) {
        // Picking a tab finishes the activity and starts it again with the tab index as the theme
        // extra.
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(index));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(index, next.getIntExtra(ThemeManager.EXTRA_THEME, -1));
        return next;
    }

    private int themeResId() {
        // getThemeResId isn't part of the public SDK, so reflection reaches it.
        return (Integer) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    @Test
    public void tabsRestartInTheirTheme() {
        // Light keeps the dark cell and button resources, so only its style is checked; the yellow
        // theme also swaps drawables.
        relaunch(selectTab(1));
        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(R.style.Theme_Light, themeResId());

        relaunch(selectTab(2));
        assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(R.style.Theme_Yellow, themeResId());
        assertEquals(R.drawable.cell_yellow, shadowOf(cell(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.add_button_yellow,
                shadowOf(activity.findViewById(R.id.button_plus).getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingSavesAndTheNextLaunchResumes() throws Exception {
        // Pausing before any move writes no board file.
        controller.pause();
        assertFalse(activity.getFileStreamPath(Consts.FILENAME).exists());
        controller.resume();

        tap(0, 9);
        activity.findViewById(R.id.button_plus).performClick();
        tap(10, 19);
        // Two pairs and a refresh give 50 - 2 = 48 digits and 4 points, with 5 seconds on the
        // clock.
        clockAfter(5);
        relaunch(new Intent(activity, DigitsActivity.class));
        assertTrue(activity.getFileStreamPath(Consts.STACK_NAME).exists());
        assertCounters(48, 4);
        assertEquals("00:05", text(R.id.chron));
        assertEquals("", cell(19).getText().toString());
        assertEquals("2", cell(27).getText().toString());

        // The undo stack was restored too, so Back reverts the last pair made before the relaunch.
        activity.onBackPressed();
        assertCounters(50, 2);
        assertEquals("1", cell(19).getText().toString());

        // A board file that cannot be read deals a new board.
        controller.pause().stop().destroy();
        File board = activity.getFileStreamPath(Consts.FILENAME);
        byte[] saved = Files.readAllBytes(board.toPath());
        // Cutting the file in half leaves a stream that fails to deserialize, and the activity
        // falls back to the classic board.
        Files.write(board.toPath(), Arrays.copyOf(saved, saved.length / 2));
        controller = Robolectric.buildActivity(DigitsActivity.class).setup();
        focus();
        assertCounters(27, 0);
        assertEquals("1", cell(0).getText().toString());
    }
}
