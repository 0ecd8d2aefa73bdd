/*
 * Checks PathFinder.findConnection against hand-drawn boards, in which 0 is an empty cell, -1 a
 * block and a positive number a tile kind. A Link reports two corners: for a straight line they
 * are the two tiles, for one turn the turn cell and the second tile, and for two turns the turn
 * cell on each tile's side. The outer ring of each board is empty, so paths may run along the
 * edges. Grids are handed to Board as they are, so a test can change a cell and query again.
 */
package com.bridelio.connect.onet;

import com.bridelio.connect.onet.ads.PathFinder;
import com.bridelio.connect.onet.model.Board;
import com.bridelio.connect.onet.model.Cell;
import com.bridelio.connect.onet.model.Link;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Paths of at most two turns, on 5x6 boards with an empty ring (not square, so position is row * cols + col). */
public class PathFinderTest {

    private static Board board(int[][] grid) {
        // The board keeps the given array itself, not a copy, so later writes such as
        // right.grid[1][4] = 2 change what the finder sees.
        Board board = new Board(grid.length, grid[0].length);
        board.grid = grid;
        return board;
    }

    private static Cell cell(Board board, int row, int col) {
        Cell cell = new Cell(row, col);
        cell.value = board.grid[row][col];
        // Row-major using the column count: on a 5x6 board, (1,3) is 1 * 6 + 3 = 9. Using the row
        // count instead would give 8 and point at another cell.
        cell.position = row * board.cols + col;
        return cell;
    }

    /** The link's corners as "r,c r,c" (corner1 first), or null; checks each corner's position. */
    private static String join(Board board, int r1, int c1, int r2, int c2) {
        Link link = PathFinder.findConnection(board, cell(board, r1, c1), cell(board, r2, c2));
        if (link == null) {
            return null;
        }
        for (Cell c : new Cell[]{link.corner1, link.corner2}) {
            // Every returned corner must carry a matching position, such as 3 for (0,3).
            assertEquals(c.row * board.cols + c.col, c.position);
        }
        return link.corner1.row + "," + link.corner1.col + " " + link.corner2.row + "," + link.corner2.col;
    }

    @Test
    public void straightLinesJoinTheTwoTilesOnly() {
        Board b = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 1, 0, 1, 2, 0},
                {0, 0, 3, 0, 0, 0},
                {0, 1, 3, 0, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        assertEquals("1,1 1,3", join(b, 1, 1, 1, 3));
        // Swapping the two tiles swaps the corners, so corner1 always belongs to the first tile
        // passed.
        assertEquals("1,3 1,1", join(b, 1, 3, 1, 1));
        assertEquals("1,1 3,1", join(b, 1, 1, 3, 1));
        assertEquals("1,4 3,4", join(b, 1, 4, 3, 4));
        assertEquals("2,2 3,2", join(b, 2, 2, 3, 2));
        // These tiles are next to each other, but their kinds differ, so no link.
        assertNull("other kind", join(b, 1, 3, 1, 4));
        assertNull("a tile with itself", join(b, 1, 1, 1, 1));
    }

    @Test
    public void turnsInsideTheBoardGiveTheTurnCellsOnEachTilesSide() {
        // One turn at (1,3): corner1 is that turn on a's row, corner2 the tile b itself.
        Board one = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 1, 0, 0, 2, 0},
                {0, 2, 2, 0, 2, 0},
                {0, 2, 2, 1, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        // (1,1) runs right over (1,2) to the turn at (1,3), then down over (2,3) to (3,3).
        assertEquals("1,3 3,3", join(one, 1, 1, 3, 3));
        assertEquals("3,3 1,3", join(one, 3, 3, 1, 1));
        // Two turns down column 2.
        Board column = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 1, 0, 2, 2, 0},
                {0, 2, 0, 2, 2, 0},
                {0, 2, 0, 1, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        // (1,1) steps right to (1,2), goes down column 2 to (3,2), then right to (3,3).
        assertEquals("1,2 3,2", join(column, 1, 1, 3, 3));
        assertEquals("3,2 1,2", join(column, 3, 3, 1, 1));
        // Two turns along row 2.
        Board row = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 1, 2, 2, 2, 0},
                {0, 0, 0, 0, 2, 0},
                {0, 2, 2, 1, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        // (1,1) steps down to (2,1), goes along row 2 to (2,3), then down to (3,3).
        assertEquals("2,1 2,3", join(row, 1, 1, 3, 3));
        assertEquals("2,3 2,1", join(row, 3, 3, 1, 1));
    }

    @Test
    public void pathsGoRoundTheOuterRingOnEachSide() {
        Board right = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 2, 2, 1, 0, 0},
                {0, 2, 2, 3, 3, 0},
                {0, 2, 2, 2, 1, 0},
                {0, 0, 0, 0, 0, 0}});
        // (1,3) runs right over (1,4) to the ring at (1,5), down column 5 to (3,5), then left to
        // (3,4).
        assertEquals("1,5 3,5", join(right, 1, 3, 3, 4));
        assertEquals("3,5 1,5", join(right, 3, 4, 1, 3));
        // The turn cell beside the first tile taken: closed.
        right.grid[1][4] = 2;
        // Up is now the only way out of (1,3), and going up, right, down and left takes three
        // turns.
        assertNull(join(right, 1, 3, 3, 4));
        Board left = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 0, 1, 2, 2, 0},
                {0, 3, 3, 2, 2, 0},
                {0, 1, 2, 2, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        // (1,2) goes left over (1,1) to the ring at (1,0), down to (3,0), then right to (3,1).
        assertEquals("1,0 3,0", join(left, 1, 2, 3, 1));
        Board bottom = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 3, 3, 3, 3, 0},
                {0, 1, 3, 3, 3, 0},
                {0, 0, 3, 1, 3, 0},
                {0, 0, 0, 0, 0, 0}});
        // (2,1) drops over (3,1) to the bottom ring at (4,1), goes right to (4,3), then up to
        // (3,3).
        assertEquals("4,1 4,3", join(bottom, 2, 1, 3, 3));
        Board top = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 0, 3, 1, 3, 0},
                {0, 1, 3, 3, 3, 0},
                {0, 3, 3, 3, 3, 0},
                {0, 0, 0, 0, 0, 0}});
        // (2,1) goes up over (1,1) to the top ring at (0,1), right to (0,3), then down to (1,3).
        assertEquals("0,1 0,3", join(top, 2, 1, 1, 3));
        assertEquals("0,3 0,1", join(top, 1, 3, 2, 1));
    }

    @Test
    public void blocksAndTilesInTheWayForceAnotherPathOrNone() {
        // A block between the tiles: no straight line, the path goes over the top.
        Board block = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 0, 2, 0, 2, 0},
                {0, 1, -1, 1, 2, 0},
                {0, 2, 2, 2, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        // With (2,2) blocked, (2,1) goes up over (1,1) to row 0, right to (0,3), and down over
        // (1,3) to (2,3).
        assertEquals("0,1 0,3", join(block, 2, 1, 2, 3));
        // (3,2) can only leave downwards, and any route from (1,2) to row 4 then back up needs
        // three turns.
        assertNull("block between in a column", join(block, 1, 2, 3, 2));
        // A block above the first tile closes that way too.
        block.grid[1][1] = -1;
        // (2,1) can now leave only left or down, while (2,3) leaves up or right, so every route
        // takes three turns.
        assertNull(join(block, 2, 1, 2, 3));
        // (2,1) can only leave left, (1,4) only up or right: at least three turns.
        Board three = board(new int[][]{
                {0, 0, 0, 0, 0, 0},
                {0, 2, 2, 2, 1, 0},
                {0, 1, 2, 2, 2, 0},
                {0, 2, 2, 2, 2, 0},
                {0, 0, 0, 0, 0, 0}});
        assertNull(join(three, 2, 1, 1, 4));
        three.grid[1][1] = 0;
        // Emptying (1,1) opens a way up from (2,1): up to (0,1), along row 0 to (0,4), then down
        // to (1,4).
        assertEquals("0,1 0,4", join(three, 2, 1, 1, 4));
    }
}
