/*
 * Checks how DigitsAdapter lays out a board of ten cells: how many grid slots it reports before
 * and after setDimensions, and what text, clickability and position each kind of slot gets.
 */
package com.ellaza.digitsplus.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.model.Cell;
import com.ellaza.digitsplus.screens.DigitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DigitsAdapterTest {

    @Test
    public void padsToWholeRowsAndOnlyUncrossedCellsTakeTaps() {
        DigitsActivity activity = Robolectric.buildActivity(DigitsActivity.class).setup().get();
        ArrayList<Cell> cells = new ArrayList<Cell>();
        for (int i = 0; i < 10; i++) {
            cells.add(new Cell(Consts.UNCHECKED, 1 + i % 9));
        }
        cells.get(0).setState(Consts.CHECKED);
        DigitsAdapter adapter = new DigitsAdapter(activity, cells, null);
        // Ten cells round up to two rows of nine, 18 slots; after setDimensions(20) there are
        // three rows, 27.
        assertEquals(18, adapter.getCount());
        adapter.setDimensions(20);
        assertEquals(27, adapter.getCount());

        // Cell 0 is crossed, cell 1 holds 1 + 1 % 9 = 2, and slot 12 lies past the ten cells.
        TextView crossed = (TextView) adapter.getView(0, null, null);
        TextView plain = (TextView) adapter.getView(1, null, null);
        TextView padding = (TextView) adapter.getView(12, null, null);
        assertFalse(crossed.isClickable());
        assertEquals("", crossed.getText().toString());
        assertTrue(plain.isClickable());
        assertEquals("2", plain.getText().toString());
        assertFalse(padding.isClickable());
        assertEquals("", padding.getText().toString());
        // A padding slot still carries its position, even though it takes no taps.
        assertEquals(12, ((DigitsTextView) padding).getPosition());
    }
}
