/*
 * A board cell with a state and a digit value. Its identity is an id taken from a static counter
 * seeded with the clock. equals and hashCode use only that id, so list removal matches exact
 * cells. clone makes an unchecked copy that gets a fresh id.
 */
package com.ellaza.digitsplus.model;

import com.ellaza.digitsplus.app.Consts;

import java.io.Serializable;

public class Cell implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private int mId;
    private int mState;

    public int getState() {
        return mState;
    }

    public int getValue() {
        return mValue;
    }

    public Cell(int state, int value) {
        mId = getLastId();
        mState = state;
        mValue = value;
    }

    private int mValue;

    public void setState(int state) {
        this.mState = state;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

    public void isSelected() {

    }

    @Override
    public Cell clone() {
        return new Cell(Consts.UNCHECKED, mValue);
    }

    private static long LAST_ID = System.currentTimeMillis();

    /**
     * Synchronized so that concurrent constructors still get distinct ids; each call casts the
     * counter to int and then increments it.
     */
    public static synchronized int getLastId() {
        return (int)LAST_ID++;
    }
    @Override
    public boolean equals(Object object) {
        if (object instanceof Cell){
            return mId==((Cell)object).mId;
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return mId;

    }
    

}
