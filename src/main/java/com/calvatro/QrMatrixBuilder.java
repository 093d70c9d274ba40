/*
 * Lays the bits of a codeword string onto a width-by-height grid of modules, using one byte per
 * module: -1 means unset, 0 means light and 1 means dark. placeDataBits must run before isDark
 * returns meaningful values. The walk moves diagonally up-right and then down-left, and places the
 * eight bits of each codeword in a fixed eight-module shape. At grid-size-dependent positions it
 * uses one of four corner shapes instead. Codewords come from the chars of text in order, and each
 * char is read from bit 0x80 down to bit 0x01.
 */
package com.calvatro;

import java.util.Arrays;

public class QrMatrixBuilder {
    private final int width;
    private final int height;
    private final byte[] matrix;
    private final CharSequence text;

    public QrMatrixBuilder(CharSequence text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;

        matrix = new byte[width * height];
        // Every module starts at -1; isEmpty tests for a negative value, so the walk never
        // overwrites a module that has already been placed.
        Arrays.fill(matrix, (byte) -1);
    }

    /**
     * Used when a sweep starts at row height, column 0; it splits one codeword between the
     * bottom-left and top-right corners.
     */
    private void placeCornerPattern1(int codewordNumber) {
        placeBit(height - 1, 0, codewordNumber, 1);
        placeBit(height - 1, 1, codewordNumber, 2);
        placeBit(height - 1, 2, codewordNumber, 3);
        placeBit(0, width - 2, codewordNumber, 4);
        placeBit(0, width - 1, codewordNumber, 5);
        placeBit(1, width - 1, codewordNumber, 6);
        placeBit(2, width - 1, codewordNumber, 7);
        placeBit(3, width - 1, codewordNumber, 8);
    }

    private void placeCornerPattern2(int codewordNumber) {
        placeBit(height - 3, 0, codewordNumber, 1);
        placeBit(height - 2, 0, codewordNumber, 2);
        placeBit(height - 1, 0, codewordNumber, 3);
        placeBit(0, width - 4, codewordNumber, 4);
        placeBit(0, width - 3, codewordNumber, 5);
        placeBit(0, width - 2, codewordNumber, 6);
        placeBit(0, width - 1, codewordNumber, 7);
        placeBit(1, width - 1, codewordNumber, 8);
    }

    private void placeCornerPattern3(int codewordNumber) {
        placeBit(height - 3, 0, codewordNumber, 1);
        placeBit(height - 2, 0, codewordNumber, 2);
        placeBit(height - 1, 0, codewordNumber, 3);
        placeBit(0, width - 2, codewordNumber, 4);
        placeBit(0, width - 1, codewordNumber, 5);
        placeBit(1, width - 1, codewordNumber, 6);
        placeBit(2, width - 1, codewordNumber, 7);
        placeBit(3, width - 1, codewordNumber, 8);
    }

    /**
     * Used only for widths divisible by 8 when the start point reaches row height + 4, column 2;
     * it fills both bottom corners and a 2-by-3 block at the top right.
     */
    private void placeCornerPattern4(int codewordNumber) {
        placeBit(height - 1, 0, codewordNumber, 1);
        placeBit(height - 1, width - 1, codewordNumber, 2);
        placeBit(0, width - 3, codewordNumber, 3);
        placeBit(0, width - 2, codewordNumber, 4);
        placeBit(0, width - 1, codewordNumber, 5);
        placeBit(1, width - 3, codewordNumber, 6);
        placeBit(1, width - 2, codewordNumber, 7);
        placeBit(1, width - 1, codewordNumber, 8);
    }

    /**
     * A row above the top wraps to the bottom, and the column shifts by 4 - (height + 4) % 8. For
     * example, with height 10, row -1 becomes 9 and the column shifts by 4 - 6 = -2. The column
     * check runs after that shift, so a shift that pushes the column below zero is wrapped too.
     */
    private void placeBit(int row, int col, int codewordNumber, int bitPosition) {
        // wrap coordinates that fall outside the symbol
        if (row < 0) {
            row += height;
            col += 4 - (height + 4) % 8;
        }
        if (col < 0) {
            col += width;
            row += 4 - (width + 4) % 8;
        }
        // setModule takes (x, y), so col is passed before row. Bit position 1 tests mask 1 << 7
        // and position 8 tests 1 << 0. charAt throws if the walk needs more codewords than text
        // holds.
        setModule(col, row, (text.charAt(codewordNumber) & (1 << (8 - bitPosition))) != 0);
    }

    private boolean isEmpty(int x, int y) {
        // Modules are stored row by row, so (x, y) maps to the index y * width + x.
        return matrix[y * width + x] < 0;
    }

    private void setModule(int x, int y, boolean isDark) {
        matrix[y * width + x] = (byte) (isDark ? 1 : 0);
    }

    /**
     * Standard codeword shape whose last bit lands on (row, col): two modules in row - 2, three in
     * row - 1 and three in row. Negative coordinates are wrapped by placeBit.
     */
    private void placeUtilityBits(int row, int col, int codewordNumber) {
        placeBit(row - 2, col - 2, codewordNumber, 1);
        placeBit(row - 2, col - 1, codewordNumber, 2);
        placeBit(row - 1, col - 2, codewordNumber, 3);
        placeBit(row - 1, col - 1, codewordNumber, 4);
        placeBit(row - 1, col, codewordNumber, 5);
        placeBit(row, col - 2, codewordNumber, 6);
        placeBit(row, col - 1, codewordNumber, 7);
        placeBit(row, col, codewordNumber, 8);
    }

    public final boolean isDark(int x, int y) {
        // Modules that were never placed (-1) read as light.
        return matrix[y * width + x] == 1;
    }

    public final void placeDataBits() {
        // index counts the codewords placed so far and is also the char index into text; the first
        // sweep starts at row 4, column 0.
        int index = 0;
        int biasX = 0;
        int biasY = 4;

        while (true) {
            // Before each sweep, the start position and the grid width decide whether a corner
            // shape takes the next codeword.
            if (biasY == height && biasX == 0)
                placeCornerPattern1(index++);
            if (biasY == height - 2 && biasX == 0 && (width % 4 != 0))
                placeCornerPattern2(index++);
            if (biasY == height - 2 && biasX == 0 && (width % 8 == 4))
                placeCornerPattern3(index++);
            if (biasY == height + 4 && biasX == 2 && (width % 8 == 0))
                placeCornerPattern4(index++);
            do {
                // Up-right sweep: each step moves two rows up and two columns right, skipping
                // positions outside the grid and modules that are already filled.
                if (biasY < height && biasX >= 0 && this.isEmpty(biasX, biasY))
                    this.placeUtilityBits(biasY, biasX, index++);
                biasY -= 2;
                biasX += 2;
            } while (biasY >= 0 && biasX < this.width);
            // Moves the start down one row and right three columns for the down-left sweep.
            biasY++;
            biasX += 3;
            do {
                if (biasY >= 0 && biasX < this.width && this.isEmpty(biasX, biasY))
                    this.placeUtilityBits(biasY, biasX, index++);
                biasY += 2;
                biasX -= 2;
            } while (biasY < this.height && biasX >= 0);
            // The next up-right sweep starts three rows lower and one column further right.
            biasY += 3;
            biasX++;
            // The walk ends once the start point has passed both the bottom and the right edge.
            if (biasY >= this.height && biasX >= this.width) {
                // If the bottom-right module is still unset, it and its diagonal neighbour are set
                // dark; the other two corner modules stay unset and read as light.
                if (this.isEmpty(this.width - 1, this.height - 1)) {
                    this.setModule(this.width - 1, this.height - 1, true);
                    this.setModule(this.width - 2, this.height - 2, true);
                }
                return;
            }
        }
    }
}
