/*
 * Holds the HTML text of a text Block. When the title is blank, MoodDiary.getDesc shows this text
 * with the markup stripped, through getPureText.
 */
package com.lm.journal.an.activity.mood_diary.model;

public class TextBlock
  implements Block
{
  /** HTML of the block's text. */
  private String text = "";
  
  public TextBlock() {}
  
  public TextBlock(String text) { this.text = text; }
  
  public String getText() {
    return text;
  }
  
  public void setText(String text) {
    this.text = text;
  }
  
  public String toString()
  {
    return "TextBlock{text='" + text + '\'' + '}';
  }
}
