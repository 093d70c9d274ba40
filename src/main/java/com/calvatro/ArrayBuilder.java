/*
 * Collects formula atoms into a grid, one LinkedList per row, and then feeds the grid to a new e1
 * object in toBox. Cells are closed with endCell or endCellPadded, and rows with endRow. toBox
 * reads rows as they stand, so unless normalizeRows has run, a pending cell is left out and rows
 * keep unequal lengths.
 */
package com.calvatro;

import java.util.LinkedList;

public class ArrayBuilder extends org.scilab.forge.jlatexmath.x0 {
    public LinkedList<LinkedList<FormulaAtom>> rows;
    public int currentRow;
    public int columnCount;

    /**
     * Begins with one empty row at index 0, so endCell has a row to add to.
     */
    public ArrayBuilder() {
        this.rows = new LinkedList<>();
        this.rows.add(new LinkedList<>());
        this.currentRow = 0;
    }

    public void endCell() {
        // Appends the inherited field d to the current row, even when it is null, and then clears
        // it.
        this.rows.get(this.currentRow).add(this.d);
        this.d = null;
    }

    /**
     * Adds the cell plus span - 2 null entries: span 3 gives one null, and span 2 or less gives
     * none.
     */
    public void endCellPadded(int span) {
        this.rows.get(this.currentRow).add(this.d);

        for (int x = 1; x < span - 1; ++x)
            this.rows.get(this.currentRow).add(null);

        this.d = null;
    }

    public void endRow() {
        // Closing a row always stores one cell first, so every closed row holds at least one
        // entry; the get(0) check in normalizeRows relies on this.
        this.endCell();
        this.rows.add(new LinkedList<>());
        this.currentRow++;
    }

    public void normalizeRows() {
        // Closes the last row if it has cells or d is set; otherwise the trailing empty row is
        // left as it is.
        if (this.rows.getLast().size() != 0) {
            this.endRow();
        } else if (d != null) {
            this.endRow();
        }

        this.currentRow = this.rows.size() - 1;  // last row is empty
        this.columnCount = this.rows.get(0).size();

        int rowSize;

        // columnCount ends as the widest length among all closed rows, starting from row 0.
        for (int y = 1; y < this.currentRow; y++) {
            if (this.rows.get(y).size() > this.columnCount) {
                this.columnCount = this.rows.get(y).size();
            }
        }

        // pad shorter rows with empty cells up to the column count
        for (int y = 0; y < this.currentRow; y++) {
            rowSize = this.rows.get(y).size();

            // Rows whose first entry is null or has type 11 are left unpadded.
            if (rowSize != this.columnCount && this.rows.get(y).get(0) != null && this.rows.get(y).get(0).type != 11) {
                LinkedList<FormulaAtom> currentRow = this.rows.get(y);

                for (int x = rowSize; x < this.columnCount; ++x)
                    currentRow.add(null);
            }
        }
    }

    /**
     * Calls m(true) on a new e1, then passes it every entry, row by row, including the null
     * padding.
     */
    public org.scilab.forge.jlatexmath.e1 toBox() {
        org.scilab.forge.jlatexmath.e1 array = new org.scilab.forge.jlatexmath.e1();
        array.m(true);

        for (LinkedList<FormulaAtom> row : this.rows) {
            for (FormulaAtom aRow : row) {
                array.k(aRow);
            }
        }

        return array;
    }
}
