/*
 * Renders the blocks of a journal preview in a draggable list, each block showing an optional
 * image above optional styled text. For every item, convert sets the image, then the text and its
 * styling, then the bottom margin. Text styling comes from fields on EditJournalBean: color,
 * alpha, size, font, shadow, bold, alignment and spacing. Fonts are looked up as .ttf files in two
 * directories, and the default typeface is kept when neither file can be used.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.EditJournalBean;

import app.util.AppFontUtil;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.constants.AppConstants;

import java.io.File;
import java.util.List;

public class JournalPreviewAdapter extends BaseItemDraggableAdapter<EditJournalBean, BaseViewHolder> {

    private Activity mActivity;
    private Typeface mDefaultFace;
    /**
     * A fontType equal to this name skips the file lookup and keeps the default typeface.
     */
    private String mDefaultFontName;

    public JournalPreviewAdapter(Activity context, int layoutResId, List<EditJournalBean> data) {
        super(layoutResId, data);
        mActivity = context;
        mDefaultFontName = "默认字体";
        mDefaultFace = AppFontUtil.getDefaultTypeface();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EditJournalBean editJournalBean) {
        setImage(baseViewHolder, editJournalBean);
        setContent(baseViewHolder, editJournalBean);
        setLastItemMargin(baseViewHolder);

    }

    /**
     * The absolute position is compared to mData.size(), not size minus one, so the 15dp margin
     * goes only to the row whose position equals the data count. All other rows are reset to 0.
     */
    private void setLastItemMargin(BaseViewHolder baseViewHolder) {
        int position = baseViewHolder.getAbsoluteAdapterPosition();
        LinearLayout llItem = baseViewHolder.getView(R.id.ll_item);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llItem.getLayoutParams();
        if (position == mData.size()) {
            params.bottomMargin = DensityUtils.dpToPx(15.0F);
        } else {
            params.bottomMargin = 0;
        }
    }

    private void setContent(BaseViewHolder baseViewHolder, EditJournalBean item) {
        // content stays empty when the item is null or has no text, and an empty value hides the
        // view.
        String content = "";
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
        if (item != null && !TextUtils.isEmpty(item.content)) {
            content = item.content;
            // Styling is applied only when there is text to show.
            tvContent.setTextColor(item.fontColor);
            tvContent.setAlpha(item.alpha);
            tvContent.setTextSize(item.fontSize);
            //字体类型
            setFontTypeface(tvContent, item.fontType);
            //描边，颜色
            tvContent.setShadowLayer(2, 1, 1, item.shadowColor);
            // 是否加粗
            boolean isBold = item.isBold;
            // Fake bold thickens the strokes of whatever typeface was set above.
            tvContent.getPaint().setFakeBoldText(isBold);
            //对齐方式
            setFontGravity(tvContent, item.alignment);
            // lineSpacing is a multiplier, added to zero extra spacing.
            tvContent.setLineSpacing(0, item.lineSpacing);
            // letterSpacing is stored offset by 1, so a stored 1.2 gives 0.2 em and a stored 1
            // gives none.
            tvContent.setLetterSpacing(item.letterSpacing - 1);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    private void setFontGravity(TextView tvContent, String fontGravity) {
        // Only "center" and "right" are matched; null or any other value aligns the text left.
        if (TextUtils.equals("center", fontGravity)) {
            //居中
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (TextUtils.equals("right", fontGravity)) {
            //居右
            tvContent.setGravity(Gravity.RIGHT);
        } else {
            //靠左
            tvContent.setGravity(Gravity.LEFT);
        }
    }

    private void setFontTypeface(TextView tvFont, String fontType) {
        Typeface typeface = mDefaultFace;
        // An empty name, or the default font name, keeps mDefaultFace.
        if (!TextUtils.isEmpty(fontType) && !TextUtils.equals(mDefaultFontName, fontType)) {
            try {
                // The font directory is tried first and the JOURNAL_LOOK_URL path second, and only
                // an existing, non-empty file is loaded.
                File file = new File(FileUtils.getFontDir() + fontType + ".ttf");
                if (file.exists() && file.length() > 0) {
                    typeface = Typeface.createFromFile(file);
                } else {
                    file = new File(AppConstants.JOURNAL_LOOK_URL + fontType + ".ttf");
                    if (file.exists() && file.length() > 0) {
                        typeface = Typeface.createFromFile(file);
                    }
                }
            } catch (Exception e) {
                // Any load failure is printed, and the text keeps the default typeface.
                e.printStackTrace();
            }
        }
        tvFont.setTypeface(typeface);
    }

    private void setImage(BaseViewHolder baseViewHolder, EditJournalBean item) {
        if (TextUtils.isEmpty(item.img)) {
            // The flag passed to setGone is visibility: false hides iv_img when img is empty, and
            // true shows it before loading.
            baseViewHolder.setGone(R.id.iv_img, false);
        } else {
            baseViewHolder.setGone(R.id.iv_img, true);
            ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
            ImageLoader.loadImage(mActivity, item.img, ivImg);
        }
    }
}
