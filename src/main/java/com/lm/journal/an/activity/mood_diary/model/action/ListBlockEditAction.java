/*
 * Carries a request to delete or edit a list block. It holds the block's index, its view and the
 * action. The index and the action have getters and setters, and the view has neither.
 */
package com.lm.journal.an.activity.mood_diary.model.action;

import android.view.View;

public class ListBlockEditAction implements EditAction
{
  public enum Action
  {
    DELETE,
    EDIT
  }

  private Action action;
  private int blockAtIndex;
  private View blockView;

  public ListBlockEditAction(int blockAtIndex, View blockView, Action action)
  {
    this.blockAtIndex = blockAtIndex;
    this.blockView = blockView;
    this.action = action;
  }

  public Action getAction()
  {
    return action;
  }

  public int getBlockAtIndex()
  {
    return blockAtIndex;
  }

  public void setAction( Action action )
  {
    this.action = action;
  }

  public void setBlockAtIndex( int blockAtIndex )
  {
    this.blockAtIndex = blockAtIndex;
  }

}
