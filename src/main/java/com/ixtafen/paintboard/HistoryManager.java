/*
 * Linear history of pixel snapshots with a cursor; the lists are kept by reference, not copied.
 * init must come first, since push and the checks rely on index pointing at a valid state. push
 * drops any redo branch, appends, and trims the oldest state beyond maxSteps undo steps. undo and
 * redo only move the cursor and have no checks of their own, so callers test canUndo or canRedo
 * first.
 */
package com.ixtafen.paintboard;

import java.util.ArrayList;

/**
 * Undo and redo over snapshots of the colour layer's pixels. init stores the starting state; each
 * push after a change drops the steps that could be redone and keeps at most maxSteps undo steps.
 */
public class HistoryManager {
    private final int maxSteps;
    private final ArrayList<int[]> states = new ArrayList<>();
    /**
     * -1 means no state is stored; 0 is the initial state.
     */
    private int index = -1;

    public HistoryManager(int maxSteps) {
        this.maxSteps = maxSteps;
    }

    public void init(int[] state) {
        states.clear();
        states.add(state);
        index = 0;
    }

    public void push(int[] state) {
        while (states.size() > index + 1) states.remove(states.size() - 1);
        states.add(state);
        // With maxSteps 8, at most 9 states are kept: the current one plus 8 undo steps.
        if (states.size() > maxSteps + 1) states.remove(0);
        // After a push, the cursor is always at the newest state.
        index = states.size() - 1;
    }

    public boolean canUndo() {
        return index > 0;
    }

    public boolean canRedo() {
        return index < states.size() - 1;
    }

    public int[] undo() {
        // Requires canUndo; at index 0 this would read index -1 and throw.
        return states.get(--index);
    }

    public int[] redo() {
        return states.get(++index);
    }

    public void clear() {
        states.clear();
        index = -1;
    }
}
