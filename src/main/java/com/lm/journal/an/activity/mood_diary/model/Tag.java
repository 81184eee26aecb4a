/*
 * Serializable pair of tag id and name with getters and setters.
 */
package com.lm.journal.an.activity.mood_diary.model;

import java.io.Serializable;

public class Tag
  implements Serializable
{
  private String tagId;
  private String tagName;

  /**
   * Leaves tagId null, so getId() returns null until setId is called.
   */
  public Tag(String tagName) {
    this.tagName = tagName;
  }

  public Tag(String tagId, String tagName) {
    this.tagId = tagId;
    this.tagName = tagName;
  }

  public String getId() {
    return tagId;
  }

  public String getName() {
    return tagName;
  }

  public void setId(String tagId) {
    this.tagId = tagId;
  }

  public void setName(String tagName) {
    this.tagName = tagName;
  }
}
