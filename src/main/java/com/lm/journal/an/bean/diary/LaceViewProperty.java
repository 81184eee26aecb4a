/*
 * Undo and redo record for a lace layout view. restore reapplies the recorded current state and
 * revoke reapplies the recorded old state: rotation with lace scale for rotate-and-scale, and the
 * point list for position changes. Index changes, deletion and addition go to the operate listener
 * with false in both directions. Any other type falls back to BaseViewProperty. setProperties must
 * run first, since it fills both the old and the current values from a RevokeProperty snapshot and
 * the live LaceLayout.
 */
package com.lm.journal.an.bean.diary;

import android.view.View;

import com.lm.journal.an.weiget.diary.LaceLayout;

import java.util.List;

import app.drawing.Point2;

public class LaceViewProperty extends BaseViewProperty{
    private int lacetype;//网纹时候的类型
    private float lacescale;//网纹时候的缩放比例

    /**
     * Current point list, handed to LaceLayout.updatePoints when a position change is redone.
     */
    private List<Point2> points;//记录网纹时候的点
    private float scale;//当前的缩放的比例
    private int lightColor;
    private List<String> signs;

    /**
     * Point list and lace scale from before the change, copied from the RevokeProperty snapshot
     * and reapplied by revoke.
     */
    private List<Point2> old_points;
    private float old_lacescale;


    @Override
    public void restore() {
        switch (getType()) {
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(false);
                break;
            case TYPE_ROTATE_AND_SCALE:
                LaceLayout lace = (LaceLayout) getView();
                // Redo sets rotation and lace scale together: the rotation comes from the base
                // record, and lacescale was read from the layout at record time.
                lace.setDegreeAndScale(getRotate(),getLacescale());
                break;
            case TYPE_CHANGE_POS:
                LaceLayout lace2 = (LaceLayout) getView();
                lace2.updatePoints(points);
                break;
            case TYPE_DELETE_VIEW:
                getOperateListener().operateDelView(false);
                break;
            case TYPE_ADD_VIEW:
                getOperateListener().operateAddView(false);
                break;
            default:
                super.restore();
        }
    }


    @Override
    public void revoke(List<BaseViewProperty> viewPropertyList) {
        switch (getType()) {
            case TYPE_CHANGE_INDEX:
                getOperateListener().operateChangeIndex(false);
                break;
            case TYPE_ROTATE_AND_SCALE:
                LaceLayout lace = (LaceLayout) getView();
                // Undo pairs the old rotation from the base record with the old lace scale taken
                // from the snapshot.
                lace.setDegreeAndScale(getOld_rotate(),getOld_lacescale());
                break;
            case TYPE_CHANGE_POS:
                LaceLayout lace3 = (LaceLayout) getView();
                // Reapplies the pre-move point list, which is the same list object the snapshot
                // held, so it must not be changed between recording and undo.
                lace3.updatePoints(getOld_points());
                break;
            case TYPE_DELETE_VIEW:
                getOperateListener().operateDelView(false);
                break;
            case TYPE_ADD_VIEW:
                getOperateListener().operateAddView(false);
                break;
            default:
                super.revoke(viewPropertyList);
                break;
        }
    }


    public void setProperties(View view, int z_index, int type, DiaryBgItem diaryBgItem,List<Point2> points,List<String> signs,
                              RevokeProperty old_property) {
        // Without a snapshot nothing is recorded, and the base properties stay unset.
        if (old_property != null) {
            //设置原来的属性
            setOld_points(old_property.getPoints());
            setOld_lacescale(old_property.getLacescale());

            //设置当前属性
            setPoints(points);
            setSigns(signs);
            setScale(scale);
            setLaceType(lacetype);
            setLightColor(lightColor);
            // The lace scale is read from the live view, so view must be a LaceLayout or this cast
            // throws ClassCastException. The same cast supplies the current degree below.
            setLacescale(((LaceLayout) view).getLaceScale());


            // Passes the new z_index and the snapshot's z_index, the snapshot's rotation and the
            // layout's current degree, zero for the remaining numeric slots, and the old and new
            // background items.
            super.setProperties(view, z_index, view.getId(), old_property.getZ_index(), type, old_property.getRotate(),
                    ((LaceLayout) view).getDegree(), 0, 0, 0, 0,
                    0, 0, 0,0, old_property.getDiaryBgItem(), diaryBgItem);
        }
    }


    public int getLaceType() {
        return lacetype;
    }

    public float getLacescale() {
        return lacescale;
    }

    public int getLightColor() {
        return lightColor;
    }

    public float getOld_lacescale() {
        return old_lacescale;
    }

    public List<Point2> getOld_points() {
        return old_points;
    }

    public List<Point2> getPoints() {
        return points;
    }

    public float getScale() {
        return scale;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setLaceType(int lacetype) {
        this.lacetype = lacetype;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setOld_lacescale(float old_lacescale) {
        this.old_lacescale = old_lacescale;
    }

    public void setOld_points(List<Point2> old_points) {
        this.old_points = old_points;
    }

    public void setPoints(List<Point2> points) {
        this.points = points;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }
}
