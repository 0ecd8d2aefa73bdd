/*
 * Holds the play grid and fills it from a text map among the app's assets. loadLevel picks the map
 * file from the level and the mode, checks the map's size and that its outer ring is empty, and
 * counts the tile slots. It then gives the slots icon kinds in shuffled pairs. All of this goes
 * into a fresh array that replaces grid only after every check has passed, so any failure returns
 * 0 and leaves the previous board untouched.
 */
package com.bridelio.connect.onet.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The board: grid[row][col] holds the same kinds as Cell.value. The outer ring stays empty so
 * paths can go round the tiles.
 */
public class Board {
    public int rows;
    public int cols;
    public int[][] grid;

    public Board(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.grid = new int[rows][cols];
    }

    /**
     * Fills grid from the asset map/&lt;gameMode&gt;/&lt;n&gt;.txt, n = ((level - 1) mod the number of
     * maps of the mode) + 1. The file holds rows lines of cols numbers: 0 empty, 1 a tile slot,
     * a negative number a block of that kind (kept as it is). The slots get icon kinds in pairs,
     * pair i kind (i mod N) + 1 with N the number of icons in char/, shuffled over the slots.
     *
     * @return the number of tiles, or 0 when the map can't be loaded (missing or unreadable, wrong
     *         size, something on the ring, an odd number of slots, or no icons); grid is then left
     *         as it was
     */
    public int loadLevel(Context context, int level, String gameMode) {
        // Built apart from grid, so an early return or an exception leaves grid as it was.
        int[][] map = new int[rows][cols];
        int slots = 0;
        try {
            String dir = "map/" + gameMode;
            int maps = context.getAssets().list(dir).length;
            int icons = context.getAssets().list("char").length;
            if (maps == 0 || icons == 0) {
                return 0;
            }
            // Levels wrap over the maps. With 4 maps, level 5 gives floorMod(4, 4) + 1, which is
            // 1.txt, and level 0 gives floorMod(-1, 4) + 1, which is 4.txt, because floorMod never
            // goes negative.
            String name = dir + "/" + (Math.floorMod(level - 1, maps) + 1) + ".txt";
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8))) {
                int row = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String[] items = line.trim().split("\\s+");
                    // Checked before map is indexed, so an extra line, or a line with more or
                    // fewer numbers, fails the load instead of overflowing the array.
                    if (row >= rows || items.length != cols) {
                        return 0;
                    }
                    for (int col = 0; col < cols; col++) {
                        int v = Integer.parseInt(items[col]);
                        boolean ring = row == 0 || col == 0 || row == rows - 1 || col == cols - 1;
                        // Any non-zero value on the ring rejects the map, whether it is a block or
                        // a slot, so paths always have a free ring to run along.
                        if (v != 0 && ring) {
                            return 0;
                        }
                        if (v > 0) {
                            slots++;
                        }
                        map[row][col] = v;
                    }
                    row++;
                }
                if (row != rows || slots % 2 != 0) {
                    return 0;
                }
            }
            ArrayList<Integer> kinds = new ArrayList<>();
            // There is one pair for every two slots, and the kinds cycle through 1..icons. For
            // example, 98 slots and 12 icons give 49 pairs: four full rounds of 12 and then one
            // more pair of kind 1. Kind 1 therefore gets 10 tiles and each other kind gets 8.
            for (int i = 0; i < slots / 2; i++) {
                kinds.add(i % icons + 1);
                kinds.add(i % icons + 1);
            }
            Collections.shuffle(kinds);
            int next = 0;
            for (int[] line : map) {
                for (int col = 0; col < cols; col++) {
                    if (line[col] > 0) {
                        line[col] = kinds.get(next++);
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        grid = map;
        return slots;
    }
}
