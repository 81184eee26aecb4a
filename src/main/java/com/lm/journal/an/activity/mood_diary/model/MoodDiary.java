/*
 * Holds one mood diary: metadata fields such as ids, title, emojis, tags, public flag and creation
 * time, plus a DiaryData with ordered content blocks, stickers, an editor style and a background.
 * Only DiaryData goes into getCompressData, which writes it as Gson JSON and gzips the result.
 * getDesc, getImages and getPureText walk the content blocks by their concrete type. EditorStyle
 * keeps each size either as an absolute value or as a fraction of the screen width, and a fraction
 * near zero means the absolute value is used.
 */
package com.lm.journal.an.activity.mood_diary.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.mood_diary.utils.gson.InterfaceAdapter;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.GzipUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoodDiary
{
  private long tableId = -1L;
  
  private String moodId = "";
  
  private String userId = "";
  
  private String title = "";
  
  private List<Emoji> emojis = new ArrayList();
  
  private List<Tag> tags = new ArrayList();
  
  private boolean isPublic = false;
  
  private DiaryData diaryData = new DiaryData();
  
  private long createDateTime = 0L;
  
  public void appendBlock(Block block) { diaryData.content.add(block); }
  
  public Block getBlock(int index) { return diaryData.content.get(index); }
  
  public String getCompressData() throws IOException { return GzipUtil.gzipCompress(new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Block.class, new InterfaceAdapter()).create().toJson(diaryData)); }
  
  // Title first, then plain text; optionally an "[image]" placeholder per image block
  public String getDesc(Context context, boolean withImages) {
    // A non-blank title wins even when there is body text, and both candidates are trimmed.
    if (!TextUtils.isEmpty(getTitle().trim())) {
      return getTitle().trim();
    }
    if (!TextUtils.isEmpty(getPureText().trim())) {
      return getPureText().trim();
    }
    // For example, with no title, no text and two image blocks, the result is the image string in
    // brackets twice, separated by one space.
    if (withImages) {
      StringBuilder builder = new StringBuilder();
      for (Block block : getContent()) {
        if (block instanceof ImageBlock) {
          builder.append("[" + context.getString(R.string.image) + "]");
          builder.append(" ");
        }
      }
      return builder.toString().trim();
    }
    return "";
  }
  
  /**
   * Paths come in content order, one per image block.
   */
  public List<String> getImages() {
    List<String> list = new ArrayList<>();
    for (Block block : getContent()) {
      if (block instanceof ImageBlock) {
        list.add(((ImageBlock) block).getPath());
      }
    }
    return list;
  }
  
  /**
   * Joins the HTML-stripped text of text, bullet-list and number-list blocks with no separator, so
   * "<b>Hi</b>" then "there" gives "Hithere"; other block types add nothing.
   */
  public String getPureText() {
    StringBuilder builder = new StringBuilder();
    for (Block block : getContent()) {
      if (block instanceof TextBlock) {
        builder.append(Html.fromHtml(((TextBlock) block).getText()));
        continue;
      }
      if (block instanceof BulletListBlock) {
        builder.append(Html.fromHtml(((BulletListBlock) block).getText()));
        continue;
      }
      if (block instanceof NumberListBlock) {
        builder.append(Html.fromHtml(((NumberListBlock) block).getText()));
      }
    }
    return builder.toString();
  }
  
  public List<Block> getContent() {
    return diaryData.content;
  }
  
  public long getCreateDateTime() { return createDateTime; }
  
  public DiaryData getDiaryData() {
    return diaryData;
  }
  
  public MoodDiary.EditorStyle getEditorStyle() { return diaryData.editorStyle; }
  
  public List<Emoji> getEmojis() { return emojis; }
  
  public String getMoodId() {
    return moodId;
  }
  
  public List<Sticker> getStickers() { return diaryData.stickers; }
  
  public long getTableId() { return tableId; }
  
  public List<Tag> getTags() {
    return tags;
  }
  
  public String getTitle() { return title; }
  
  public String getUserId() {
    return userId;
  }
  
  /**
   * Returns the flag as 1 or 0 instead of a boolean.
   */
  public int isPublic() {
    return isPublic ? 1 : 0;
  }
  
  public void setCreateDateTime(long createDateTime) { this.createDateTime = createDateTime; }
  
  public void setDiaryData(DiaryData diaryData) { this.diaryData = diaryData; }
  
  public void setEmojis(List<Emoji> emojis) { this.emojis = emojis; }
  
  public void setMoodId(String moodId) { this.moodId = moodId; }
  
  public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
  
  /**
   * Stickers are stored inside DiaryData, so unlike emojis and tags they are part of
   * getCompressData's output.
   */
  public void setStickers(List<Sticker> stickers) { diaryData.stickers = stickers; }
  
  public void setTableId(long tableId) { this.tableId = tableId; }
  
  public void setTags(List<Tag> tags) { this.tags = tags; }
  
  public void setTitle(String title) { this.title = title; }
  
  public void setUserId(String userId) { this.userId = userId; }
  
  /**
   * The part of a diary that getCompressData serializes; each field starts non-null.
   */
  public static class DiaryData
  {
    private List<Block> content = new ArrayList();
    
    private List<Sticker> stickers = new ArrayList();
    
    private MoodDiary.EditorStyle editorStyle = new MoodDiary.EditorStyle();
    
    private MoodDiaryBackground background = new MoodDiaryBackground();
    
    public MoodDiaryBackground getBackground() {
      return background;
    }
    
    public List<Block> getContent() { return content; }
    
    public MoodDiary.EditorStyle getEditorStyle() {
      return editorStyle;
    }
    
    public List<Sticker> getStickers() { return stickers; }
    
    public void setBackground(MoodDiaryBackground background) {
      this.background = background;
    }
    
    public void setContent(List<Block> content) { this.content = content; }
    
    public void setEditorStyle(MoodDiary.EditorStyle editorStyle) { this.editorStyle = editorStyle; }
    
    public void setStickers(List<Sticker> stickers) { this.stickers = stickers; }
  }
  
  /**
   * Absolute spacings are converted from dp to px when the style is created; every ratio starts at
   * 0, meaning the absolute value is used.
   */
  public static class EditorStyle
  {
    private String fontName = "";
    
    private String fontCode = "";
    
    private float textSize = 15.0f;
    
    private float textSizeRatio = 0.0f;
    
    private int textColor = Color.parseColor("#FD9A6E");
    
    private float shadowRadius = 0.0f;
    
    private float shadowDx = 0.0f;
    
    private float shadowDy = 0.0f;
    
    private int shadowColor = 0;
    
    private float lineSpacing = 1.0f;
    
    private float letterSpacing = 0.0f;
    
    private int screenEdgeSpacing = DensityUtils.dpToPx(25.0f);
    
    private float screenEdgeSpacingRatio = 0.0f;
    
    private int blockVerticalSpacing = DensityUtils.dpToPx(5.0f);
    
    private float blockVerticalSpacingRatio = 0.0f;
    
    /**
     * A ratio within 1e-5 of zero returns the stored pixels; otherwise the ratio is scaled by
     * screen width, so 0.01 on a 1080 px screen gives 10, truncated by the int cast.
     */
    public int getBlockVerticalSpacing() { return (Math.abs(blockVerticalSpacingRatio - 0.0d) < 1.0E-5D) ? blockVerticalSpacing : (int)(blockVerticalSpacingRatio * DeviceInfo.getScreenWidth()); }
    
    public int getScreenEdgeSpacing() { return (Math.abs(screenEdgeSpacingRatio - 0.0d) < 1.0E-5D) ? screenEdgeSpacing : (int)(screenEdgeSpacingRatio * DeviceInfo.getScreenWidth()); }
    
    /**
     * A non-zero ratio is converted once: ratio times screen width in px becomes sp, is stored in
     * textSize, and the ratio is reset to 0, so later calls return the stored size directly.
     */
    public float getTextSize(Context context) {
      if (Math.abs(textSizeRatio - 0.0f) < 1.0E-4D) {
        return textSize;
      }
      textSize = DensityUtils.pxToSp(context, textSizeRatio * DeviceInfo.getScreenWidth());
      textSizeRatio = 0.0f;
      return textSize;
    }
    
    /**
     * The inverse of getTextSize: if 15 sp comes to 45 px on a 1080 px wide screen, the ratio is
     * about 0.0417.
     */
    public void initTextSizeRatio(Context context) { textSizeRatio = DensityUtils.spToPx(context, textSize) / DeviceInfo.getScreenWidth(); }
    
    public void setTextShadow(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
      this.shadowRadius = shadowRadius;
      this.shadowDx = shadowDx;
      this.shadowDy = shadowDy;
      this.shadowColor = shadowColor;
    }
    
    public float getBlockVerticalSpacingRatio() {
      return blockVerticalSpacingRatio;
    }
    
    public String getFontCode() { return fontCode; }
    
    public String getFontName() {
      return fontName;
    }
    
    public float getLetterSpacing() { return letterSpacing; }
    
    public float getLineSpacing() {
      return lineSpacing;
    }
    
    public float getScreenEdgeSpacingRatio() { return screenEdgeSpacingRatio; }
    
    public int getShadowColor() {
      return shadowColor;
    }
    
    public float getShadowDx() { return shadowDx; }
    
    public float getShadowDy() {
      return shadowDy;
    }
    
    public float getShadowRadius() { return shadowRadius; }
    
    public int getTextColor() {
      return textColor;
    }
    
    public float getTextSizeRatio() { return textSizeRatio; }
    
    /**
     * The 1.0f factor forces float division; for example, 75 px on a 1080 px screen gives about
     * 0.0694, where integer division would give 0.
     */
    public void initBlockVerticalSpacingRatio() {
      blockVerticalSpacingRatio = blockVerticalSpacing * 1.0f / DeviceInfo.getScreenWidth();
    }
    
    public void initScreenEdgeSpacingRatio() { screenEdgeSpacingRatio = screenEdgeSpacing * 1.0f / DeviceInfo.getScreenWidth(); }
    
    public void setBlockVerticalSpacingRatio(float blockVerticalSpacingRatio) {
      this.blockVerticalSpacingRatio = blockVerticalSpacingRatio;
    }
    
    public void setFontCode(String fontCode) { this.fontCode = fontCode; }
    
    public void setFontName(String fontName) {
      this.fontName = fontName;
    }
    
    public void setLetterSpacing(float letterSpacing) { this.letterSpacing = letterSpacing; }
    
    public void setLineSpacing(float lineSpacing) {
      this.lineSpacing = lineSpacing;
    }
    
    public void setScreenEdgeSpacingRatio(float screenEdgeSpacingRatio) { this.screenEdgeSpacingRatio = screenEdgeSpacingRatio; }
    
    public void setShadowColor(int shadowColor) {
      this.shadowColor = shadowColor;
    }
    
    public void setShadowDx(float shadowDx) { this.shadowDx = shadowDx; }
    
    public void setShadowDy(float shadowDy) {
      this.shadowDy = shadowDy;
    }
    
    public void setShadowRadius(float shadowRadius) { this.shadowRadius = shadowRadius; }
    
    public void setTextColor(int textColor) {
      this.textColor = textColor;
    }
    
    public void setTextSize(float textSize) { this.textSize = textSize; }
    
    public static class Alignment
    {
      public static final int ALIGN_CENTER = 2;
      public static final int ALIGN_NORMAL = 1;
      public static final int ALIGN_OPPOSITE = 3;
    }
  }
}
