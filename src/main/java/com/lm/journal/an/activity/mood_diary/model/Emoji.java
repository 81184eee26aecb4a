/*
 * Serializable holder of three strings (id, name, image resource), set by the full constructor or
 * by setters.
 */
package com.lm.journal.an.activity.mood_diary.model;

import java.io.Serializable;

public class Emoji
  implements Serializable
{
  /**
   * Fields start empty, not null, but the constructor and setters store any value given, null
   * included.
   */
  private String emojiId = "";
  private String emojiName = "";
  private String resImg = "";
  
  public Emoji() {}
  
  public Emoji(String emojiId, String emojiName, String resImg) {
    this.emojiId = emojiId;
    this.emojiName = emojiName;
    this.resImg = resImg;
  }
  
  public String getEmojiId() {
    return emojiId;
  }
  
  public String getEmojiName() {
    return emojiName;
  }
  
  public String getResImg() {
    return resImg;
  }
  
  public void setEmojiId(String emojiId) {
    this.emojiId = emojiId;
  }
  
  public void setEmojiName(String emojiName) {
    this.emojiName = emojiName;
  }
  
  public void setResImg(String resImg) {
    this.resImg = resImg;
  }
}
