/*
 * Loads the bundled maps through Board.loadLevel and checks the results. It covers the tile
 * counts, an empty outer ring, blocks kept where the map puts them, and kinds 1 to 12 each present
 * an even number of times. It also checks that missing or mis-sized maps fail to load.
 */
package com.bridelio.connect.onet;

import android.content.Context;

import com.bridelio.connect.onet.model.Board;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BoardTest extends GameTest {
    /**
     * Robolectric's application, so loadLevel reads the app's real assets.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Loads the level and checks the ring is empty and the tiles come in pairs of kinds 1..12. */
    private Board load(int level, int tiles) {
        Board board = new Board(16, 9);
        assertEquals(tiles, board.loadLevel(context, level, "16x9"));
        // 13 entries, so kinds[v] counts kind v directly; index 0 is never used.
        int[] kinds = new int[13];
        int placed = 0;
        for (int r = 0; r < 16; r++) {
            for (int c = 0; c < 9; c++) {
                int v = board.grid[r][c];
                if (r == 0 || c == 0 || r == 15 || c == 8) {
                    assertEquals("ring " + r + "," + c, 0, v);
                } else if (v > 0) {
                    assertTrue("kind " + v, v <= 12);
                    kinds[v]++;
                    placed++;
                }
            }
        }
        assertEquals(tiles, placed);
        for (int kind = 1; kind <= 12; kind++) {
            // With 98 tiles over 12 kinds, kind 1 gets 10 tiles and the others 8 each, so every
            // count is even and above zero.
            assertTrue("kind " + kind + " x" + kinds[kind], kinds[kind] > 0 && kinds[kind] % 2 == 0);
        }
        return board;
    }

    private static int blocks(Board board) {
        int n = 0;
        for (int[] row : board.grid) {
            for (int v : row) {
                n += v < 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void levelsCycleThroughTheMapsOfTheModeWithTilesInPairs() {
        // Map 1: every inner cell a tile.
        assertEquals(0, blocks(load(1, 98)));
        // Map 2: its four blocks kept where the map has them.
        Board two = load(2, 94);
        // A 16x9 board has 14 * 7 = 98 inner cells, so map 2's four blocks leave 94 tiles.
        assertEquals(4, blocks(two));
        for (int[] at : new int[][]{{3, 2}, {3, 6}, {12, 2}, {12, 6}}) {
            assertEquals(-1, two.grid[at[0]][at[1]]);
        }
        assertEquals(0, blocks(load(3, 98)));
        assertEquals(4, blocks(load(4, 94)));
        // The other modes' maps load too.
        assertEquals(68, new Board(14, 8).loadLevel(context, 2, "14x8"));
        // An 18x10 board has 16 * 8 = 128 inner cells, all of them tiles; 14x8 has 12 * 6 = 72,
        // and its map 2 leaves 68.
        assertEquals(128, new Board(18, 10).loadLevel(context, 1, "18x10"));
    }

    @Test
    public void aMissingOrIllSizedMapLoadsNothingAndKeepsTheGrid() {
        Board board = new Board(16, 9);
        int[][] grid = board.grid;
        // There are no 15x9 maps, so 0 comes back and grid is still the same array object.
        assertEquals(0, board.loadLevel(context, 1, "15x9"));
        assertSame(grid, board.grid);
        // A 16x9 map fails on other sizes. With 8 or 10 columns, the count of numbers per line is
        // wrong. With 15 rows, the 16th line has no room, and with 17 rows, the file runs out of
        // lines.
        assertEquals(0, new Board(16, 8).loadLevel(context, 1, "16x9"));
        assertEquals(0, new Board(16, 10).loadLevel(context, 1, "16x9"));
        assertEquals(0, new Board(15, 9).loadLevel(context, 1, "16x9"));
        assertEquals(0, new Board(17, 9).loadLevel(context, 1, "16x9"));
    }
}
