/*
 * Runs a nine-column digit grid game: it builds a 27-cell board, passes the player's pairs of cell
 * clicks to DigitsLogic, redraws the grid and score after each move, and keeps a stopwatch
 * running. The board and the undo stack are serialized to private files, and the timer, counters
 * and scroll position go to activity preferences on pause or exit, so onCreate can resume a saved
 * game instead of dealing a new one. mAwaitingFirstMove is true only between dealing a board and
 * the first click, and that click starts the stopwatch. The action bar tabs switch the theme by
 * restarting the activity, after saving any game in progress.
 */
package com.ellaza.digitsplus.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.ellaza.digitsplus.R;
import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.controller.DigitsLogic;
import com.ellaza.digitsplus.model.Cell;
import com.ellaza.digitsplus.widgets.DigitsAdapter;
import com.ellaza.digitsplus.widgets.DigitsTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

public class DigitsActivity extends SherlockActivity implements ActionBar.TabListener {

    private GridView mGridView;
    private Chronometer mChronometer;
    private DigitsLogic mDigitsLogic;
    private DigitsAdapter mDigitsAdapter;
    private ArrayList<Cell> mMainCollection;
    /**
     * Grid positions the player has picked in the current move, in click order; holds at most two,
     * since every two-click outcome clears it.
     */
    private ArrayList<Integer> mClickedCells = new ArrayList<Integer>();
    private Typeface mFontBold, mFontNormal;
    private Display mDisplay;
    /**
     * Side of one grid cell in pixels, one ninth of the display width, so nine columns fill the
     * screen.
     */
    private int mWidthHeight;
    /**
     * Number of cells that fit in the measured grid area, passed to the adapter as its dimensions.
     */
    private int mGridCapacity;
    /**
     * True only between dealing a new board and the first click; onStartGame flips it to false and
     * starts the clock, so "!mAwaitingFirstMove" means play is under way.
     */
    private boolean mAwaitingFirstMove = false;
    private File mFileDigits, mFileStack;
    private Button mRefreshButton;
    private Dialog winDialog;
    private Dialog helpDialog;
    private RadioGroup mRadioGroup;
    private RadioButton mClassicGame, mRandomGame;
    private Dialog newGameDialog;
    /**
     * Chronometer base minus the current time, so normally zero or negative; for example base 1000
     * and now 61000 stores -60000 for a minute of play.
     */
    private long mElapsedTime;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.onActivityCreateSetTheme(this);
        mDisplay = getWindowManager().getDefaultDisplay();
        // For example a 720-pixel-wide display gives 80-pixel cells.
        mWidthHeight = mDisplay.getWidth() / Consts.NUM_COLUMNS;
        setContentView(R.layout.main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFontBold = Typeface.createFromAsset(this.getBaseContext()
                .getAssets(), Consts.CONFIG_FONT_SEGOE_BOLD);
        mFontNormal = Typeface.createFromAsset(this.getBaseContext()
                .getAssets(), Consts.CONFIG_FONT_SEGOE);
        mChronometer = (Chronometer) findViewById(R.id.chron);
        mChronometer.setTypeface(mFontNormal);
        mRefreshButton = (Button) findViewById(R.id.button_plus);
        mRefreshButton.setTypeface(mFontBold);
        mRefreshButton.setWidth(mWidthHeight * Consts.BUTTON_SIZE_3);
        getSupportActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_TABS);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        createTabs();

        mGridView = (GridView) findViewById(R.id.gridViewMain);
        mGridView.setNumColumns(Consts.NUM_COLUMNS);

        mMainCollection = new ArrayList<Cell>();
        EasyTracker.getInstance().setContext(this);

        // A null result means no saved board file can be read, so a fresh classic board is dealt;
        // otherwise the saved game and its undo stack are restored.
        if (loadMainCollection() != null) {

            continueGame();

        } else {

            generateNewGame();
            setAdapterAndLogic();
            gameScore();
        }
    }

    /**
     * Each tab's tag is set only after setSelectedNavigationItem, so the selection made here
     * reaches onTabSelected with a null tag and does not restart the activity; only later user
     * selections carry the 0, 1 or 2 theme index.
     */
    private void createTabs() {
        ActionBar.Tab darkTab = getSupportActionBar().newTab();
        ActionBar.Tab lightTab = getSupportActionBar().newTab();
        ActionBar.Tab colorTab = getSupportActionBar().newTab();

        darkTab.setText(R.string.dark_tab);
        lightTab.setText(R.string.light_tab);
        colorTab.setText(R.string.color_tab);

        darkTab.setTabListener(this);
        lightTab.setTabListener(this);
        colorTab.setTabListener(this);

        getSupportActionBar().addTab(darkTab, false);
        getSupportActionBar().addTab(lightTab, false);
        getSupportActionBar().addTab(colorTab, false);

        getSupportActionBar().setSelectedNavigationItem(
                ThemeManager.extractTheme(this));
        darkTab.setTag(Consts.DARK);
        lightTab.setTag(Consts.LIGHT);
        colorTab.setTag(Consts.COLOR);
    }

    /**
     * Calculate the number of cells that fit into the grid view area
     * mGridCapacity - calculated cell count
     */

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        final int gridArea = mGridView.getMeasuredWidth()
                * mGridView.getMeasuredHeight();
        // Integer division gives whole cells; a 720 by 900 grid with 80-pixel cells gives 648000 /
        // 6400 = 101. onResume and startPlay also call this directly so a new or finished board is
        // resized without waiting for a focus change.
        mGridCapacity = gridArea / (mWidthHeight * mWidthHeight);
        mDigitsAdapter.setDimensions(mGridCapacity);
        mGridView.setFocusable(false);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Click on back button - undo game to previous step.
     */

    @Override
    public void onBackPressed() {
        // Back undoes one move instead of leaving the activity; gameScore then redraws the grid
        // and counters.
        mDigitsLogic.undo();
        gameScore();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_new_game:
                newGame();
                handled = true;
                break;

            case R.id.menu_help:
                showDialog(Consts.HELP);
                handled = true;
                break;

            case R.id.menu_exit:
                exitGame();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {

            // Matches on string resource ids rather than the menu ids handled in
            // onOptionsItemSelected, so both kinds of menu item reach the same actions.
            case R.string.new_game:
                newGame();
                handled = true;
                break;

            case R.string.exit:
                exitGame();
                handled = true;
                break;

            case R.string.help:
                showDialog(Consts.HELP);
                handled = true;
                break;

            default:
                handled = super.onMenuItemSelected(featureId, item);
                break;
        }
        return handled;
    }

    @Override
    public void onTabSelected(final ActionBar.Tab tab,
            final FragmentTransaction ft) {
        if (tab.getTag() != null) {
            // exitGame saves any game in progress and finishes this instance before the same
            // intent is started again with the chosen tag index as the THEME extra.
            exitGame();
            startActivity(getIntent().putExtra(ThemeManager.EXTRA_THEME,
                    ((Integer) tab.getTag()).intValue()));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    @Override
    public void onTabUnselected(final ActionBar.Tab tab,
            final FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(final ActionBar.Tab tab,
            final FragmentTransaction ft) {
    }

    @Override
    protected void onResume() {
        // A game in progress has its clock resumed: adding the stored negative offset puts the
        // base in the past, so the display continues from the paused time.
        if (!mAwaitingFirstMove & mDigitsLogic.getDigitsCounter() != 0) {

            mChronometer.setBase(SystemClock.elapsedRealtime()
                    + getElapsedTime());
            mChronometer.start();

        } else if (mDigitsLogic.getDigitsCounter() == 0) {

            // A finished game, with no digits left, gets its grid resized and shows its final
            // time, frozen.
            onWindowFocusChanged(true);
            mChronometer.setBase(SystemClock.elapsedRealtime()
                    + getElapsedTime());
            mChronometer.stop();

        }

        gameScore();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only a game that has been started and not yet won is saved, so a won or untouched board
        // leaves the saved files as they are.
        if (!mAwaitingFirstMove & mDigitsLogic.getDigitsCounter() != 0) {

            setElapsedTime();
            mChronometer.stop();
            saveGame();

        }
        super.onPause();
    }

    /**
     * Start new classic game.
     */

    private void generateNewGame() {
        // Each value becomes a cell added at index i, which expects mMainCollection to be empty
        // first.
        for (int i = 0; i < Consts.CONST_ARRAY.length; i++) {
            mMainCollection.add(i, new Cell(Consts.UNCHECKED,
                    Consts.CONST_ARRAY[i]));
        }
        // Marks the board as dealt but not yet played, so the clock starts only on the first
        // click.
        this.mAwaitingFirstMove = true;
    }

    /**
     * Start new game with random digits.
     */

    private void generateRandomGame() {
        Random random = new Random();
        int cell;
        for (int i = 0; i < Consts.CONST_ARRAY.length; i++) {
            // nextInt(9) yields 0 to 8, so each random digit is in the range 1 to 9.
            cell = random.nextInt(9) + 1;
            mMainCollection.add(i, new Cell(Consts.UNCHECKED, cell));
        }
        this.mAwaitingFirstMove = true;
    }

    private void continueGame() {
        // The logic object must exist before loadUndoCollection hands it the restored stack.
        setAdapterAndLogic();
        loadUndoCollection();
        // During onCreate the grid is not yet measured, so mGridCapacity still holds its initial
        // value here; onWindowFocusChanged sets the real count later.
        mDigitsAdapter.setDimensions(mGridCapacity);

        mSharedPreferences = getPreferences(MODE_PRIVATE);

        mElapsedTime = mSharedPreferences.getLong(Consts.STOPWATCH,
                mElapsedTime);
        mDigitsLogic.setDigitsScore(mSharedPreferences.getInt(
                Consts.DIGITS_SCORE, mDigitsLogic.getDigitsScore()));
        mDigitsLogic.setDigitsCounter(mSharedPreferences.getInt(
                Consts.DIGITS_COUNTER, mDigitsLogic.getDigitsCounter()));
        // The keys read here must match the ones written in saveGame; missing keys fall back to
        // the current values.
        mGridView.setSelection(mSharedPreferences.getInt(Consts.SCROLL_POSITION,
                mGridCapacity));
    }

    private void setAdapterAndLogic() {
        // The logic and the adapter share the same list, so changes made by DigitsLogic show after
        // notifyDataSetChanged.
        mDigitsLogic = new DigitsLogic(mMainCollection);
        mDigitsAdapter = new DigitsAdapter(this, mMainCollection, mFontBold);
        mGridView.setAdapter(mDigitsAdapter);
        mRefreshButton.setClickable(true);
    }

    /**
     * Click on the refresh button.
     */

    public void refreshDigitsClick(final View v) {
        // A refresh also counts as the first move of a new board and starts the clock.
        onStartGame();
        mClickedCells.clear();
        boolean refreshed = mDigitsLogic.refreshDigits();
        // The grid is redrawn only when the board is non-empty and refreshDigits reports a change.
        if ((mMainCollection.size() > 0 & refreshed))
            gameScore();
        // Refresh is disabled once the digit count passes 1500 (1501 * 2 = 3002 > 3000), once
        // digits plus score exceed 13500, or when the count is exactly 3000.
        if ((mDigitsLogic.getDigitsCounter() * 2) > Consts.MAX_COUNTER_OF_DIGITS
                || (mDigitsLogic.getDigitsCounter() + mDigitsLogic
                        .getDigitsScore()) > Consts.MAX_ARRAY_SIZE
                || mDigitsLogic.getDigitsCounter() == Consts.MAX_COUNTER_OF_DIGITS) {
            setInactiveRefreshButton();
            Toast.makeText(this, R.string.limit_off, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Disable refresh button if no refresh available.
     */

    private void setInactiveRefreshButton() {
        // Clicks are turned off and the button is redrawn with the current theme's inactive
        // background, icon and text color.
        mRefreshButton.setClickable(false);
        mRefreshButton.setBackgroundResource(ThemeManager
                .getInactiveButton(this));
        mRefreshButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(
                        ThemeManager.getAddImageInactive(this)), null, null,
                null);
        mRefreshButton.setTextColor(getResources().getColor(
                ThemeManager.getTextColorButtonInactive(this)));
    }

    /**
     * Restore refresh button if refresh is available.
     */

    private void setActiveRefreshButton() {
        // Mirrors setInactiveRefreshButton with the theme's active resources.
        mRefreshButton.setClickable(true);
        mRefreshButton.setBackgroundResource(ThemeManager.getActiveButton(this));
        mRefreshButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(
                        ThemeManager.getAddImageActive(this)), null, null, null);
        mRefreshButton.setTextColor(getResources().getColor(
                ThemeManager.getTextColorButtonActive(this)));
    }

    /**
     * Return clicked cell position on DigitsAdapter
     * 
     * @return 0 based position of the cell, or -1 if no cell is selected
     */
    
    public int getSelectedCell() {
        return mClickedCells.isEmpty() ? -1 : mClickedCells.get(0);
    }

    /**
     * Method for clicking on the cells.
     * 
     * @param v
     *            The View of the current cell
     */

    public void itemClick(final View v) {
        // Any click on a fresh board starts the clock before the move is handled.
        onStartGame();
        if (mClickedCells.size() > 2) {
            mClickedCells.clear();
        }
        final DigitsTextView it = (DigitsTextView) v;
        mClickedCells.add(Integer.valueOf(it.getPosition()));
        // On the first pick the grid is only redrawn; nothing is checked until a second cell is
        // picked.
        if (mClickedCells.size() == 1) {
            mDigitsAdapter.notifyDataSetChanged();
        } else
            // Check mode: 1 - same row, 2 - same column, 3 - neighbouring rows
            if (mClickedCells.size() == 2) {
                // Picking the same cell twice clears the selection without a move; this also
                // covers the only pair that is both horizontal and vertical.
                if (isTheSame()) {
                    reloadView();
                } else if (isOnHorizontal() & !isOnVertical()) {
                    mDigitsLogic.checkCells(mClickedCells.get(0),
                            mClickedCells.get(1), Consts.HORIZONTAL);
                    reloadView();
                } else if (isOnVertical() & !isOnHorizontal()) {
                    mDigitsLogic.checkCells(mClickedCells.get(0),
                            mClickedCells.get(1), Consts.VERTICAL);
                    reloadView();
                } else if (isOnParallel()) {
                    mDigitsLogic.checkCells(mClickedCells.get(0),
                            mClickedCells.get(1), Consts.PARALLEL);
                    reloadView();
                } else {
                    // Two cells with no row or column relation simply drop the selection.
                    mClickedCells.clear();
                    mDigitsAdapter.notifyDataSetChanged();
                }
            } else {
                mClickedCells.clear();
                mDigitsAdapter.notifyDataSetChanged();
            }
    }

    private void reloadView() {
        // Clears the picks before gameScore redraws, so the next click starts a new pair.
        mClickedCells.clear();
        gameScore();
    }

    private boolean isTheSame() {
        return mClickedCells.get(0).intValue() == mClickedCells
                .get(1).intValue();
    }

    private boolean isOnHorizontal() {
        // Integer division by 9 gives the row of a grid position.
        return mClickedCells.get(0) / Consts.NUM_COLUMNS == mClickedCells
                .get(1) / Consts.NUM_COLUMNS;
    }

    private boolean isOnVertical() {
        // Remainder by 9 gives the column of a grid position.
        return mClickedCells.get(0) % Consts.NUM_COLUMNS == mClickedCells
                .get(1) % Consts.NUM_COLUMNS;
    }

    private boolean isOnParallel() {
        // True when the two cells lie in consecutive rows, in either click order; the row test
        // alone decides, so columns can differ.
        return mClickedCells.get(0) / Consts.NUM_COLUMNS == (mClickedCells
                .get(1) + Consts.NUM_COLUMNS) / Consts.NUM_COLUMNS
                || mClickedCells.get(1) / Consts.NUM_COLUMNS == (mClickedCells
                        .get(0) + Consts.NUM_COLUMNS) / Consts.NUM_COLUMNS;
    }

    public void saveGame() {

        mSharedPreferences = getPreferences(MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        // Stores the negative elapsed offset that onResume adds back to the current time.
        mEditor.putLong(Consts.STOPWATCH, getElapsedTime());
        mEditor.commit();

        mEditor.putInt(Consts.DIGITS_SCORE, mDigitsLogic.getDigitsScore());
        mEditor.commit();

        mEditor.putInt(Consts.DIGITS_COUNTER, mDigitsLogic.getDigitsCounter());
        mEditor.commit();

        // The first visible position is restored later through setSelection in continueGame.
        mEditor.putInt(Consts.SCROLL_POSITION, mGridView.getFirstVisiblePosition());
        mEditor.commit();

        saveMainCollection();
        saveUndoCollection();
    }

    private void saveMainCollection() {
        mFileDigits = getFileStreamPath(Consts.FILENAME);
        try {
            // The board is written with Java serialization to digits.ini in private storage, so
            // Cell must be serializable; any failure is printed and otherwise ignored.
            if (mFileDigits.exists() || mFileDigits.createNewFile()) {
                FileOutputStream mFileOutputStream = openFileOutput(
                        Consts.FILENAME, MODE_PRIVATE);
                ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(
                        mFileOutputStream);
                mObjectOutputStream.writeObject(mMainCollection);
                mFileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUndoCollection() {
        mFileStack = getFileStreamPath(Consts.STACK_NAME);
        try {
            if (mFileStack.exists() || mFileStack.createNewFile()) {
                FileOutputStream mFileOutputStreamStack = openFileOutput(
                        Consts.STACK_NAME, MODE_PRIVATE);
                ObjectOutputStream mObjectOutputStreamStack = new ObjectOutputStream(
                        mFileOutputStreamStack);
                // Persists the undo history from DigitsLogic so that back presses still work after
                // a restart.
                mObjectOutputStreamStack.writeObject(mDigitsLogic.getStack());
                mFileOutputStreamStack.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Cell> loadMainCollection() {
        mFileDigits = getFileStreamPath(Consts.FILENAME);
        try {
            if (!mFileDigits.exists()) {
                // Null, here or for a file that cannot be read, tells onCreate that there is no saved
                // game; otherwise the field is replaced by the deserialized list and that list is
                // returned.
                return null;
            }
            FileInputStream mFileInputStream = openFileInput(Consts.FILENAME);
            ObjectInputStream mObjectInputStream = new ObjectInputStream(
                    mFileInputStream);
            mMainCollection = (ArrayList<Cell>) mObjectInputStream
                    .readObject();
            mFileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mMainCollection;
    }

    @SuppressWarnings("unchecked")
    public void loadUndoCollection() {
        mFileStack = getFileStreamPath(Consts.STACK_NAME);
        try {
            // Requires mDigitsLogic to be set already; with no stack file the logic keeps the
            // stack it was built with.
            if (mFileStack.exists()) {
                FileInputStream mFileInputStreamStack = openFileInput(Consts.STACK_NAME);
                ObjectInputStream mObjectInputStreamStack = new ObjectInputStream(
                        mFileInputStreamStack);
                mDigitsLogic.setStack((Stack) mObjectInputStreamStack
                        .readObject());
                mFileInputStreamStack.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes both save files and empties the undo stack, the selection and the board, then resets
     * and stops the clock, so the listeners can deal a new board into the empty list.
     */
    private void gameOver() {
        mFileDigits = getFileStreamPath(Consts.FILENAME);
        mFileStack = getFileStreamPath(Consts.STACK_NAME);
        try {
            mFileDigits.getCanonicalFile().delete();
            mFileStack.getCanonicalFile().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDigitsLogic.getStack().clear();
        mDigitsLogic.getMainCollection().clear();
        mClickedCells.clear();
        mMainCollection.clear();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
    }

    /**
     * Show the new game dialog.
     */

    public void newGame() {
        // The dialog is built once by onCreateDialog, which also sets mRadioGroup; clearing the
        // check means neither option appears chosen when it is shown again.
        showDialog(Consts.NEW_GAME);
        mRadioGroup.clearCheck();
    }

    private void startPlay() {
        mDigitsLogic.setMainCollection(mMainCollection);
        // 27 matches the number of cells just dealt, and the score restarts at zero.
        mDigitsLogic.setDigitsCounter(Consts.START_DIGITS_COUNT);
        mDigitsLogic.setDigitsScore(Consts.START_DIGITS_SCORE);
        // Recomputes the visible cell count for the new board before the dialog closes and the
        // grid is redrawn.
        onWindowFocusChanged(true);
        newGameDialog.dismiss();
        gameScore();
    }

    public void exitGame() {
        // Only a started game is saved before the activity finishes, and a won one keeps the final
        // time that gameScore recorded; save errors are printed and do not stop the exit.
        if (!mAwaitingFirstMove) {
            if (mDigitsLogic.getDigitsCounter() != 0) {
                setElapsedTime();
            }
            mChronometer.stop();
            try {
                saveGame();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private void gameScore() {
        // Whichever way the first test goes, the adapter ends up with mGridCapacity as its
        // dimensions before the redraw.
        if (mMainCollection.size() < mDigitsAdapter.getDimensions()) {
            mDigitsAdapter.setDimensions(mGridCapacity);
        }
        mDigitsAdapter.setDimensions(mGridCapacity);
        mDigitsAdapter.notifyDataSetChanged();
        // Refresh is offered while the digit count is at most 1500, matching the limit in
        // refreshDigitsClick.
        if ((mDigitsLogic.getDigitsCounter() * 2) <= Consts.MAX_COUNTER_OF_DIGITS) {
            setActiveRefreshButton();
        } else {
            setInactiveRefreshButton();
        }
        // The view with id score shows the digit count and the view with id digits shows the
        // score.
        final TextView counterText = (TextView) findViewById(R.id.score);
        counterText.setText("Digits: "
                + Integer.toString(mDigitsLogic.getDigitsCounter()));
        final TextView scoreText = (TextView) findViewById(R.id.digits);
        scoreText.setText("Score: "
                + Integer.toString(mDigitsLogic.getDigitsScore()));
        // No digits left means the game is won: refresh is blocked, the win dialog is shown, the
        // final time is kept and the undo history and selection are cleared so undo cannot bring
        // back a move.
        if (mDigitsLogic.getDigitsCounter() == 0) {
            mRefreshButton.setClickable(false);
            showDialog(Consts.WIN);
            setElapsedTime();
            mChronometer.stop();
            mDigitsLogic.getStack().clear();
            mClickedCells.clear();
        }
    }

    /**
     * Creates the win (1), help (2) and new game (3) dialogs.
     */

    @Override
    protected Dialog onCreateDialog(final int id) {

        Dialog dialog;
        // Ids 1, 2 and 3 are the win, help and new-game dialogs used by gameScore, the menu
        // handlers and newGame.
        switch (id) {
            case Consts.WIN:
                winDialog = new Dialog(this);
                winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The win dialog cannot be cancelled, so its button is the only way out, and that
                // button leads to the new-game dialog.
                winDialog.setCancelable(false);
                winDialog.setContentView(R.layout.win);
                ((TextView) winDialog.findViewById(R.id.winText)).setTypeface(
                        null, Typeface.BOLD);
                Button winDialogButton = (Button) winDialog
                        .findViewById(R.id.winButton);
                winDialogButton.setOnClickListener(winButtonListener);
                winDialogButton.setWidth(mWidthHeight * Consts.BUTTON_SIZE);
                dialog = winDialog;
                break;

            case Consts.HELP:
                helpDialog = new Dialog(this);
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.help);
                dialog = helpDialog;
                break;

            case Consts.NEW_GAME:
                newGameDialog = new Dialog(this);
                newGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancellable, so the player must pick classic or random; each choice starts
                // play through its listener.
                newGameDialog.setCancelable(false);
                newGameDialog.setContentView(R.layout.new_game);
                mRadioGroup = (RadioGroup) newGameDialog
                        .findViewById(R.id.radioGroup1);
                mClassicGame = (RadioButton) newGameDialog
                        .findViewById(R.id.classicRadioButton);
                mRandomGame = (RadioButton) newGameDialog
                        .findViewById(R.id.randomRadioButton);
                mClassicGame.setOnClickListener(classicGameListener);
                mRandomGame.setOnClickListener(randomGameListener);
                dialog = newGameDialog;
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Closes the win dialog and opens the new-game dialog.
     */
    View.OnClickListener winButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            winDialog.dismiss();
            newGame();
        }

    };

    View.OnClickListener randomGameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The old board and save files are cleared first, because generateRandomGame adds its
            // cells at indices 0 to 26.
            gameOver();
            generateRandomGame();
            startPlay();
        }
    };

    View.OnClickListener classicGameListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same order as the random listener, but deals the fixed CONST_ARRAY digits.
            gameOver();
            generateNewGame();
            startPlay();
        }
    };

    /**
     * Returns matrix cell size
     * 
     * @return int value
     */
    public int getCellSize() {
        // Side of one cell in pixels, the display width divided by nine.
        return mWidthHeight;
    }

    /**
     * Get the elapsed time of the stopwatch
     * 
     * @return long value
     */
    public long getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Store the elapsed time of the stopwatch
     */
    public void setElapsedTime() {
        // Base minus now is negative while the clock runs, so a later base of now plus this value
        // resumes at the same reading.
        mElapsedTime = mChronometer.getBase() - SystemClock.elapsedRealtime();
    }

    /**
     * Returns true only on the first call after a board is dealt, when it also restarts the clock
     * from zero; later calls change nothing.
     */
    private boolean onStartGame() {
        boolean started = false;
        if (mAwaitingFirstMove) {
            mAwaitingFirstMove = false;
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            started = true;
        }
        return started;
    }

    @Override
    protected void onDestroy() {
        // Releases the undo history, selection and board held in memory; the saved files are kept
        // for the next launch.
        mDigitsLogic.getStack().clear();
        mClickedCells.clear();
        mMainCollection.clear();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Reports the activity start to the Google Analytics EasyTracker, paired with activityStop
        // in onStop.
        EasyTracker.getInstance().activityStart(this);
        super.onStart();

    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }
}
