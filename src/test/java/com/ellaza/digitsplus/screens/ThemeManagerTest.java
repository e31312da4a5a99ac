/*
 * Checks which style, and which nine cell, button and color resources, ThemeManager gives for each
 * theme index read from the starting intent. theme() starts a bare Activity with EXTRA_THEME set
 * and lets onActivityCreateSetTheme apply the style. It then reads back the applied style and each
 * getter's result in a fixed order, so whole themes compare as arrays.
 */
package com.ellaza.digitsplus.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.digitsplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    /** The style and the nine resources ThemeManager gives an activity started with the index. */
    private static int[] theme(int index) {
        // Only create() runs; the resources are read from ThemeManager, not from shown views.
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(ThemeManager.EXTRA_THEME, index)).create().get();
        ThemeManager.onActivityCreateSetTheme(activity);
        return new int[] {
                (Integer) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"),
                ThemeManager.getSelectedCell(activity), ThemeManager.getCheckedCell(activity),
                ThemeManager.getUnCheckedCell(activity), ThemeManager.getInactiveButton(activity),
                ThemeManager.getActiveButton(activity),
                ThemeManager.getTextColorButtonInactive(activity),
                ThemeManager.getTextColorButtonActive(activity),
                ThemeManager.getAddImageInactive(activity),
                ThemeManager.getAddImageActive(activity)};
    }

    @Test
    public void indexesPickTheirStyleAndResources() {
        int[] dark = {R.style.Theme_Dark, R.drawable.selected_dark_light,
                R.drawable.crossed_dark_light, R.drawable.cell_dark_light,
                R.drawable.button_dark_inactive, R.drawable.add_button_dark,
                R.color.inactive_dark_light, R.color.classic_color_dark,
                R.drawable.add_dark_inactive, R.drawable.add_dark_ligth};
        int[] color = {R.style.Theme_Yellow, R.drawable.selected_yellow, R.drawable.crossed_yellow,
                R.drawable.cell_yellow, R.drawable.button_color_inactive,
                R.drawable.add_button_yellow, R.color.inactive_color, R.color.color_add,
                R.drawable.add_color_inactive, R.drawable.add_yellow};
        // Light differs from dark only in its style; every cell, button and color resource is
        // shared.
        int[] light = dark.clone();
        light[0] = R.style.Theme_Light;
        assertArrayEquals(dark, theme(0));
        assertArrayEquals(light, theme(1));
        assertArrayEquals(color, theme(2));
        // An unknown index such as 7 gets the dark theme.
        assertArrayEquals(dark, theme(7));
    }
}
