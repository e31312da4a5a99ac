package com.ellaza.digitsplus.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Grid cell view that remembers its position in DigitsAdapter, so a click can be mapped back to
 * its cell.
 */
public class DigitsTextView extends TextView {

    private int mPosition;

    public DigitsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
