package com.ellaza.digitsplus.screens;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.digitsplus.R;
import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.widgets.DigitsTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DigitsActivityTest {

    @Test
    public void startShowsClassicBoard() {
        ActivityController<DigitsActivity> controller = Robolectric.buildActivity(DigitsActivity.class).setup();
        DigitsActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        assertEquals("Digits: 27", ((TextView) activity.findViewById(R.id.score)).getText().toString());
        assertEquals("Score: 0", ((TextView) activity.findViewById(R.id.digits)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gridViewMain);
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 400);
        System.out.println("count " + grid.getAdapter().getCount() + " children " + grid.getChildCount());
        for (int i = 0; i < 27; i++) {
            DigitsTextView cell = (DigitsTextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(String.valueOf(Consts.CONST_ARRAY[i]), cell.getText().toString());
        }
        assertEquals(3, activity.getSupportActionBar().getTabCount());
    }
}
