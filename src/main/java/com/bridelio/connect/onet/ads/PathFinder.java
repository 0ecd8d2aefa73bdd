package com.bridelio.connect.onet.ads;

import com.bridelio.connect.onet.model.Board;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.model.Link;

/**
 * Computes whether two elements can be connected.
 */
public final class PathFinder {

	/**
	 * Whether {@code row} is free of blocks between {@code leftCol} and
	 * {@code rightCol} (excluding these two columns).
	 *
	 * @param leftCol one end column
	 * @param rightCol other end column
	 * @param row row to check
	 */
	private static boolean isRowClear(Board board, int leftCol, int rightCol, int row) {
		// Both end columns are excluded, so equal or adjacent columns always count as clear.
		int min = Math.min(leftCol, rightCol);
		int max = Math.max(leftCol, rightCol);
		for (int i = min + 1; i < max; i ++) {
			if (board.grid[row][i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether {@code col} is free of blocks between {@code topRow} and
	 * {@code bottomRow} (excluding these two rows).
	 *
	 * @param topRow one end row
	 * @param bottomRow other end row
	 * @param col column to check
	 */
	private static boolean isColumnClear(Board board, int topRow, int bottomRow, int col) {
		// Both end rows are excluded, so equal or adjacent rows always count as clear.
		int min = Math.min(topRow, bottomRow);
		int max = Math.max(topRow, bottomRow);
		for (int i = min + 1; i < max; i ++) {
			if (board.grid[i][col] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds a connection using a column outside the area between the elements.
	 *
	 * @param a first point
	 * @param b second point
	 * @param dir Direction; must be 1 for right of the two points and -1 for left.
	 * @return
	 *          The column number, or {@code -1} if no such column exists.
	 */
	private static int findOuterColumn(Board board, Cell a, Cell b, int dir) {
		// Make a the point with the larger column
		if (a.col <= b.col) {
			Cell temp = a;
			a = b;
			b = temp;
		}

		// With dir 1 the search starts one column right of the rightmost point, and the left
		// point's row must be clear across to that point's column.
		int col = a.col + dir;
		// the row of the point that has to move sideways first
		int escapeRow = b.row;
		// the column that point has to reach on its row
		int clearRow = a.col;
		// for the left escape, adjust the values
		if (dir == -1) {
			clearRow = b.col;
			col = b.col + dir;
			escapeRow = a.row;
		}

		// The target cell must be free (or both points share the column), and the way to it clear
		if (board.grid[escapeRow][clearRow] == 0 || b.col == a.col) {
			if (!isRowClear(board, b.col, a.col, escapeRow)) {
				return -1;
			}
		} else {
			return -1;
		}

		// While the cells of both rows in this column are free, check whether the column connects them
		while (board.grid[b.row][col] == 0 && board.grid[a.row][col] == 0) {
			if (isColumnClear(board, b.row, a.row, col)) {
				return col;
			}
			col = col + dir;
		}
		return -1;
	}

	/**
	 * Finds a connection using a row outside the area between the elements.
	 *
	 * @param a first point
	 * @param b second point
	 * @param dir Direction; must be 1 for bottom of the two points and -1 for top.
	 * @return
	 *          The row number, or {@code -1} if no such row exists.
	 *
	 * @see #findOuterColumn(Board, Cell, Cell, int)
	 */
	private static int findOuterRow(Board board, Cell a, Cell b, int dir) {
		// Same scheme as findOuterColumn with rows and columns swapped; afterwards a is the lower
		// point.
		if (a.row <= b.row) {
			Cell temp = a;
			a = b;
			b = temp;
		}

		// The row we should go
		int row = a.row + dir;
		// the column of the point that has to move up or down first
		int escapeCol = b.col;
		// the row that point has to reach in its column
		int clearCol = a.row;
		// for top escape, adjust the values
		if (dir == -1) {
			clearCol = b.row;
			row = b.row + dir;
			escapeCol = a.col;
		}

		// The target cell must be free (or both points share the row), and the way to it clear
		if (board.grid[clearCol][escapeCol] == 0 || b.row == a.row) {
			if (!isColumnClear(board, b.row, a.row, escapeCol)) {
				return -1;
			}
		} else {
			return -1;
		}

		// While the cells of both columns in this row are free, check whether the row connects them
		while (board.grid[row][b.col] == 0 && board.grid[row][a.col] == 0) {
			if (isRowClear(board, b.col, a.col, row)) {
				return row;
			}
			row = row + dir;
		}
		return -1;
	}

	/**
	 * Returns the connection, if possible.
	 *
	 * @param a First object
	 * @param b Second object
	 * @return
	 *          The line if found, or {@code null} if not.
	 *
	 * @see #findOuterColumn(Board, Cell, Cell, int)
	 * @see #findOuterRow(Board, Cell, Cell, int)
	 */
	public static Link findConnection(Board board, Cell a, Cell b) {

		// A tile cannot connect to itself and the types have to match
		if (a.equals(b) || board.grid[a.row][a.col] != board.grid[b.row][b.col]) {
			return null;
		}

		// Straight line, horizontally
		if (a.row == b.row && isRowClear(board, a.col, b.col, a.row)) {
			System.out.println("ok line row");
			return new Link(a, b);
		}
		// Straight line, vertically
		if (a.col == b.col && isColumnClear(board, a.row, b.row, a.col)) {
			System.out.println("ok line col");
			return new Link(a, b);
		}

		// Order the points by column
		Cell left = a, right = b;
		if (a.col > b.col) {
			left = b;
			right = a;
		}

		// -1 means none found; any column found lies between left.col and right.col.
		int col = -1;
		// Checks for a connecting column between the two points
		for(int i = left.col; i <= right.col; i ++) {
			// The left point's row must stay free up to this column
			if (i > left.col && board.grid[left.row][i] != 0) {
				break;
			}
			// The corner on the right point's row must be free
			if ((board.grid[right.row][i] == 0 || i == right.col)
				// the column between both rows must be clear
				&& isColumnClear(board, left.row, right.row, i)
				// and the right point's row from this column to the right point
				&& isRowClear(board, i, right.col, right.row)) {
				col = i;
				break;
			}
		}
		if (col != -1) {
			System.out.println("rect row");
			// The link holds the two turn cells in a-then-b order, not the tiles themselves.
			return new Link(makePoint(board, a.row, col), makePoint(board, b.row, col));
		}

		// Checks for a connecting row between the two points
		int row = -1;
		// Order the points by row
		Cell up = a, down = b;
		if (a.row > b.row) {
			up = b;
			down = a;
		}
		// Same scan with rows and columns swapped: the upper point goes down its column to row i,
		// across to the lower point's column, then down to the lower point.
		for(int i = up.row; i <= down.row; i ++) {
			// The upper point's column must stay free down to this row
			if (i > up.row && board.grid[i][up.col] != 0) {
				break;
			}
			// The corner in the lower point's column must be free
			if ((board.grid[i][down.col] == 0 || i == down.row)
				// the row between both columns must be clear
				&& isRowClear(board, up.col, down.col, i)
				// and the lower point's column from this row down to the lower point
				&& isColumnClear(board, i, down.row, down.col)) {
				row = i;
				break;
			}
		}
		if (row != -1) {
			System.out.println("rect col");
			return new Link(makePoint(board, row, a.col), makePoint(board, row, b.col));
		}

		int outerCol;
		// Right side
		outerCol = findOuterColumn(board, a, b, 1);
		if (outerCol != -1) {
			System.out.println("more right");
			return new Link(makePoint(board, a.row, outerCol), makePoint(board, b.row, outerCol));
		}
		// Left side
		outerCol = findOuterColumn(board, a, b, -1);
		if (outerCol != -1) {
			System.out.println("more left");
			return new Link(makePoint(board, a.row, outerCol), makePoint(board, b.row, outerCol));
		}

		int outerRow;
		// Bottom side
		outerRow = findOuterRow(board, a, b, 1);
		if (outerRow != -1) {
			System.out.println("more down");
			return new Link(makePoint(board, outerRow, a.col), makePoint(board, outerRow, b.col));
		}
		// Top side
		outerRow = findOuterRow(board, a, b, -1);
		if (outerRow != -1) {
			System.out.println("more up");
			return new Link(makePoint(board, outerRow, a.col), makePoint(board, outerRow, b.col));
		}

		return null;
	}

	/**
	 * Returns a point with {@code row} and {@code col} and an index which
	 * depends on the size of the board.
	 *
	 * @param board board the point belongs to
	 * @param row row of the point
	 * @param col column of the point
	 */
	private static Cell makePoint(Board board, int row, int col) {
		Cell result = new Cell(row, col);
		// Row-major index: with 10 columns, row 2 col 3 gives 23.
		result.position = row * board.cols + col;
		return result;
	}
}
