/*
 * Applies the game rules to a flat list of cells laid out in rows of NUM_COLUMNS. checkCells picks
 * a direction and requires every cell between the two positions to be checked already. disableCell
 * then crosses out the pair if the two values are equal or sum to ten, and checkRows removes any
 * fully checked row. refreshDigits appends copies of the remaining cells. Each change pushes a
 * record onto mStack, and undo pops records to reverse changes. The list is held by reference, so
 * the caller sees every edit.
 */
package com.ellaza.digitsplus.controller;

import com.ellaza.digitsplus.app.Consts;
import com.ellaza.digitsplus.model.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class DigitsLogic {

    /**
     * Holds Integer[] position pairs and single-entry maps of added or removed cells.
     */
    public Stack<Object> mStack = new Stack<Object>();
    private int mDigitsScore = Consts.START_DIGITS_SCORE;
    private int mDigitsCounter = Consts.START_DIGITS_COUNT;

    private ArrayList<Cell> mMainCollection;
    private ArrayList<Cell> mTempList;

    private int mFirstPosition;
    private int mSecondPosition;

    private HashMap<Integer, ArrayList<Cell>> mArrayStack;

    public DigitsLogic(ArrayList<Cell> mainCollection) {
        mMainCollection = mainCollection;
    }

    /**
     * Copies every unchecked cell to the end of the list unless twice that count exceeds
     * MAX_COUNTER_OF_DIGITS or the grown list would exceed MAX_ARRAY_SIZE. For example, 40
     * unchecked cells in a list of 100 give 80 and 140, both within the limits, so 40 copies are
     * added and true is returned.
     */
    public boolean refreshDigits() {
        boolean isRefreshDigits = true;
        mTempList = new ArrayList<Cell>();
        for (Cell element : mMainCollection) {

            if (element.getState() == Consts.UNCHECKED) {
                // Each clone gets a new id, so undoRefreshDigits can later remove exactly these
                // copies through id-based equality.
                mTempList.add(element.clone());
            }
        }

        if (mTempList.size() * 2 <= Consts.MAX_COUNTER_OF_DIGITS
                && mMainCollection.size() + mTempList.size() <= Consts.MAX_ARRAY_SIZE) {
            mArrayStack = new HashMap<Integer, ArrayList<Cell>>();
            mArrayStack.put(Consts.REFRESH, mTempList);
            mStack.push(mArrayStack);
            mMainCollection.addAll(mTempList);
            mDigitsCounter += mTempList.size();
        } else {
            isRefreshDigits = false;
        }
        return isRefreshDigits;
    }

    /**
     * Both positions go into fields that the check methods and disableCell read; any other
     * typeOfGame value does nothing.
     */
    public void checkCells(int firstPositionCell, int secondPositionCell,
            int typeOfGame) {
        mFirstPosition = firstPositionCell;
        mSecondPosition = secondPositionCell;
        switch (typeOfGame) {
        case Consts.HORIZONTAL:
            checkHorizontalStateCells();
            break;
        case Consts.VERTICAL:
            checkVerticalStateCells();
            break;
        case Consts.PARALLEL:
            checkParallelStateCells();
            break;
        }
    }

    /**
     * Checks the cells strictly between the two positions in one column. For first 3 and second 30
     * the gap is 27, and 27/9-1 gives 2, so cells 21 and 12 must already be checked.
     */
    private void checkVerticalStateCells() {
        if (mFirstPosition < mSecondPosition) {
            for (int i = 1; i <= Math.abs(mFirstPosition - mSecondPosition) / Consts.NUM_COLUMNS - 1; i++) {
                if (mMainCollection.get(mSecondPosition - i * Consts.NUM_COLUMNS).getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        } else {
            for (int i = 1; i <= Math.abs(mFirstPosition - mSecondPosition) / Consts.NUM_COLUMNS - 1; i++) {
                if (mMainCollection.get(mSecondPosition + i * Consts.NUM_COLUMNS).getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        }
        disableCell();
    }

    /**
     * Checks every cell strictly between the two positions in list order, so the gap may run
     * across row ends; for first 5 and second 8 it looks at cells 7 and 6.
     */
    private void checkHorizontalStateCells() {
        if (mFirstPosition < mSecondPosition) {
            for (int i = 1; i <= (Math.abs(mFirstPosition - mSecondPosition) - 1); i++) {
                if (mMainCollection.get(mSecondPosition - i).getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        } else {
            for (int i = 1; i <= (Math.abs(mFirstPosition - mSecondPosition) - 1); i++) {
                if (mMainCollection.get(mSecondPosition + i).getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        }
        disableCell();
    }

    /**
     * Checks the same cells as the horizontal check, but when the first position is larger it
     * walks down from the first position.
     */
    private void checkParallelStateCells() {
        if (mFirstPosition < mSecondPosition) {
            for (int i = 1; i <= (Math.abs(mFirstPosition - mSecondPosition) - 1); i++) {
                if (mMainCollection.get(mSecondPosition - i)
                        .getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        } else {
            for (int i = 1; i <= (Math.abs(mFirstPosition - mSecondPosition) - 1); i++) {
                if (mMainCollection.get(mFirstPosition - i)
                        .getState() == Consts.UNCHECKED) {
                    return;
                }
            }
        }
        disableCell();
    }
    
    /**
     * Crosses out the pair only if the values are equal or sum to SUMDIGITS, for example 3 and 7
     * or 4 and 4.
     */
    private void disableCell() {
        if ((mMainCollection.get(mFirstPosition).getValue() + mMainCollection.get(mSecondPosition)
                .getValue() == Consts.SUMDIGITS)
                || mMainCollection.get(mFirstPosition).getValue() == mMainCollection
                        .get(mSecondPosition).getValue()) {

            mMainCollection.get(mFirstPosition).setState(Consts.CHECKED);
            mMainCollection.get(mSecondPosition).setState(Consts.CHECKED);

            Integer[] firstValueSecondValue = new Integer[] {
                    mFirstPosition, mSecondPosition
            };
            // The pair is pushed before checkRows, so any row records sit above it on the stack;
            // undo pops them in that order.
            mStack.push(firstValueSecondValue);
            checkRows();
            mDigitsScore += 2;
            mDigitsCounter -= 2;
        }
    }
    /**
     * Divides the list size by NUM_COLUMNS and then subtracts one; a 27-cell list gives 3 and then
     * 2.
     */
    private int getRowCount() {
        int rowCount=0;
        if (mMainCollection.size() != 0) {
             rowCount = mMainCollection.size() / Consts.NUM_COLUMNS;
            if (mMainCollection.size() % Consts.NUM_COLUMNS != 0
                    || mMainCollection.size() % Consts.NUM_COLUMNS != Consts.NUM_COLUMNS - 1) {
                rowCount -= 1;
            }
        }
        return rowCount;
    }
    /**
     * The loop bound is recomputed on each pass because a removal shrinks the list. After each
     * removed row the method recurses, so rows that shifted up are checked again.
     */
    private void checkRows(){
        for (int i = 0; i <= getRowCount(); i++) {
            if (checkLine(i)) {
                disableLine(i);
                if (mMainCollection.size()!=0){
                    checkRows();
                }
            }
        }
    }
    private boolean checkLine(int position) {
        boolean isCrossed = true;
        for (int i = 0; i < Consts.NUM_COLUMNS; i++) {
            if (mMainCollection.get(position * Consts.NUM_COLUMNS + i)
                    .getState() == Consts.UNCHECKED) {
                isCrossed = false;
                break;
            }
        }
        return isCrossed;
    }

    /**
     * Stores the nine removed cells under their start index so that undoDisableLine can put them
     * back in place; removeAll matches cells by id.
     */
    private void disableLine(int position) {
        mTempList = new ArrayList<Cell>();
        for (int i = 0; i < Consts.NUM_COLUMNS; i++) {
            mTempList.add(mMainCollection.get(position * Consts.NUM_COLUMNS
                    + i));
        }
        mArrayStack = new HashMap<Integer, ArrayList<Cell>>();
        mArrayStack.put(position * Consts.NUM_COLUMNS, mTempList);
        mStack.push(mArrayStack);
        mMainCollection.removeAll(mTempList);
    }

    /**
     * Returns false if the stack is empty. A REFRESH map undoes a refresh. Any other map means one
     * or two rows were removed after a pair, so the rows are restored in reverse order, which
     * keeps each start index valid, and then the pair underneath is unchecked.
     */
    public boolean undo() {
        boolean isUndo = true;
        if (mStack.size() != 0) {
            Object  object= mStack.pop();
            if (object instanceof HashMap<?, ?>) {
                @SuppressWarnings("unchecked")
                HashMap<Integer, ArrayList<Cell>> arrayMapList=(HashMap<Integer, ArrayList<Cell>>) object;
                if (arrayMapList.containsKey(Consts.REFRESH)) {
                    undoRefreshDigits(arrayMapList);
                } else {
                    undoDisableLine(arrayMapList);
                    object= mStack.pop();
                    if (object instanceof HashMap<?, ?>){
                        @SuppressWarnings("unchecked")
                        HashMap<Integer, ArrayList<Cell>> arrayMapListOne=(HashMap<Integer, ArrayList<Cell>>) object;
                        undoDisableLine(arrayMapListOne);
                        object= mStack.pop();
                    }
                        undoDisableCell((Integer[])object);
                }
            } else {
                undoDisableCell((Integer[])object);
            }
        } else {
            isUndo = false;
        }
        return isUndo;
    }

    // FIXME not so readable
    private void undoRefreshDigits(HashMap<Integer, ArrayList<Cell>> arrayMapList) {
        // Removes the refreshed copies by id and subtracts their count from the counter; the score
        // is left unchanged.
        mMainCollection.removeAll(arrayMapList.get(Consts.REFRESH));
        mDigitsCounter -= arrayMapList.get(Consts.REFRESH).size();
    }

    private void undoDisableLine(HashMap<Integer, ArrayList<Cell>> arrayMapList) {
        // Each row map has one entry, so its first key is the start index for reinserting the row.
        int keyFirstLine=arrayMapList.keySet().iterator().next();
        mMainCollection.addAll(keyFirstLine, arrayMapList.get(
                keyFirstLine));
    }

    private void undoDisableCell(Integer[] firstValueSecondValue) {
        mMainCollection.get(firstValueSecondValue[Consts.FIRST_POSITION_CELL])
                .setState(Consts.UNCHECKED);
        mMainCollection.get(firstValueSecondValue[Consts.SECOND_POSITION_CELL])
                .setState(Consts.UNCHECKED);
        mDigitsScore -= 2;
        mDigitsCounter += 2;
    }

    public int getDigitsScore() {
        return mDigitsScore;
    }

    public void setDigitsScore(int digitsScore) {
        this.mDigitsScore = digitsScore;
    }

    public int getDigitsCounter() {
        return mDigitsCounter;
    }

    public void setDigitsCounter(int digitsCounter) {
        this.mDigitsCounter = digitsCounter;
    }

    public Stack<Object> getStack() {
        return mStack;
    }

    public void setStack(Stack<Object> stack) {
        this.mStack = stack;
    }

    public ArrayList<Cell> getMainCollection() {
        return mMainCollection;
    }

    public void setMainCollection(ArrayList<Cell> arrayListCell) {
        mMainCollection = arrayListCell;
    }
}
