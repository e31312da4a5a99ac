/*
 * Shared constants for the game: asset paths and text keys, cell states, move directions and
 * kinds, limits on how many cells the board may hold, and the starting board layout.
 */
package com.ellaza.digitsplus.app;

public interface Consts {

    static final String CONFIG_FONT_SEGOE_BOLD = "fonts/segoescb.ttf";
    static final String CONFIG_FONT_SEGOE = "fonts/segoesc.ttf";
    static final String STACK_NAME = "stack.ini";

    static final String TAG = "Digits";
    static final String DIGITS_COUNTER = "DigitsCounter";
    static final String STOPWATCH = "Stopwatch";
    static final String DIGITS_SCORE = "DigitsScore";
    static final String FILENAME = "digits.ini";
    static final String EXTRA_TAB_INDEX = "TAB_INDEX";

    static final int BUTTON_SIZE_3 = 3;
    static final int BUTTON_SIZE = 4;
    static final int NUM_COLUMNS = 9;
    static final int WIN = 1;
    static final int MAX_COUNTER_OF_DIGITS = 3000;
    /**
     * Caps the cell list at 1500 rows of nine; refreshDigits refuses to grow the list past it.
     */
    static final int MAX_ARRAY_SIZE = 13500;
    static final int START_DIGITS_SCORE = 0;
    /**
     * Matches the 27 entries of CONST_ARRAY, which form three rows of NUM_COLUMNS.
     */
    static final int START_DIGITS_COUNT = 27;
    static final int CHECKED = 0;
    static final int UNCHECKED = 1;

    static final int DARK = 0;
    static final int LIGHT = 1;
    static final int COLOR = 2;

    static final int FIRST_POSITION_CELL = 0;
    static final int SECOND_POSITION_CELL = 1;

    static final int SUMDIGITS = 10;
    /**
     * DigitsLogic uses this as the undo-map key that marks a refresh; it is not a multiple of
     * nine, so it never equals a row-start key.
     */
    static final Integer REFRESH = 100500;
    
    static final int HORIZONTAL = 1;
    static final int VERTICAL = 2;
    static final int PARALLEL = 3;
    static final int SINGLE = 1;
    static final int PAIR = 2;
    static final int NEW_GAME = 3;
    static final int HELP = 2;

    static final int[] CONST_ARRAY = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 
            1, 1, 1, 2, 1, 3, 1, 4, 1,
            5, 1, 6, 1, 7, 1, 8, 1, 9
    };
    
    public static final String SCROLL_POSITION = "scrollPosition";
}
