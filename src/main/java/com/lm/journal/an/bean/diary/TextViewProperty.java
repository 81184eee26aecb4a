/*
 * Records one edit to a diary text view so it can be undone and redone. setProperties fills the
 * old_ fields from a RevokeProperty snapshot taken before the edit, and the plain fields from the
 * live DiaryBaseTextView; it then passes geometry pairs to the base class. restore() pushes the
 * new values back onto the view and revoke() pushes the old ones. Each uses getType() to pick
 * which attribute to touch, and any type it does not handle goes to BaseViewProperty.
 * setProperties must run before either method, or they apply Java defaults (null, 0, false).
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.view.View;

import com.lm.journal.an.weiget.diary.DiaryBaseTextView;

import app.util.DeviceInfo;

import java.util.List;

public class TextViewProperty extends BaseViewProperty {
    /**
     * New state, read from the view after the edit; restore() applies these.
     */
    private String text;
    private String fontType;
    private float fontSize;
    private int fontColor;
    private float alpha;
    /**
     * Alpha of the text only, separate from alpha, which holds the whole View's alpha. It has no
     * accessor: setProperties is the only writer and restore() the only reader.
     */
    private float textAlpha;
    private int shadowColor;
    private boolean isBold;
    /**
     * Pre-edit state, copied from the RevokeProperty in setProperties; revoke() applies these.
     * old_alpha comes from the snapshot's font alpha. It serves as the text alpha and, for
     * TYPE_CHANGE_TEXT, also as the View alpha.
     */
    private String old_text;
    private String old_fontType;
    private float old_fontSize;
    private int old_fontColor;
    private float old_alpha;
    private int old_shadowColor;
    private boolean old_isBold;

    /**
     * Gravity is kept as a string, and space and letter as floats; all three are passed unchanged
     * to the view's setGravity, setSpace and setLetter.
     */
    private String gravity;
    private float space;
    private float letter;

    public String getOld_gravity() {
        return old_gravity;
    }

    public void setOld_gravity(String old_gravity) {
        this.old_gravity = old_gravity;
    }

    public float getOld_space() {
        return old_space;
    }

    public void setOld_space(float old_space) {
        this.old_space = old_space;
    }

    public float getOld_letter() {
        return old_letter;
    }

    public void setOld_letter(float old_letter) {
        this.old_letter = old_letter;
    }

    /**
     * Pre-edit counterparts of gravity, space and letter, filled and read like the other old_
     * fields.
     */
    private String old_gravity;
    private float old_space;
    private float old_letter;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    /**
     * Reapplies the post-edit value for this record's type. Positions are stored as rates of the
     * screen width, for x and y alike: xRate 0.5 and yRate 1.2 on a 1080-wide screen give a center
     * of (540, 1296).
     */
    @Override
    public void restore() {


        switch (getType()) {
            case TYPE_ADD_VIEW:
                // Unlike revoke(), which only calls the listener for an add, redo of an add also
                // centres the view at the recorded rates.
                getOperateListener().operateAddView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            case TYPE_DELETE_VIEW:
                getOperateListener().operateDelView(false);
                break;
            case TYPE_CHANGE_POS:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // Only the width is reapplied; a stretch record does not touch height or position
            // here.
            case TYPE_STRETCH:
                ((DiaryBaseTextView) getView()).resizeWidth(getWidth());
                break;
            case TYPE_ROTATE_AND_SCALE:
                ((DiaryBaseTextView) getView()).applyRotation(getRotate());
                break;
            case TYPE_CHANGE_FONT:
                ((DiaryBaseTextView) getView()).setFont(fontType);
                break;
            case TYPE_CHANGE_TEXT_SIZE:
                ((DiaryBaseTextView) getView()).setFontSize(fontSize);
                break;
            case TYPE_CHANGE_TEXTSHADOWCOLOR:
                ((DiaryBaseTextView) getView()).setShadowColor(shadowColor);
                break;
            case TYPE_CHANGE_BOLD:
                ((DiaryBaseTextView) getView()).setIsBold(isBold);
                break;
            // An index change is also re-centred at the current rates, the same point revoke()
            // uses for this type.
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // Types 11 and 24 share handling. Redo reapplies text alpha and color, as revoke()
            // does.
            case TYPE_CHANGE_TEXTCOLOR:
            case TYPE_CHANGE_TEXT_ALPHA:
                ((DiaryBaseTextView) getView()).setTextAlpha(textAlpha);
                ((DiaryBaseTextView) getView()).setFontColor(fontColor);
                break;

            case TYPE_CHANGE_GRAVITY:
                ((DiaryBaseTextView) getView()).setGravity(gravity);
                break;

            case TYPE_CHANGE_SPACE:
                ((DiaryBaseTextView) getView()).setSpace(space);
                break;

            case TYPE_CHANGE_LETTER:
                ((DiaryBaseTextView) getView()).setLetter(letter);
                break;

            // A full text edit reapplies the View alpha, gravity, space and letter first. It then
            // calls setTextStyle with text, size, color, font, shadow and bold in one call;
            // textAlpha is not part of this set.
            case TYPE_CHANGE_TEXT:

                ((DiaryBaseTextView) getView()).setAlpha(getAlpha());
                ((DiaryBaseTextView) getView()).setGravity(getGravity());
                ((DiaryBaseTextView) getView()).setSpace(getSpace());
                ((DiaryBaseTextView) getView()).setLetter(getLetter());
                ((DiaryBaseTextView) getView()).setTextStyle(text, fontSize,fontColor, fontType, shadowColor,isBold);


                break;
            // Any other type is handled by BaseViewProperty.restore().
            default:
                super.restore();
        }
    }

    /**
     * Puts the pre-edit value back for this record's type. The list is used only when an unhandled
     * type is forwarded to the base class.
     */
    @Override
    public void revoke(List<BaseViewProperty> diaryViewPropertyList) {

        switch (getType()) {
            case TYPE_ADD_VIEW:
                getOperateListener().operateAddView(false);
                break;
            // Undoing a delete notifies the listener and then centres the view at this record's
            // xRate/yRate, not at the old rates.
            case TYPE_DELETE_VIEW:
                getOperateListener().operateDelView(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // The only case that reads old_xRate/old_yRate, moving the view back to where it was
            // before the move.
            case TYPE_CHANGE_POS:
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getOld_xRate() * DeviceInfo.getScreenWidth(), getOld_yRate() * DeviceInfo.getScreenWidth()));
                break;
            case TYPE_STRETCH:
                ((DiaryBaseTextView) getView()).resizeWidth(getOld_width());
                break;
            case TYPE_ROTATE_AND_SCALE:
                ((DiaryBaseTextView) getView()).applyRotation(getOld_rotate());
                break;
            case TYPE_CHANGE_FONT:
                ((DiaryBaseTextView) getView()).setFont(getOld_fontType());
                break;
            case TYPE_CHANGE_TEXT_SIZE:
                ((DiaryBaseTextView) getView()).setFontSize(getOld_fontSize());
                break;
            case TYPE_CHANGE_TEXTSHADOWCOLOR:
                ((DiaryBaseTextView) getView()).setShadowColor(getOld_shadowColor());
                break;
            case TYPE_CHANGE_BOLD:
                ((DiaryBaseTextView) getView()).setIsBold(isOld_isBold());
                break;
            // Both directions of an index change centre the view at the current rates.
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(false);
                ((DiaryBaseTextView) getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // Text color and text alpha are undone together: text alpha is taken from old_alpha
            // (the snapshot's font alpha) and the color from old_fontColor.
            case TYPE_CHANGE_TEXTCOLOR:
            case TYPE_CHANGE_TEXT_ALPHA:
                ((DiaryBaseTextView) getView()).setTextAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setFontColor(getOld_fontColor());
                break;
            case TYPE_CHANGE_GRAVITY:
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                break;
            case TYPE_CHANGE_SPACE:
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());

                break;
            case TYPE_CHANGE_LETTER:
                ((DiaryBaseTextView) getView()).setLetter(getOld_letter());

                break;
            // Mirrors restore()'s full text edit with the old values. Here the View alpha also
            // comes from old_alpha, the same value used for text alpha above.
            case TYPE_CHANGE_TEXT:
                ((DiaryBaseTextView) getView()).setAlpha(getOld_alpha());
                ((DiaryBaseTextView) getView()).setGravity(getOld_gravity());
                ((DiaryBaseTextView) getView()).setSpace(getOld_space());
                ((DiaryBaseTextView) getView()).setLetter(getOld_letter());
                ((DiaryBaseTextView) getView()).setTextStyle(getOld_text(), getOld_fontSize(), getOld_fontColor(), getOld_fontType(), getOld_shadowColor(), isOld_isBold());
                break;
            default:
                super.revoke(diaryViewPropertyList);
        }

    }

    /**
     * Fills both halves of the record. The view must be a DiaryBaseTextView, since each getter
     * casts to it; any other View throws ClassCastException.
     */
    public void setProperties(View diaryViewPropertyList, int diaryimgSize, int page, DiaryBgItem diaryBgItemRevoke, RevokeProperty property) {
        // With a null snapshot nothing is recorded, so every field keeps its prior value.
        if (property != null) {
            setOld_text(property.getText());
            setOld_fontColor(property.getFontColor());
            setOld_alpha(property.getFontAlpha());
            setOld_fontType(property.getFontType());
            setOld_fontSize(property.getFontSize());
            setOld_shadowColor(property.getShadowColor());
            setOld_isBold(property.isBold());

            setOld_gravity(property.getGravity());
            setOld_space(property.getSpace());
            setOld_letter(property.getLetter());

            // New values are read from the view's current state, so this must be called once the
            // change is on screen.
            setText(((DiaryBaseTextView) diaryViewPropertyList).getContent());
            setFontType(((DiaryBaseTextView) diaryViewPropertyList).getFontType());
            setFontSize(((DiaryBaseTextView) diaryViewPropertyList).getFontSize());
            setFontColor(((DiaryBaseTextView) diaryViewPropertyList).getFontColor());
            setAlpha(diaryViewPropertyList.getAlpha());
            // Text alpha has no setter, so it is assigned directly.
            textAlpha = ((DiaryBaseTextView) diaryViewPropertyList).getTextAlpha();
            setShadowColor(((DiaryBaseTextView) diaryViewPropertyList).getShadowColor());
            setBold(((DiaryBaseTextView) diaryViewPropertyList).getIsBold());

            setGravity(((DiaryBaseTextView) diaryViewPropertyList).getGravity());
            setSpace(((DiaryBaseTextView) diaryViewPropertyList).getSpace());
            setLetter(((DiaryBaseTextView) diaryViewPropertyList).getLetter());
            // Passes the snapshot's z-index, rotate, height, width, xRate and yRate, each paired
            // where applicable with the view's current degree, image height, image width, X and Y.
            // It also passes the view's id, the page and both background items.
            super.setProperties(diaryViewPropertyList, diaryimgSize, diaryViewPropertyList.getId(), property.getZ_index(), page, property.getRotate(), ((DiaryBaseTextView) diaryViewPropertyList).getImageDegree(), property.getHeight(), ((DiaryBaseTextView) diaryViewPropertyList).getImageHeight(), property.getWidth(), ((DiaryBaseTextView) diaryViewPropertyList).getImageWidth(), property.getxRate(), ((DiaryBaseTextView) diaryViewPropertyList).getImageX(), property.getyRate(), ((DiaryBaseTextView) diaryViewPropertyList).getImageY(), property.getDiaryBgItem(), diaryBgItemRevoke);
        }
    }

    public String getOld_text() {
        return old_text;
    }

    public void setOld_text(String old_text) {
        this.old_text = old_text;
    }

    public String getOld_fontType() {
        return old_fontType;
    }

    public void setOld_fontType(String old_fontType) {
        this.old_fontType = old_fontType;
    }

    public float getOld_fontSize() {
        return old_fontSize;
    }

    public void setOld_fontSize(float old_fontSize) {
        this.old_fontSize = old_fontSize;
    }

    public int getOld_fontColor() {
        return old_fontColor;
    }

    public void setOld_fontColor(int old_fontColor) {
        this.old_fontColor = old_fontColor;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public void setOld_alpha(float old_alpha) {
        this.old_alpha = old_alpha;
    }

    public int getOld_shadowColor() {
        return old_shadowColor;
    }

    public void setOld_shadowColor(int old_shadowColor) {
        this.old_shadowColor = old_shadowColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isOld_isBold() {
        return old_isBold;
    }

    public void setOld_isBold(boolean old_isBold) {
        this.old_isBold = old_isBold;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * Returns a boxed Float, which is unboxed again when restore() passes it to setSpace.
     */
    public Float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public float getLetter() {
        return letter;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }
}
