/*
 * Describes a diary page background as either a colour gradient or header, body and footer images
 * that come from a zip URL and are stored in the download directory. Colours are kept as hex
 * strings and parsed on each read, and isColorBg picks the mode from whether the zip URL is empty.
 */
package com.lm.journal.an.activity.mood_diary.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.util.FileUtils;

import java.io.File;
import java.util.Arrays;

public class MoodDiaryBackground
{
  private String bodyImgName = "";
  
  private String headerImgName = "";
  
  private String footerImgName = "";
  
  private String bgZipDownloadUrl = "";
  
  /**
   * Two equal colours by default, so the default gradient is a solid fill.
   */
  private String[] colors = { "#FFFCFFEF", "#FFFCFFEF" };
  
  private String direction = "";
  
  /**
   * A single colour is doubled so the gradient always gets two colours. Color.parseColor throws
   * IllegalArgumentException on a string it cannot parse.
   */
  public int[] getColors() {
    if (colors.length == 1) {
      return new int[] { Color.parseColor(colors[0]), Color.parseColor(colors[0]) };
    }
    int[] parsedColors = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      parsedColors[i] = Color.parseColor(colors[i]);
    }
    return parsedColors;
  }
  
  /**
   * null gives TOP_BOTTOM, the three named values map directly, and anything else, including the
   * default empty string, falls through to TR_BL.
   */
  public GradientDrawable.Orientation getDirection() {
    if (direction == null) {
      return GradientDrawable.Orientation.TOP_BOTTOM;
    }
    if (direction.equals("top_bottom")) {
      return GradientDrawable.Orientation.TOP_BOTTOM;
    }
    if (direction.equals("left_right")) {
      return GradientDrawable.Orientation.LEFT_RIGHT;
    }
    if (direction.equals("tl_br")) {
      return GradientDrawable.Orientation.TL_BR;
    }
    return GradientDrawable.Orientation.TR_BL;
  }
  
  /**
   * Splits on commas without trimming, so "#FF000000,#FFFFFFFF" works, but a space after a comma
   * reaches Color.parseColor as part of the next entry.
   */
  public void setColors(String colors) { this.colors = colors.split(","); }
  
  public String toString()
  {
    return "MoodDiaryBackground{bodyImgName='" + bodyImgName + '\'' + ", headerImgName='" + headerImgName + '\'' + ", footerImgName='" + footerImgName + '\'' + ", bgZipDownloadUrl='" + bgZipDownloadUrl + '\'' + ", colors=" + Arrays.toString(colors) + ", direction='" + direction + '\'' + '}';
  }
  
  public String getBgZipDownloadUrl()
  {
    return bgZipDownloadUrl;
  }
  
  public File getBodyFile() { return new File(FileUtils.getDownloadDir(), bodyImgName); }
  
  public String getBodyImgName()
  {
    return bodyImgName;
  }
  
  public File getFooterFile() { return new File(FileUtils.getDownloadDir(), footerImgName); }
  
  public String getFooterImgName()
  {
    return footerImgName;
  }
  
  public File getHeaderImgFile() { return new File(FileUtils.getDownloadDir(), headerImgName); }
  
  public String getHeaderImgName()
  {
    return headerImgName;
  }
  
  public boolean isColorBg() { return TextUtils.isEmpty(bgZipDownloadUrl); }
  
  public boolean isHaveBody()
  {
    return !TextUtils.isEmpty(bodyImgName);
  }
  
  public boolean isHaveFooter() { return !TextUtils.isEmpty(footerImgName); }
  
  public boolean isHaveHeader()
  {
    return !TextUtils.isEmpty(headerImgName);
  }
  
  /**
   * True only when a zip URL is set and none of the header, body and footer files exist; one file
   * on disk is enough to skip the download.
   */
  public boolean isNeedReDownload() { return (!TextUtils.isEmpty(bgZipDownloadUrl) && !getHeaderImgFile().exists() && !getBodyFile().exists() && !getFooterFile().exists()); }
  
  public void setBgZipDownloadUrl(String bgZipDownloadUrl) {
    this.bgZipDownloadUrl = bgZipDownloadUrl;
  }
  
  public void setBodyImgName(String bodyImgName) { this.bodyImgName = bodyImgName; }
  
  public void setDirection(String direction) {
    this.direction = direction;
  }
  
  public void setFooterImgName(String footerImgName) { this.footerImgName = footerImgName; }
  
  public void setHeaderImgName(String headerImgName) {
    this.headerImgName = headerImgName;
  }
}
