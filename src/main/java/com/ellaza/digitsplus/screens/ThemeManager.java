/*
 * Maps the theme id carried on an activity's launching Intent to a style and to the drawable and
 * color resource ids used for grid cells, buttons and the add image. Each method reads the id
 * again through extractTheme, so results follow whatever Intent the activity currently holds. DARK
 * and LIGHT resolve to the same resources in every getter and differ only in the style; COLOR
 * picks its own set, and any other value falls back to the dark set. The static fields hold only
 * the value each getter last returned and are shared by all callers.
 */
package com.ellaza.digitsplus.screens;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.digitsplus.R;
import com.ellaza.digitsplus.app.Consts;

public class ThemeManager {
    /**
     * Last resource id returned by getSelectedCell; like the other m-prefixed statics it is
     * overwritten on every call, shared by every activity, and only read as that call's own return
     * value.
     */
    private static int mSelected;
    private static int mChecked;
    private static int mUnChecked;
    private static int mInactiveButton;
    private static int mActiveButton;
    private static int mTextColorButtonInactive;
    private static int mTextColorButtonActive;
    private static int mAddImageInactive;
    private static int mAddImageActive;

    /**
     * Intent extra key under which a launching activity passes the int theme id read by
     * extractTheme.
     */
    public final static String EXTRA_THEME = "THEME";


    /**
     * Reads the theme id from the activity's current Intent on every call; when the extra is
     * absent it returns Consts.DARK, so an activity started without it gets the dark resources.
     */
    public static int extractTheme(Activity activity) {
        Intent intent = activity.getIntent();
        return intent.getIntExtra(EXTRA_THEME, Consts.DARK);
    }


    /**
     * Activity.setTheme only affects views inflated afterwards, so this belongs before
     * setContentView; LIGHT gets its own style here although the resource getters below give it
     * the dark set.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                activity.setTheme(R.style.Theme_Dark);
                break;
            case Consts.LIGHT:
                activity.setTheme(R.style.Theme_Light);
                break;
            case Consts.COLOR:
                activity.setTheme(R.style.Theme_Yellow);
                break;
            default:
                activity.setTheme(R.style.Theme_Dark);
        }
    }

    /**
     * Drawable for the highlighted cell; for example, an Intent carrying Consts.COLOR yields
     * selected_yellow, while DARK, LIGHT or an unrecognized id all yield selected_dark_light.
     */
    public static int getSelectedCell(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mSelected = R.drawable.selected_dark_light;
                break;
            case Consts.LIGHT:
                mSelected = R.drawable.selected_dark_light;
                break;
            case Consts.COLOR:
                mSelected = R.drawable.selected_yellow;
                break;
            default:
                mSelected = R.drawable.selected_dark_light;
        }
        return mSelected;
    }

    /**
     * Drawable for a cell already crossed out, chosen with the same three-way mapping as
     * getSelectedCell.
     */
    public static int getCheckedCell(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mChecked = R.drawable.crossed_dark_light;
                break;
            case Consts.LIGHT:
                mChecked = R.drawable.crossed_dark_light;
                break;
            case Consts.COLOR:
                mChecked = R.drawable.crossed_yellow;
                break;
            default:
                mChecked = R.drawable.crossed_dark_light;
        }
        return mChecked;

    }

    /**
     * Drawable for an ordinary cell; DigitsAdapter also uses it as the background of blank filler
     * cells past the end of the list.
     */
    public static int getUnCheckedCell(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mUnChecked = R.drawable.cell_dark_light;
                break;
            case Consts.LIGHT:
                mUnChecked = R.drawable.cell_dark_light;
                break;
            case Consts.COLOR:
                mUnChecked = R.drawable.cell_yellow;
                break;
            default:
                mUnChecked = R.drawable.cell_dark_light;
        }
        return mUnChecked;

    }

    /**
     * Background for a button in its inactive state; getActiveButton supplies the matching active
     * one under the same theme mapping.
     */
    public static int getInactiveButton(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mInactiveButton = R.drawable.button_dark_inactive;
                break;
            case Consts.LIGHT:
                mInactiveButton = R.drawable.button_dark_inactive;
                break;
            case Consts.COLOR:
                mInactiveButton = R.drawable.button_color_inactive;
                break;
            default:
                mInactiveButton = R.drawable.button_dark_inactive;
        }
        return mInactiveButton;

    }


    public static int getActiveButton(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mActiveButton = R.drawable.add_button_dark;
                break;
            case Consts.LIGHT:
                mActiveButton = R.drawable.add_button_dark;
                break;
            case Consts.COLOR:
                mActiveButton = R.drawable.add_button_yellow;
                break;
            default:
                mActiveButton = R.drawable.add_button_dark;
        }
        return mActiveButton;

    }

    /**
     * Returns a color resource id, not a resolved color, so callers need to resolve it through
     * Resources before applying it.
     */
    public static int getTextColorButtonInactive(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mTextColorButtonInactive = R.color.inactive_dark_light;
                break;
            case Consts.LIGHT:
                mTextColorButtonInactive = R.color.inactive_dark_light;
                break;
            case Consts.COLOR:
                mTextColorButtonInactive = R.color.inactive_color;
                break;
            default:
                mTextColorButtonInactive = R.color.inactive_dark_light;
        }
        return mTextColorButtonInactive;

    }

    public static int getTextColorButtonActive(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mTextColorButtonActive = R.color.classic_color_dark;
                break;
            case Consts.LIGHT:
                mTextColorButtonActive = R.color.classic_color_dark;
                break;
            case Consts.COLOR:
                mTextColorButtonActive = R.color.color_add;
                break;
            default:
                mTextColorButtonActive = R.color.classic_color_dark;
        }
        return mTextColorButtonActive;
    }

    public static int getAddImageInactive(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mAddImageInactive = R.drawable.add_dark_inactive;
                break;
            case Consts.LIGHT:
                mAddImageInactive = R.drawable.add_dark_inactive;
                break;
            case Consts.COLOR:
                mAddImageInactive = R.drawable.add_color_inactive;
                break;
            default:
                mAddImageInactive = R.drawable.add_dark_inactive;
        }
        return mAddImageInactive;

    }

    /**
     * Image shown on the add control when active; the inactive counterpart comes from
     * getAddImageInactive.
     */
    public static int getAddImageActive(Activity activity) {
        switch (ThemeManager.extractTheme(activity)) {
            case Consts.DARK:
                mAddImageActive = R.drawable.add_dark_ligth;
                break;
            case Consts.LIGHT:
                mAddImageActive = R.drawable.add_dark_ligth;
                break;
            case Consts.COLOR:
                mAddImageActive = R.drawable.add_yellow;
                break;
            default:
                mAddImageActive = R.drawable.add_dark_ligth;
        }
        return mAddImageActive;

    }
}
