/*
 * Records one undoable edit on the diary canvas: an operation type code plus old and new values
 * for z-order, rotation, size, position rates, background item and custom backgrounds.
 * setProperties fills the view-level values in one call, while the custom background fields have
 * their own setters. restore and revoke look only at the type and hand page and background
 * operations to the OperateListener, which performs the change; the stored values are read back
 * through the getters. The listener must be set before either method runs for those types.
 */
package com.lm.journal.an.bean.diary;

import android.view.View;

import androidx.annotation.ColorInt;

import java.util.List;

/**
 * 撤销基础属性信息
 */
public class BaseViewProperty {

    //操作的类型
    public final static int TYPE_ADD_VIEW = 0;
    public final static int TYPE_DELETE_VIEW = 1;
    public final static int TYPE_CHANGE_POS = 2;
    public final static int TYPE_FAN = 3;
    public final static int TYPE_ROTATE_AND_SCALE = 4;
    public final static int TYPE_CHANGE_PIC = 5;
    public final static int TYPE_CHANGE_ALPHA = 6;
    public final static int TYPE_CHANGE_INDEX = 7;
    public final static int TYPE_CHANGE_TEXT = 8;
    public final static int TYPE_STRETCH = 9;
    public final static int TYPE_CHANGE_FONT = 10;
    public final static int TYPE_CHANGE_TEXTCOLOR = 11;
    public final static int TYPE_CHANGE_TEXTSHADOWCOLOR = 12;
    public final static int TYPE_CHANGE_BOLD = 13;
    public final static int TYPE_CHANGE_TEXT_SIZE = 14;
    /**
     * Codes 15 to 18 and 22 are the only ones restore and revoke act on; any other code leaves
     * both methods without effect.
     */
    public final static int TYPE_CHANGE_BG = 15;
    public final static int TYPE_USE_TEMPLATE = 16;
    public final static int TYPE_ADD_PAGE = 17;
    public final static int TYPE_DELETE_PAGE = 18;
    public final static int TYPE_EDIT_DIARY = 19;
    public final static int TYPE_CHANGE_STICKER = 20;
    public final static int TYPE_DRAG_RECT = 21;
    public final static int TYPE_CHANGE_CUSTOM_BG = 22;
    public final static int TYPE_DELETE_RECT = 23;
    public final static int TYPE_CHANGE_TEXT_ALPHA = 24;
    public final static int TYPE_CHANGE_GRAVITY = 25;
    public final static int TYPE_CHANGE_SPACE = 26;
    public final static int TYPE_CHANGE_LETTER = 27;
    public final static int TYPE_COPY_RECT = 28;
    public final static int TYPE_STICKER_STRETCH = 29;


    /**
     * Stays null when a record is built only through setPropertied or setType.
     */
    private View view;
    private int type;
    private int id;
    /**
     * Fields come in old_ and new pairs, and setProperties takes each pair in that order.
     */
    private int old_z_index;
    private int z_index;
    private float old_rotate;
    private float rotate;
    private float old_height;
    private float height;
    private float old_width;
    private float width;
    private float old_xRate;
    private float xRate;
    private float old_yRate;
    private float yRate;
    /**
     * Background items are held by reference, not copied.
     */
    private DiaryBgItem old_diaryBgItem;
    private DiaryBgItem diaryBgItem;
    /**
     * Custom background state is outside setProperties; set it with its own setters, and it keeps
     * earlier values across a later setProperties call.
     */
    private List<CustomBgBean> mOldCustomBgList;
    private List<CustomBgBean> mCustomBgList;
    private CustomBgBean mOldCustomBean;
    private CustomBgBean mCustomBean;
    /**
     * Both colours default to 0, which as an Android colour int is fully transparent black.
     */
    @ColorInt
    private int mOldCustomBgColor = 0;
    @ColorInt
    private int mCustomBgColor = 0;

    /**
     * Must be set before restore or revoke runs for types 15 to 18; only TYPE_CHANGE_CUSTOM_BG
     * tolerates a null listener.
     */
    private OperateListener operateListener;

    /**
     * Sets only the type, exactly like setType, leaving every other field as it was.
     */
    public void setPropertied(int type) {
        this.type = type;
    }

    /**
     * Overwrites every view-level field in one call, including both background items; each pair
     * goes old then new, e.g. old_rotate 0 and rotate 45 for a turn from 0 to 45.
     */
    public void setProperties(View view, int type, int id, int old_z_index, int z_index, float old_rotate, float rotate, float old_height, float height,
                              float old_width, float width, float old_xRate, float xRate, float old_yRate, float yRate, DiaryBgItem old_diaryBgItem, DiaryBgItem diaryBgItem) {
        this.view = view;
        this.type = type;
        this.id = id;
        this.old_z_index = old_z_index;
        this.z_index = z_index;
        this.old_rotate = old_rotate;
        this.rotate = rotate;
        this.old_height = old_height;
        this.height = height;
        this.old_width = old_width;
        this.width = width;
        this.old_xRate = old_xRate;
        this.xRate = xRate;
        this.old_yRate = old_yRate;
        this.yRate = yRate;
        this.old_diaryBgItem = old_diaryBgItem;
        this.diaryBgItem = diaryBgItem;
    }

    //还原
    public void restore() {
        // Dispatches on type alone; none of the stored old or new values is passed to the
        // listener, and a type with no case, such as TYPE_ADD_VIEW, does nothing.
        switch (type) {
            case TYPE_CHANGE_BG:
                operateListener.operateBg();
                break;
            case TYPE_USE_TEMPLATE:
                operateListener.operateTemplate();
                break;
            case TYPE_ADD_PAGE:
                operateListener.operateAddPage();
                break;
            case TYPE_DELETE_PAGE:
                operateListener.operateDelPage();
                break;
            case TYPE_CHANGE_CUSTOM_BG:
                // Only this branch checks the listener for null, so a custom background record
                // without a listener is skipped quietly.
                if (operateListener != null) {
                    operateListener.operateChangeCustomBg();
                }
                break;
        }
    }


    //撤销、重做
    public void revoke(List<BaseViewProperty> stack) {
        // Dispatches exactly as restore does, calling the same listener method for each type, so
        // nothing in the call says whether it is an undo or a redo.
        switch (type) {
            case TYPE_CHANGE_BG:
                operateListener.operateBg();
                break;
            case TYPE_USE_TEMPLATE:
                operateListener.operateTemplate();
                break;
            case TYPE_ADD_PAGE:
                operateListener.operateAddPage();
                break;
            case TYPE_DELETE_PAGE:
                operateListener.operateDelPage();
                break;
            case TYPE_CHANGE_CUSTOM_BG:
                if (operateListener != null) {
                    operateListener.operateChangeCustomBg();
                }
                break;
        }
    }


    /**
     * Callbacks that perform each operation; restore and revoke call only operateBg,
     * operateTemplate, operateAddPage, operateDelPage and operateChangeCustomBg.
     */
    public interface OperateListener {

        void operateAddView(boolean isAdd);

        void operateAddPage();

        void operateDelView(boolean isAdd);

        void operateDelPage();

        void operateChangeIndex(boolean isAdd);

        void operateChangeAlpha(int alpha, @ColorInt int color);

        void operateBg();

        void operateTemplate();

        void operateChangeCustomBg();

        void operateRectDelete();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OperateListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getters and setters below read and write single fields with no checks; lists and beans
     * are passed by reference.
     */
    public int getOld_z_index() {
        return old_z_index;
    }

    public void setOld_z_index(int old_z_index) {
        this.old_z_index = old_z_index;
    }

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public float getOld_rotate() {
        return old_rotate;
    }

    public void setOld_rotate(float old_rotate) {
        this.old_rotate = old_rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getOld_height() {
        return old_height;
    }

    public void setOld_height(float old_height) {
        this.old_height = old_height;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getOld_width() {
        return old_width;
    }

    public void setOld_width(float old_width) {
        this.old_width = old_width;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getOld_xRate() {
        return old_xRate;
    }

    public void setOld_xRate(float old_xRate) {
        this.old_xRate = old_xRate;
    }

    public float getxRate() {
        return xRate;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public float getOld_yRate() {
        return old_yRate;
    }

    public void setOld_yRate(float old_yRate) {
        this.old_yRate = old_yRate;
    }

    public float getyRate() {
        return yRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }

    public DiaryBgItem getOld_diaryBgItem() {
        return old_diaryBgItem;
    }

    public void setOld_diaryBgItem(DiaryBgItem old_diaryBgItem) {
        this.old_diaryBgItem = old_diaryBgItem;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this record.
     */
    public List<CustomBgBean> getOldCustomBgList() {
        return mOldCustomBgList;
    }

    public void setOldCustomBgList(List<CustomBgBean> oldCustomBgList) {
        mOldCustomBgList = oldCustomBgList;
    }

    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        mCustomBgList = customBgList;
    }

    public CustomBgBean getOldCustomBean() {
        return mOldCustomBean;
    }

    public void setOldCustomBean(CustomBgBean oldCustomBean) {
        mOldCustomBean = oldCustomBean;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        mCustomBean = customBean;
    }

    public int getOldCustomBgColor() {
        return mOldCustomBgColor;
    }

    public void setOldCustomBgColor(@ColorInt int oldCustomBgColor) {
        mOldCustomBgColor = oldCustomBgColor;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public void setCustomBgColor(@ColorInt int customBgColor) {
        mCustomBgColor = customBgColor;
    }
}
