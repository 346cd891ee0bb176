/*
 * Overrides init and push as no-ops, so states stays empty, index stays -1, and canUndo and
 * canRedo are always false.
 */
package com.ixtafen.paintboard;

/**
 * The reset-only kind: it keeps no snapshots, so there is never a step to undo or redo.
 */
public class BasicHistoryManager extends HistoryManager {

    public BasicHistoryManager() {
        super(0);
    }

    @Override
    public void init(int[] state) {
    }

    @Override
    public void push(int[] state) {
    }
}
