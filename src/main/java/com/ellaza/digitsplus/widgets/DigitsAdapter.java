/*
 * Supplies an AbsListView with square cell views built from the activity's Cell list, padding the
 * count with blank cells so the grid fills whole rows of Consts.NUM_COLUMNS. getCount relies on
 * getDimensions, which rounds the list size up to a row boundary. getView then asks the activity
 * for the cell size and selected position, and asks ThemeManager for the per-theme backgrounds.
 */
package com.ellaza.digitsplus.widgets;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ellaza.digitsplus.R;
import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.model.Cell;
import com.ellaza.digitsplus.screens.DigitsActivity;
import com.ellaza.digitsplus.screens.ThemeManager;

import java.util.ArrayList;

public class DigitsAdapter extends BaseAdapter {

    private ArrayList<Cell> mCellList;
    private Typeface mTypeface;
    /**
     * Padded cell count; setDimensions and getDimensions both round it to a multiple of
     * Consts.NUM_COLUMNS, and it stays 0 until one of them sets it.
     */
    private int mDimensions;
    private LayoutInflater mInflater;
    private DigitsActivity mActivity;


    public DigitsAdapter(DigitsActivity activity, ArrayList<Cell> cellList, Typeface font) {
        mTypeface = font;
        mCellList = cellList;
        mActivity = activity;
        mInflater=LayoutInflater.from(activity);
    }

    /**
     * @return true if all items are enabled
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Grows the stored dimensions to the next multiple of 9 when the cell list outgrows them.
     */
    public int getDimensions() {
        // Only grows, and only when the list is not already a whole number of rows. With
        // NUM_COLUMNS of 9, 20 cells and mDimensions 18 give 20 + (9 - 2) = 27, while 27 cells
        // leave 18 stored and getCount's max supplies 27.
        if ((mCellList.size() % Consts.NUM_COLUMNS > 0) & (mCellList.size() > mDimensions)) {
            mDimensions = mCellList.size() + (Consts.NUM_COLUMNS - (mCellList.size() % Consts.NUM_COLUMNS));
        }
        return mDimensions;
    }

    public void setDimensions(int dimensions) {
        // Rounds up to a whole row: with 9 columns, 10 becomes 18 and 18 stays 18; a negative
        // value stays as given because Java's remainder is then not positive.
        mDimensions = dimensions % Consts.NUM_COLUMNS > 0
                ? dimensions + (Consts.NUM_COLUMNS - (dimensions % Consts.NUM_COLUMNS)) : dimensions;
    }

    @Override
    public int getCount() {
         // Positions from the list size up to this count are rendered as blank filler by getView.
         return Math.max(mCellList.size(),getDimensions());
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; getView reads cell data straight from
        // mCellList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the cell view for the given position.
     * @param position Integer position from start.
     * @param convertView Recycled view, or null.
     * @param parent ViewGroup
     * @return DigitsTextView
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DigitsTextView view;
        // Size, padding and gravity are set only on fresh inflation, so a recycled view keeps the
        // size it got then; a changed getCellSize shows only on newly inflated cells.
        if (convertView == null) {
            view = (DigitsTextView) mInflater.inflate(R.layout.item, null);
            int size = mActivity.getCellSize();
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
            view.setLayoutParams(lp);
            view.setPadding(0, 0, 0, 0);
            view.setGravity(Gravity.CENTER);
        } else {
            view = (DigitsTextView) convertView;
        }
        if (position >= mCellList.size()) {
            view.setClickable(false);
            view.setTypeface(null);
            view.setBackgroundResource(ThemeManager.getUnCheckedCell(mActivity));
            view.setText("");
        } else {
            boolean isSelected = mActivity.getSelectedCell() == position;
            // Selection wins over UNCHECKED but never over CHECKED, so a crossed-out cell at the
            // selected position still renders as crossed.
            if (isSelected & mCellList.get(position).getState() != Consts.CHECKED) {
                view.setBackgroundResource(ThemeManager.getSelectedCell(mActivity));
                view.setTypeface(mTypeface);
                view.setText(Integer.toString(mCellList.get(position).getValue()));
                view.setClickable(true);
            } else {
                switch (mCellList.get(position).getState()) {
                    case Consts.CHECKED:
                        view.setBackgroundResource(ThemeManager.getCheckedCell(mActivity));
                        view.setTypeface(null);
                        view.setText("");
                        view.setClickable(false);
                        break;
                    case Consts.UNCHECKED:
                        view.setClickable(true);
                        view.setTypeface(mTypeface);
                        view.setText(Integer.toString(mCellList.get(position).getValue()));
                        view.setBackgroundResource(ThemeManager.getUnCheckedCell(mActivity));
                        break;
                    default:
                        // Any state other than CHECKED or UNCHECKED is rejected.
                        throw new IllegalStateException();
                }
            }
        }
        // Stored on every bind because a recycled view may now stand for a different position.
        view.setPosition(position);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports disabled, so the list's own item selection and click handling
        // skip the cells.
        return false;
    }

}
