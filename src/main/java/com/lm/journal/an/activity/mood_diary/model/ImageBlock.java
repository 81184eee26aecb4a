/*
 * Block wrapping one image path, local or remote, with helpers that map remote paths to a cached
 * file.
 */
package com.lm.journal.an.activity.mood_diary.model;

import app.util.FileUtils;
import app.util.Md5Util;

import java.io.File;

public class ImageBlock
  implements Block
{
  private String path = "";
  
  public ImageBlock() {}
  
  public ImageBlock(String path) { this.path = path; }
  
  public String getAdjustPath() {
    // Paths starting with "http" map to downloadDir/md5Hex(path); isNeedDownload repeats this
    // naming, so keep both in step.
    if (path.startsWith("http")) {
      return new File(FileUtils.getDownloadDir(), Md5Util.md5Hex(path)).getPath();
    }
    return path;
  }
  
  public String getPath() {
    return path;
  }
  
  public boolean isNeedDownload() {
    if (path.startsWith("http")) {
      // XOR with true negates exists(), so this is true only for an http path whose cached file is
      // missing.
      return new File(FileUtils.getDownloadDir(), Md5Util.md5Hex(path)).exists() ^ true;
    }
    return false;
  }
  
  public void setPath(String path) {
    this.path = path;
  }
  
  public String toString()
  {
    return "ImageBlock{path='" + path + '\'' + '}';
  }
}
