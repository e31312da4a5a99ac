/*
 * Holds a reference to a cell list and an int selection value, with plain accessors and no checks.
 */
package com.ellaza.digitsplus.model;

import java.util.ArrayList;

public class DigitsModel {
	private int mSelectedCell;
	private ArrayList<Cell> mModel;

	public DigitsModel(ArrayList<Cell> arrayList) {
		mModel = arrayList;
	}

	public ArrayList<Cell> getModel() {
		return mModel;
	}

	public void setModel(ArrayList<Cell> arrayModel) {
		this.mModel = arrayModel;
	}

	public int getSelectedCell() {
		return mSelectedCell;
	}

	public void setSelectedCell(int selectedCell) {
		this.mSelectedCell = selectedCell;
	}
}
