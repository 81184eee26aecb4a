package com.lm.journal.an.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.TextShadowAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.TextShadowItem;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.CustomBgBean;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.fragment.color_picker.PaintColorPickerListener;
import com.lm.journal.an.weiget.MyScrollView;
import com.lm.journal.an.weiget.diary.BaseLineView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.weiget.diary.RectView;

import app.util.DeviceInfo;
import app.util.DiaryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.DiaryItemViewListener;

/**
 * The diary editing screen handles item changes, rectangle callbacks and color picks, and keeps
 * the undo and redo lists.
 */
public class DiaryEditActivity extends BaseActivity implements DiaryItemViewListener, RectView.RectViewListener, PaintColorPickerListener {
    @BindView(R.id.fl_diary_root)
    FrameLayout mRootView;
    @BindView(R.id.baseLineView)
    BaseLineView mBaseLineView;
    @BindView(R.id.fl_custom_bg)
    FrameLayout mCustomBgView;
    @BindView(R.id.iv_bg_header)
    ImageView mBgHeaderIV;
    @BindView(R.id.iv_bg_bottom)
    ImageView mBgBottomIV;
    @BindView(R.id.ll_bg_body)
    LinearLayout mBgBodyLL;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.ll_next_floor)
    LinearLayout mNextFloorLL;
    @BindView(R.id.iv_next_floor)
    ImageView mNextFloorIV;
    @BindView(R.id.tv_next_floor)
    TextView mNextFloorTV;
    @BindView(R.id.ll_bottoming)
    LinearLayout mBottomingLL;
    @BindView(R.id.iv_bottoming)
    ImageView mBottomingIV;
    @BindView(R.id.tv_bottoming)
    TextView mBottomingTV;
    @BindView(R.id.ll_layer_open)
    LinearLayout mLayerOpenLL;
    @BindView(R.id.iv_layer)
    ImageView mLayerIV;
    @BindView(R.id.tv_layer)
    TextView mLayerTV;
    @BindView(R.id.ll_upper_story)
    LinearLayout mUpperStoryLL;
    @BindView(R.id.iv_upper_story)
    ImageView mUpperStoryIV;
    @BindView(R.id.tv_upper_story)
    TextView mUpperStoryTV;
    @BindView(R.id.ll_topping)
    LinearLayout mToppingLL;
    @BindView(R.id.iv_topping)
    ImageView mToppingIV;
    @BindView(R.id.tv_topping)
    TextView mToppingTV;
    @BindView(R.id.iv_revoke)
    ImageView mRevokeIV;
    @BindView(R.id.tv_revoke)
    TextView mRevokeTV;
    @BindView(R.id.iv_restore)
    ImageView mRestoreIV;
    @BindView(R.id.tv_restore)
    TextView mRestoreTV;
    @BindView(R.id.iv_add_page)
    ImageView mAddPageIV;
    @BindView(R.id.iv_del_page)
    ImageView mDelPageIV;

    private int mContentHeight = DiaryHelper.getContentHeight();
    private int mDiaryPage = 1;
    private CustomBgBean mCustomBean;
    private int mCustomBgIndex;
    private Bitmap mHeadBitmap;
    private Bitmap mFootBitmap;
    private Bitmap mBodyBitmap;
    private View mCurrentView;
    private boolean mIsShowTuceng;
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();
    private TextShadowAdapter mShadowAdapter;
    private int mWidth = DeviceInfo.getScreenWidth();

    private void setCustomColorBgBody(Bitmap bitmap) {
        if (bitmap != null) {
            mBodyBitmap = bitmap;
            mBgBodyLL.removeAllViews();
            // Tiles fill the content height at screen width and keep the bitmap's aspect ratio.
            // For example, with a 540x270 bitmap on a 1080 px screen, hw is 2 and each tile is 540
            // high. A content height of 2000 gives 3 tiles with 380 left over, so 4 are added and
            // the last extends past the content.
            float hw = (float) mBodyBitmap.getWidth() / (float) mBodyBitmap.getHeight();
            int width = DeviceInfo.getScreenWidth();
            int height = (int) (width / hw);
            int screenCount = mContentHeight / height;
            if (mContentHeight % height != 0) {
                screenCount++;
            }
            for (int i = 0; i < screenCount; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageBitmap(mBodyBitmap);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
                llp.width = width;
                llp.height = height;
                iv.setLayoutParams(llp);
                mBgBodyLL.addView(iv);
            }
        }
    }

    private void setCustomColorBgFooter(Bitmap bitmap) {
        if (bitmap != null) {
            // 这样就可以自适应大小了
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mBgBottomIV.getLayoutParams();
            llp.width = DeviceInfo.getScreenWidth();
            mFootBitmap = bitmap;
            // The footer height follows the bitmap's aspect ratio. For example, a 720x240 bitmap
            // at 1080 width gives hw 3 and a height of 360.
            float hw = (float) mFootBitmap.getWidth() / (float) mFootBitmap.getHeight();
            llp.height = (int) (llp.width / hw);
            mBgBottomIV.setLayoutParams(llp);
            mBgBottomIV.setImageBitmap(mFootBitmap);
        }
    }

    private void setCustomColorBgHeader(Bitmap bitmap) {
        if (bitmap != null) {
            mHeadBitmap = bitmap;
            mBgHeaderIV.setImageBitmap(bitmap);
        }
    }

    private void setCustomPicBg(File file) {
        String url = file.getPath();
        // Every editable item on the root is taken out of edit mode before the background changes.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView dbv = (DiaryBaseView) mRootView.getChildAt(i);
                dbv.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView dbtv = (DiaryBaseTextView) mRootView.getChildAt(i);
                dbtv.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout ll = (LaceLayout) mRootView.getChildAt(i);
                ll.setEditable(false);
            }
        }
        // The visible span is taken as one page height starting from the current scroll position.
        float top = mScrollView.getScrollY();
        float buttom = top + DiaryHelper.pageHeight;
        boolean isAdd = true;
        int insertIndex = mCustomBgView.getChildCount();
        float insert = 0;
        // Chooses the 0-based page that covers more of the visible span. For example, with
        // pageHeight 1000 and scrollY 1300, buttom is 2300 and b is 2.3, so insert drops from 2 to
        // 1. Page 1 (1000–2000) shows 700 px and page 2 shows only 300. With scrollY 1700, b is
        // 2.7 and insert stays 2.
        float b = buttom / DiaryHelper.pageHeight;
        insert = (int) b;
        if (b < insert + 0.5f) {
            insert -= 1;
        }

        // An existing background whose center lies in (top, buttom] is replaced rather than a new
        // one being added. The cast assumes every child of mCustomBgView is a DiaryBaseView.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            DiaryBaseView dbsv = (DiaryBaseView) mCustomBgView.getChildAt(i);
            float center = dbsv.centerPoint.y;
            if (top < center && center <= buttom) {
                isAdd = false;
                insertIndex = i;
                break;
            }
        }
        if (!isAdd) {
            DiaryBaseView dbv = (DiaryBaseView) mCustomBgView.getChildAt(insertIndex);
            // The undo entry must read the old paths and center before dbv is overwritten below.
            // Otherwise undo would restore the new image.
            RevokeProperty revoke = new RevokeProperty();
            revoke.setCustomBean(new CustomBgBean(dbv.getLocalImagePath(), dbv.getImagePath(), dbv.centerPoint.y, insertIndex));
            revoke.setCustomBgList(getCustomBgList());
            mCustomBean = new CustomBgBean(url, url, dbv.centerPoint.y, insertIndex);
            dbv.setLocalImagePath(url);
            dbv.setImagePath(url);
            dbv.reloadImage();
            diaryChangeListener(dbv, 22, revoke);
        } else {
            // The background list is captured before addView, so undo returns to the state without
            // this image.
            RevokeProperty revoke = new RevokeProperty();
            revoke.setCustomBgList(getCustomBgList());
            DiaryViewItem dvi = new DiaryViewItem("photo", "", url, url, "", 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, mCustomBgIndex, 0, "0", 1.0F, 0, false, true);
            DiaryImageView div = new DiaryImageView(this, 2, dvi, mScrollView, mRootView, mCustomBgView);
            div.setInsertIndex((int) insert);
            div.setBg(true);
            // The center sits mid-page. For example, with pageHeight 1000 and insert 1, y is 1500.
            // The same value is used for the view's center point below, so the two must change
            // together.
            mCustomBean = new CustomBgBean(url, url, DiaryHelper.pageHeight * (int) insert + (DiaryHelper.pageHeight / 2), (int) insert);
            div.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            div.setDiaryItemViewListener(this);
            div.setId(View.generateViewId());
            mCustomBgView.addView(div);
            div.setCenterPoint(new PointF(mWidth / 2, DiaryHelper.pageHeight * (int) insert + (DiaryHelper.pageHeight / 2)));
            // The index advances only when a background is added, never when one is replaced.
            mCustomBgIndex++;
            diaryChangeListener(div, 0, revoke);
            mCurrentView = div;
        }
        saveDraft();
    }

    private void setDiaryBaseLine(DiaryBaseView view) {
        // This adds to the shared offset rather than setting it, so repeated calls accumulate
        // scroll.
        DiaryHelper.baseLineScrollY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
        } else {
            mBaseLineView.setPoints(view.getLTPoint1(), view.getRTPoint1(), view.getLBPoint1(), view.getRBPoint1());
        }
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void setFloorImg() {
        if (mIsShowTuceng) {
            mLayerIV.setImageResource(R.mipmap.ic_layer_select);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.VISIBLE);
        } else {
            mLayerIV.setImageResource(R.mipmap.ic_layer);
            mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mLayerOpenLL.setVisibility(View.GONE);
        }

        // Finds the current view's layer, where 0 is the bottom. When there are no children, or
        // the view is not found, index is 0.
        int index = 0, count = mRootView.getChildCount();
        for (index = 0; index < count; index++) {
            if (mCurrentView.equals(mRootView.getChildAt(index))) {
                break;
            }
        }
        // Not found among the children: treat as the bottom layer
        if (index >= count) {
            index = 0;
        }

        // Moving down (one layer or to the bottom) is possible only above layer 0.
        if (index > 0) {
            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mBottomingLL.setClickable(true);
            mNextFloorLL.setClickable(true);
        } else {
            mNextFloorIV.setImageResource(R.mipmap.ic_next_floor_press);
            mNextFloorTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingIV.setImageResource(R.mipmap.ic_bottoming_press);
            mBottomingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mBottomingLL.setClickable(false);
            mNextFloorLL.setClickable(false);
        }
        // Moving up is possible only below the top child. When there are no children, count - 1 is
        // -1, so both buttons stay disabled.
        if (index < count - 1) {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mToppingIV.setImageResource(R.mipmap.ic_topping);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
            mUpperStoryLL.setClickable(true);
            mToppingLL.setClickable(true);
        } else {
            mUpperStoryIV.setImageResource(R.mipmap.ic_upper_story_press);
            mUpperStoryTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mToppingIV.setImageResource(R.mipmap.ic_topping_press);
            mToppingTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
            mUpperStoryLL.setClickable(false);
            mToppingLL.setClickable(false);
        }
    }

    private void setFootBitmap(String url) {
        setFootBitmap(url, false);
    }

    private void setHeadBitmap(String url) {
        setHeadBitmap(url, false);
    }

    private void setPageImg() {
        // Adding is enabled while there are fewer than 15 pages, and deleting only while there is
        // more than one.
        if (mDiaryPage < 15) {
            mAddPageIV.setImageResource(R.drawable.selector_add_page);
        } else {
            mAddPageIV.setImageResource(R.mipmap.ic_add_page_press);
        }
        if (mDiaryPage > 1) {
            mDelPageIV.setImageResource(R.drawable.selector_del_page);
        } else {
            mDelPageIV.setImageResource(R.mipmap.ic_del_page_press);
        }
    }

    private void setRestoreImg(boolean isClick) {
        if (isClick) {
            mRestoreIV.setImageResource(R.mipmap.ic_restore);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRestoreIV.setImageResource(R.mipmap.ic_restore_press);
            mRestoreTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // A history holding only a single type-19 entry is shown as having nothing to undo.
            if (mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }
        setRestoreImg(mRestoreList.size() > 0);
    }

    private void setRevokeImg(boolean isClick) {
        if (isClick) {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            mRevokeIV.setImageResource(R.mipmap.ic_revoke_press);
            mRevokeTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
        }
    }

    private void setShadowAdapterSelectItem(int color) {
        // Item 0 stands for transparent, so the search starts at 1. When no color matches, the
        // current selection is left unchanged.
        if (color != Color.TRANSPARENT) {
            List<TextShadowItem> data = mShadowAdapter.getListData();
            for (int i = 1; i < data.size(); i++) {
                int itemColor = ContextCompat.getColor(this, data.get(i).color);
                if (color == itemColor) {
                    mShadowAdapter.select(i);
                    break;
                }
            }
        } else {
            mShadowAdapter.select(0);
        }
    }
}
