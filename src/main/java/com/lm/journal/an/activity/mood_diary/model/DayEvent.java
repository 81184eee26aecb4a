/*
 * Mutable holder of a creation timestamp and a write flag, both settable after construction.
 */
package com.lm.journal.an.activity.mood_diary.model;

public class DayEvent
{
  private long createDateTime = 0L;
  
  /**
   * A new instance reports isWrite() true until setWrite(false) is called.
   */
  private boolean isWrite = true;
  
  public long getCreateDateTime()
  {
    return createDateTime;
  }
  
  public boolean isWrite() {
    return isWrite;
  }
  
  public void setCreateDateTime(long createDateTime) {
    this.createDateTime = createDateTime;
  }
  
  public void setWrite(boolean isWrite) {
    this.isWrite = isWrite;
  }
}
