/*
 * A mutable board position that carries its adapter index and its tile kind. copy duplicates all
 * four fields, while equality uses only row and col.
 */
package com.bridelio.connect.onet.model;

/**
 * A board position. value is the tile kind: 0 empty, negative a block, positive an icon.
 * Two cells are equal when they share row and col, whatever their value.
 */
public class Cell {
    public int row;
    public int col;
    /** The adapter index, row * columns + col. */
    public int position;
    public int value;

    public Cell(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public Cell copy() {
        Cell cell = new Cell(row, col);
        cell.position = position;
        cell.value = value;
        return cell;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).col == col;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by using only row and col: (2, 3) hashes to 2 * 31 + 3 = 65, whatever
        // its value.
        return row * 31 + col;
    }
}
