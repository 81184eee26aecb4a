/*
 * Holds the HTML text of a bullet-list Block. MoodDiary.getPureText appends it with the markup
 * stripped, alongside text and number-list blocks.
 */
package com.lm.journal.an.activity.mood_diary.model;

public class BulletListBlock
  implements Block
{
  /** HTML of the block's text. */
  private String text = "";
  
  /**
   * Text starts as an empty string, not null.
   */
  public BulletListBlock() {}
  
  public BulletListBlock(String text) { this.text = text; }
  
  public String getText() {
    return text;
  }
  
  public void setText(String text) {
    this.text = text;
  }
  
  public String toString()
  {
    return "BulletListBlock{text='" + text + '\'' + '}';
  }
}
