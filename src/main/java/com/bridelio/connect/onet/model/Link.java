/*
 * An immutable pair of cells naming the turn points of one connection; both are fixed at
 * construction.
 */
package com.bridelio.connect.onet.model;

/**
 * A connection found by PathFinder: its two turn points (for a straight line, the two tiles).
 */
public class Link {
    public final Cell corner1;
    public final Cell corner2;

    public Link(Cell corner1, Cell corner2) {
        this.corner1 = corner1;
        this.corner2 = corner2;
    }
}
