/*
 * Describes a diary book for display: name, diary count, cover and girdle ids and a public flag.
 * getBookType folds type and saveType into one of three constants.
 */
package com.lm.journal.an.activity.mood_diary.model;

public class MoodDiaryBook
{
  public static final int LOCAL = 1;
  public static final int CLOUD = 2;
  public static final int DRAFT = 3;
  /**
   * Package-private, so other classes in this package can read and write them without the
   * accessors.
   */
  String name;
  int diaryCount;
  int type;
  int saveType;
  int bookCoverId;
  int girdleId;
  boolean isPublic;
  
  public int getBookCoverId()
  {
    return bookCoverId;
  }
  
  public int getDiaryCount() { return diaryCount; }
  
  public int getGirdleId() {
    return girdleId;
  }
  
  public String getName() { return name; }
  
  public int getSaveType() {
    return saveType;
  }
  
  public int getType() { return type; }
  
  public boolean isPublic() {
    return isPublic;
  }
  
  public void setBookCoverId(int bookCoverId) { this.bookCoverId = bookCoverId; }
  
  public void setDiaryCount(int diaryCount) {
    this.diaryCount = diaryCount;
  }
  
  public void setGirdleId(int girdleId) { this.girdleId = girdleId; }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
  
  public void setSaveType(int saveType) {
    this.saveType = saveType;
  }
  
  public void setType(int type) { this.type = type; }
  
  /**
   * type 1 with saveType 1 gives LOCAL, and type 1 with any other saveType gives CLOUD. Any type
   * other than 1 gives DRAFT whatever saveType is.
   */
  public int getBookType()
  {
    return type == 1 ? (saveType == 1 ? LOCAL : CLOUD) : DRAFT;
  }
  
  public MoodDiaryBook() {}
  
  public MoodDiaryBook(String name, int diaryCount, int type, int saveType, int bookCoverId, int girdleId, boolean isPublic)
  {
    this.name = name;
    this.diaryCount = diaryCount;
    this.type = type;
    this.saveType = saveType;
    this.bookCoverId = bookCoverId;
    this.girdleId = girdleId;
    this.isPublic = isPublic;
  }
}
