/*
 * Records one edit to an image or sticker view so that the editor can undo and redo it.
 * setProperties fills the record once, pairing the values from before the edit, read from a
 * RevokeProperty, with the view's current state. It also passes geometry, z index and background
 * values up to BaseViewProperty. revoke applies the before half and restore the after half; each
 * switches on the operation type, acts on the view returned by getView(), and leaves unlisted
 * types to the base class. Positions are kept as rates and turned back into pixels by multiplying
 * both x and y by the screen width.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;

import util.TextUtil;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.LogUtils;

import java.util.List;

/**
 * 贴纸操作属性
 */

public class ImageViewProperty extends BaseViewProperty{
    /**
     * Fields without the old_ prefix describe the view after the edit and are applied by restore;
     * the old_ fields describe it before the edit and are applied by revoke.
     */
    private float scale;
    private String pic;
    private String fanStatus;
    private float alpha;
    private String old_pic;
    private String old_fanStatus;
    private float old_scale;
    private float old_alpha;
    /**
     * Passed to the listener for add, delete and index changes in both directions, so it has no
     * old_ counterpart.
     */
    private boolean isBg;
    private String old_type;
    /**
     * The id, type, color and discolor pairs are filled by setProperties only when the view is a
     * DiaryStickerView; for other views they stay null or 0.
     */
    private String new_id;
    private String new_type;
    private String old_id;
    @ColorInt
    private int color = 0;
    @ColorInt
    private int old_color = 0;
    private String discolor;
    private String old_discolor;

     /**
      * Re-applies the edit after it was undone. Apart from delete, the sticker swap and the
      * default, every case casts getView() to DiaryBaseView without a check, so the recorded view
      * has to be one.
      */
     @Override
    public void restore() {
        LogUtils.log("还原 type="+getType());
        switch (getType()) {
            // Re-adds the view through the listener, then refreshes its size and puts its center
            // back. The screen width is used for both axes: xRate 0.5 and yRate 0.8 on a
            // 1080-pixel-wide screen give the point (540, 864).
            case TYPE_ADD_VIEW:
                getOperateListener().operateAddView(isBg);
                ((DiaryBaseView)getView()).refreshSize();
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                // The color is reapplied only for DiaryStickerView instances.
                if (getView() instanceof DiaryStickerView) ((DiaryStickerView)getView()).setImgColor(getColor());
                break;
            case TYPE_DELETE_VIEW:
                getOperateListener().operateDelView(isBg);
                break;
            // Alpha is stored as a fraction and handed to the listener as a truncated percentage,
            // so 0.756 becomes 75. The view gets the raw fraction together with the color.
            case TYPE_CHANGE_ALPHA:
                getOperateListener().operateChangeAlpha((int)(alpha*100),color);
                ((DiaryBaseView)getView()).setAlphaAndColor(alpha,color);
                break;
            // A flip changes only the view; the listener is not called.
            case TYPE_FAN:
                ((DiaryBaseView)getView()).setFanStatus(fanStatus);
                break;
            // Same listener, size and center steps as adding a view, without the color.
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView)getView()).refreshSize();
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // 恢复新的尺寸与变色状态
            case TYPE_STICKER_STRETCH:
                ((DiaryBaseView)getView()).setWidth(getWidth());
                ((DiaryBaseView)getView()).setHeight(getHeight());
                // For a stretch, width and height are set first and refreshSize runs last, after
                // discolor and center, so the refresh sees all the new values. The discolor step
                // is skipped for views that are not stickers.
                if (getView() instanceof DiaryStickerView) ((DiaryStickerView)getView()).setDiscolor(getDiscolor());
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() *  DeviceInfo.getScreenWidth(), getyRate() *  DeviceInfo.getScreenWidth()));
                ((DiaryBaseView)getView()).refreshSize();
                LogUtils.log("还原====新参数====");
                LogUtils.log("discolor="+getDiscolor());
                break;
            // 换成新的贴纸图片
            case TYPE_CHANGE_STICKER:
                // The whole sticker swap is guarded, so this case does nothing for any other view
                // type. Both image paths are built from the same last segment of pic; the local
                // path prefixes it with the image directory.
                if (getView() instanceof DiaryStickerView){
                    LogUtils.log("discolor="+getDiscolor());
                    ((DiaryBaseView)getView()).setWidth(getWidth());
                    ((DiaryBaseView)getView()).setHeight(getHeight());
                    ((DiaryStickerView)getView()).pasterId = getNew_id();
                    ((DiaryStickerView)getView()).pasterType = getNew_type();
                    ((DiaryStickerView)getView()).setDiscolor(getDiscolor());
                    ((DiaryStickerView)getView()).setImagePath(TextUtil.getLastPathSegment(pic));
                    ((DiaryStickerView)getView()).setLocalImagePath(FileUtils.getImageDir()+ TextUtil.getLastPathSegment(pic));
                    LogUtils.log("width="+getWidth()+", height="+getHeight());
                    // Sets the flag only when discolor is "1"; any other value leaves
                    // sizeLocked unchanged.
                    if (TextUtils.equals("1",getDiscolor())) ((DiaryStickerView) getView()).sizeLocked = true;
                    ((DiaryStickerView) getView()).setImgColor(color);
                    ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() *  DeviceInfo.getScreenWidth(), getyRate() *  DeviceInfo.getScreenWidth()));
                    ((DiaryBaseView)getView()).loadCreateImage();
                    ((DiaryBaseView)getView()).refreshSize();
                }
                break;
            // Rotation is passed before scale.
            case TYPE_ROTATE_AND_SCALE:
                ((DiaryBaseView)getView()).setScaleAndRotation(getRotate(), getScale());
                break;
            case TYPE_CHANGE_POS:
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // Only the picture changes here; revoke also resets scale and rotation for this type.
            case TYPE_CHANGE_PIC:
                ((DiaryBaseView) getView()).setImageSrc(pic);
                break;
            // Types not handled here are left to BaseViewProperty.
            default:
                super.restore();
                break;
        }
    }

    /**
     * Undoes the edit by applying the old_ values. viewList is used only when the type falls
     * through to the base class.
     */
    @Override
    public void revoke(List<BaseViewProperty> viewList) {
        LogUtils.log("撤销 type="+getType());
        switch (getType()) {
            // Calls the same listener method as restore, so no direction is passed in; the
            // difference is that the sticker gets old_color here.
            case TYPE_ADD_VIEW:
                getOperateListener().operateAddView(isBg);
                if (getView() instanceof DiaryStickerView){
                    ((DiaryStickerView) getView()).setImgColor(getOld_color());
                }
                break;
            case TYPE_DELETE_VIEW:
                // Mirror of adding: here it is the undo that refreshes size and restores the
                // center, as restore does for TYPE_ADD_VIEW.
                getOperateListener().operateDelView(isBg);
                ((DiaryBaseView)getView()).refreshSize();
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // Same percentage conversion as in restore, applied to old_alpha and old_color.
            case TYPE_CHANGE_ALPHA:
                getOperateListener().operateChangeAlpha((int)(old_alpha*100),old_color);
                ((DiaryBaseView)getView()).setAlphaAndColor(old_alpha,old_color);
                break;
            case TYPE_FAN:
                ((DiaryBaseView)getView()).setFanStatus(getOld_fanStatus());
                break;
            // Runs exactly the same steps as the index case in restore.
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView)getView()).refreshSize();
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getxRate() * DeviceInfo.getScreenWidth(), getyRate() * DeviceInfo.getScreenWidth()));
                break;
            // 恢复旧的尺寸与变色状态
            case TYPE_STICKER_STRETCH:
                ((DiaryBaseView)getView()).setWidth(getOld_width());
                ((DiaryBaseView)getView()).setHeight(getOld_height());
                // Old width, height, discolor and rates are applied, and refreshSize runs last as
                // in restore.
                if (getView() instanceof DiaryStickerView) ((DiaryStickerView)getView()).setDiscolor(getOld_discolor());
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getOld_xRate() * DeviceInfo.getScreenWidth(), getOld_yRate() * DeviceInfo.getScreenWidth()));
                ((DiaryBaseView)getView()).refreshSize();
                LogUtils.log("撤销====旧参数====");
                LogUtils.log("discolor="+getOld_discolor());
                break;
            // 换回旧的贴纸图片
            case TYPE_CHANGE_STICKER:
                ((DiaryBaseView)getView()).setScaleAndRotation(getOld_rotate(), getOld_scale());
                // Scale and rotation were reset just above for every view type, which the restore
                // case does not do. The rest runs only for stickers, in restore's order but with
                // old_ values.
                if (getView() instanceof DiaryStickerView){
                    LogUtils.log("discolor="+getOld_discolor());
                    ((DiaryBaseView)getView()).setWidth(getOld_width());
                    ((DiaryBaseView)getView()).setHeight(getOld_height());
                    ((DiaryStickerView)getView()).pasterType = getOld_type();
                    ((DiaryStickerView)getView()).pasterId = getOld_id();
                    ((DiaryStickerView)getView()).setDiscolor(getOld_discolor());
                    ((DiaryStickerView)getView()).setImagePath(TextUtil.getLastPathSegment(getOld_pic()));
                    ((DiaryStickerView)getView()).setLocalImagePath(FileUtils.getImageDir()+ TextUtil.getLastPathSegment(getOld_pic()));
                    LogUtils.log("width="+getOld_width()+", height="+getOld_height());
                    if (TextUtils.equals("1",getOld_discolor())) ((DiaryStickerView) getView()).sizeLocked = true;
                    ((DiaryStickerView) getView()).setImgColor(old_color);
                    ((DiaryBaseView)getView()).setCenterPoint(new PointF(getOld_xRate() *  DeviceInfo.getScreenWidth(), getOld_yRate() *  DeviceInfo.getScreenWidth()));
                    ((DiaryBaseView)getView()).loadCreateImage();
                    ((DiaryBaseView)getView()).refreshSize();
                }
                break;
            case TYPE_ROTATE_AND_SCALE:
                ((DiaryBaseView)getView()).setScaleAndRotation(getOld_rotate(), getOld_scale());
                break;
            case TYPE_CHANGE_POS:
                ((DiaryBaseView)getView()).setCenterPoint(new PointF(getOld_xRate() * DeviceInfo.getScreenWidth(), getOld_yRate() * DeviceInfo.getScreenWidth()));
                break;
            // Besides the old picture, scale and rotation go back to their old values.
            case TYPE_CHANGE_PIC:
                ((DiaryBaseView) getView()).setImageSrc(getOld_pic());
                ((DiaryBaseView)getView()).setScaleAndRotation(getOld_rotate(), getOld_scale());
                break;
            default:
                super.revoke(viewList);
                break;
        }
    }

    /**
     * Builds the record from revokeProperty, which supplies the values before the edit, and from
     * view's current state. When revokeProperty is null, nothing is set and every field keeps its
     * default. view must be a DiaryBaseView, or the casts throw ClassCastException.
     */
    public void setProperties(View view, int operateType, int nextZIndex, DiaryBgItem bg, RevokeProperty revokeProperty) {
        if (revokeProperty!=null){
            setOld_pic(revokeProperty.getPic());
            setOld_alpha(revokeProperty.getImgAlpha());
            setOld_fanStatus(revokeProperty.getFanStatus());
            setOld_scale(revokeProperty.getScale());
            setOldCustomBean(revokeProperty.getCustomBean());

            // pic first gets the local image path; for stickers it is overwritten below with
            // viewItem.image, so sticker records hold that value instead.
            setPic(((DiaryBaseView)view).getLocalImagePath());
            setScale(((DiaryBaseView)view).getImageScale());
            setFanStatus(((DiaryBaseView)view).getFanStatus());
            setAlpha(((DiaryBaseView)view).getImgAlpha());
            setBg(((DiaryBaseView)view).getIsBg());
            // The custom bean records both image paths and the center's y coordinate after the
            // edit.
            setCustomBean(new CustomBgBean(((DiaryBaseView)view).getLocalImagePath(), ((DiaryBaseView)view).getImagePath(),((DiaryBaseView)view).center.y));
            if (view instanceof DiaryStickerView){
                setOld_id(revokeProperty.getStickerId());
                setOld_type(revokeProperty.getStrType());
                setNew_id(((DiaryStickerView)view).pasterId);
                setNew_type(((DiaryStickerView)view).pasterType);
                setOld_color(revokeProperty.getColor());
                setColor(((DiaryStickerView)view).getImgColor());
                setOld_discolor(revokeProperty.getDiscolor());
                setDiscolor(((DiaryStickerView)view).discolor);
                setPic(((DiaryStickerView) view).viewItem.image);
            }
            // Each pair below is an old value from revokeProperty and a new value from the view;
            // the id is the Android view id.
            int id = view.getId();
            int zIndex = revokeProperty.getZ_index();
            float old_d = revokeProperty.getRotate();
            float new_d = ((DiaryBaseView)view).getImageDegree();
            float old_h = revokeProperty.getHeight();
            float new_h = ((DiaryBaseView)view).getImageHeight();
            float old_w = revokeProperty.getWidth();
            float new_w = ((DiaryBaseView)view).getImageWidth();
            float old_x = revokeProperty.getxRate();
            float new_x = ((DiaryBaseView)view).getImageX();
            float old_y = revokeProperty.getyRate();
            float new_y = ((DiaryBaseView)view).getImageY();

            // The base class receives the z index before the edit and nextZIndex as the new one,
            // plus the background before the edit from revokeProperty and the current bg.
            super.setProperties(view, operateType, id, zIndex, nextZIndex, old_d, new_d, old_h,  new_h,
                    old_w, new_w, old_x, new_x, old_y, new_y,
                    revokeProperty.getDiaryBgItem(), bg);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public String getOld_pic() {
        return old_pic;
    }

    public void setOld_pic(String old_pic) {
        this.old_pic = old_pic;
    }

    public String getOld_fanStatus() {
        return old_fanStatus;
    }

    public void setOld_fanStatus(String old_fanStatus) {
        this.old_fanStatus = old_fanStatus;
    }

    public float getOld_scale() {
        return old_scale;
    }

    public void setOld_scale(float old_scale) {
        this.old_scale = old_scale;
    }

    /**
     * Named getImgAlpha, while its setter is setAlpha.
     */
    public float getImgAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public void setOld_alpha(float old_alpha) {
        this.old_alpha = old_alpha;
    }

    public boolean isBg() {
        return isBg;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    public String getOld_type() {
        return old_type;
    }

    public void setOld_type(String old_type) {
        this.old_type = old_type;
    }

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getOld_id() {
        return old_id;
    }

    public void setOld_id(String old_id) {
        this.old_id = old_id;
    }

    /**
     * Stays 0 unless setColor is called, which setProperties does only for stickers.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOld_color() {
        return old_color;
    }

    public void setOld_color(int old_color) {
        this.old_color = old_color;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public String getOld_discolor() {
        return old_discolor;
    }

    public void setOld_discolor(String old_discolor) {
        this.old_discolor = old_discolor;
    }
}
