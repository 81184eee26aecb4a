/*
 * Carries a request to act on an image block: delete, download or edit. It holds the block's index
 * in the editor, the block's view and the chosen action. Only the index and the action have
 * getters and setters.
 */
package com.lm.journal.an.activity.mood_diary.model.action;

import android.view.View;

public class ImageBlockEditAction implements EditAction {

    public enum Action {
        DELETE,
        DOWNLOAD, EDIT,
    }

    private Action action;
    private int blockAtIndex;
    private View blockView;

    /**
     * The blockView is kept with the action but is not exposed by any method shown here.
     */
    public ImageBlockEditAction(int blockAtIndex, View blockView, Action action) {
        this.blockAtIndex = blockAtIndex;
        this.blockView = blockView;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public int getBlockAtIndex() {
        return blockAtIndex;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setBlockAtIndex(int blockAtIndex) {
        this.blockAtIndex = blockAtIndex;
    }

}
