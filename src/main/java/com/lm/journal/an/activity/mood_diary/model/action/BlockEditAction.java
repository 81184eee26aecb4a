/*
 * Immutable description of a request to insert a new block next to an existing one. It stores the
 * index of the existing block and whether the new block goes above or below it.
 * getBlockInsertIndex turns these two values into the position where the new block goes.
 */
package com.lm.journal.an.activity.mood_diary.model.action;

public class BlockEditAction implements EditAction {

    public enum Action {
        INSERT_ABOVE,
        INSERT_BOTTOM
    }

    private Action action;
    private int blockAtIndex;

    public BlockEditAction(int blockAtIndex, Action action) {
        this.blockAtIndex = blockAtIndex;
        this.action = action;
    }

    /**
     * INSERT_ABOVE puts the new block at the existing block's index, and INSERT_BOTTOM puts it one
     * after. For block 3 these give 3 and 4. A null action gives -1.
     */
    public int getBlockInsertIndex() {
        if (action == Action.INSERT_ABOVE) {
            return blockAtIndex;
        }

        if (action == Action.INSERT_BOTTOM) {
            return blockAtIndex + 1;
        }

        return -1;
    }

    public Action getAction() {
        return action;
    }

    public int getBlockAtIndex() {
        return blockAtIndex;
    }
}
