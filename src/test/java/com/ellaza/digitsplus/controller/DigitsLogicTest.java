/*
 * Unit tests for DigitsLogic on plain lists of Cell, with no Android views: crossing a pair,
 * removing fully crossed rows, undo, and the refresh that appends copies of uncrossed cells. Each
 * test builds a board with board() and hands that same list to a DigitsLogic. It then checks the
 * list itself, because the logic edits it in place. Score and counter are read back through the
 * logic's getters after each move.
 */
package com.ellaza.digitsplus.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.model.Cell;

import org.junit.Test;

import java.util.ArrayList;

public class DigitsLogicTest {

    /** A board of unchecked cells with the given values, then the listed positions crossed. */
    private static ArrayList<Cell> board(int[] values, int... crossed) {
        ArrayList<Cell> cells = new ArrayList<Cell>();
        for (int value : values) {
            cells.add(new Cell(Consts.UNCHECKED, value));
        }
        for (int position : crossed) {
            // Crossing happens only after every cell exists, so each crossed position must be
            // below values.length.
            cells.get(position).setState(Consts.CHECKED);
        }
        return cells;
    }

    private static int[] filler(int size) {
        int[] values = new int[size];
        // Rows are nine wide, so a cell and the one below it also differ in parity: i=0 gives 2
        // and i=9 gives 5.
        for (int i = 0; i < size; i++) {
            values[i] = 2 + i % 2 * 3;  // 2 and 5 alternate: no neighbours match
        }
        return values;
    }

    /**
     * Whether checkCells crosses the pair, on a board where the cell between is crossed or not and
     * every other cell is the opposite, so that a look at any wrong cell changes the outcome.
     */
    private static boolean crosses(int type, int first, int second, int between,
            boolean betweenCrossed) {
        // 27 cells make three rows of nine, enough for the vertical pair 4 and 22 with 13 between
        // them.
        int[] values = filler(27);
        values[first] = 4;
        // 4 and 4 match as equal digits for a column; 4 and 6 match as a sum of 10 for the other
        // types, so every type is tried with a matching pair.
        values[second] = type == Consts.VERTICAL ? 4 : 6;
        ArrayList<Cell> cells = board(values);
        for (Cell cell : cells) {
            cell.setState(betweenCrossed ? Consts.UNCHECKED : Consts.CHECKED);
        }
        cells.get(first).setState(Consts.UNCHECKED);
        cells.get(second).setState(Consts.UNCHECKED);
        // The between cell is set last so it overrides the loop above; the pair itself was reset
        // to uncrossed just before.
        cells.get(between).setState(betweenCrossed ? Consts.CHECKED : Consts.UNCHECKED);
        DigitsLogic logic = new DigitsLogic(cells);
        logic.checkCells(first, second, type);
        boolean crossed = cells.get(first).getState() == Consts.CHECKED;
        assertEquals(crossed, cells.get(second).getState() == Consts.CHECKED);
        // A crossed pair scores 2 and lowers the counter from 27 to 25; a refused pair leaves both
        // unchanged.
        assertEquals(crossed ? 2 : 0, logic.getDigitsScore());
        assertEquals(crossed ? 25 : 27, logic.getDigitsCounter());
        return crossed;
    }

    @Test
    public void pairsCrossOnlyWhenMatchingWithCrossedCellsBetween() {
        // Each entry is type, first, second, between. 8 ends row 0 and 10 is in row 1, so 9, which
        // starts row 1, is the only cell between them in reading order.
        int[][] pairs = {
                {Consts.HORIZONTAL, 1, 3, 2}, {Consts.VERTICAL, 4, 22, 13},
                {Consts.PARALLEL, 8, 10, 9}};
        for (int[] pair : pairs) {
            // Each pair is also tried in reverse, so checkCells must not depend on first being the
            // lower position.
            for (boolean reversed : new boolean[] {false, true}) {
                int first = reversed ? pair[2] : pair[1];
                int second = reversed ? pair[1] : pair[2];
                assertFalse(crosses(pair[0], first, second, pair[3], false));
                assertTrue(crosses(pair[0], first, second, pair[3], true));
            }
        }

        // 3 and 4 are neighbours but are neither equal nor sum to 10, so nothing is crossed and no
        // move goes on the undo stack.
        ArrayList<Cell> cells = board(new int[] {3, 4});
        DigitsLogic logic = new DigitsLogic(cells);
        logic.checkCells(0, 1, Consts.HORIZONTAL);
        assertEquals(Consts.UNCHECKED, cells.get(0).getState());
        assertTrue(logic.getStack().isEmpty());
    }

    @Test
    public void fullRowsAreRemovedAndUndoneWithTheirPair() {
        // Rows 1 and 2 are crossed but for 17 and 18; rows 0 and 3 stay.
        int[] values = filler(36);
        // 3 and 7 sum to 10, and 17 ends row 1 while 18 starts row 2, so PARALLEL joins them.
        values[17] = 3;
        values[18] = 7;
        ArrayList<Cell> cells = board(values, 9, 10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23,
                24, 25, 26);
        // A copy of the list taken before any move, to compare against after removal and undo.
        ArrayList<Cell> before = new ArrayList<Cell>(cells);
        DigitsLogic logic = new DigitsLogic(cells);

        logic.checkCells(17, 18, Consts.PARALLEL);
        // Crossing the pair leaves rows 1 and 2 fully crossed, so both go and 18 cells remain:
        // rows 0 and 3.
        ArrayList<Cell> kept = new ArrayList<Cell>(before.subList(0, 9));
        kept.addAll(before.subList(27, 36));
        assertEquals(kept, cells);

        // One undo puts back both rows and uncrosses the pair; a second undo finds nothing and
        // returns false without touching the board.
        assertTrue(logic.undo());
        assertEquals(before, cells);
        assertEquals(Consts.UNCHECKED, cells.get(17).getState());
        assertEquals(Consts.UNCHECKED, cells.get(18).getState());
        assertEquals(0, logic.getDigitsScore());
        assertEquals(27, logic.getDigitsCounter());
        assertFalse(logic.undo());
        assertEquals(before, cells);
    }

    @Test
    public void refreshCopiesUncrossedCellsWithinTheLimits() {
        ArrayList<Cell> cells = board(filler(27), 0, 5);
        DigitsLogic logic = new DigitsLogic(cells);
        // The 25 uncrossed cells are appended, giving 27 + 25 = 52. Cell 27 copies cell 1, the
        // first uncrossed cell, and the copies start uncrossed.
        assertTrue(logic.refreshDigits());
        assertEquals(52, cells.size());
        assertEquals(cells.get(1).getValue(), cells.get(27).getValue());
        assertEquals(Consts.UNCHECKED, cells.get(51).getState());
        assertEquals(52, logic.getDigitsCounter());
        assertTrue(logic.undo());
        assertEquals(27, cells.size());
        assertEquals(27, logic.getDigitsCounter());

        // 1500 uncrossed cells may still be copied but 1501 may not; a refused refresh leaves the
        // board as it was and records nothing to undo.
        assertTrue(new DigitsLogic(board(filler(1500))).refreshDigits());
        ArrayList<Cell> tooMany = board(filler(1501));
        DigitsLogic refused = new DigitsLogic(tooMany);
        assertFalse(refused.refreshDigits());
        assertEquals(1501, tooMany.size());
        assertFalse(refused.undo());

        // 600 uncrossed of 13000 cells: few enough to copy, but the board would pass 13500.
        int[] crossed = new int[12400];
        for (int i = 0; i < crossed.length; i++) {
            crossed[i] = i;
        }
        assertFalse(new DigitsLogic(board(filler(13000), crossed)).refreshDigits());
    }
}
