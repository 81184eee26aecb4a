/*
 * Edge-blur screen that places the picture over a blurred copy of itself. A seek bar enlarges the
 * blurred layer and its container so the blur shows as a margin. The label above the bar follows
 * the thumb and shows the value. Done either returns the original path when the value is 0, or
 * snapshots the container to a WEBP file and returns that path. The back key is swallowed, so the
 * screen can only be left by close or done.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.weiget.JournalTextView;
import com.lm.journal.an.weiget.TextAboveSeekBarLayout;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 边缘模糊调整
 */
public class PhotoEdgeBlurActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The container whose drawing cache becomes the saved image, so its size decides the output
     * size.
     */
    @BindView(R.id.img_layout)
    RelativeLayout mImgLayout;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.edge)
    ImageView mEdge;

    private Context mContext;
    private String mPic;

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.ll_close)
    LinearLayout llClose;

    @BindView(R.id.ll_done)
    LinearLayout llDone;

    @BindView(R.id.ll_edge_fog)
    LinearLayout mEdgeFogLL;

    /**
     * Re-read on every progress change, because the views only have sizes after layout.
     */
    private int mWidth;
    private int mHeight;
    private TextView text;

    @BindView(R.id.text_above_SeekBar_Layout)
    TextAboveSeekBarLayout textAboveSeekBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edgeblur;
    }

    @Override
    public void init() {
        mContext = this;

        initView();
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");
        ImageLoader.loadImage(mContext, mPic, mImage);
        // mEdge shows a blurred copy of the same path and is the layer scaled by the seek bar.
        ImageLoader.loadImageBlurred(mContext, mPic, 10, mEdge);

        text = new JournalTextView(this);
        text.setTextColor(ContextCompat.getColor(this, R.color.item_desc));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textAboveSeekBarLayout.addView(text, layoutParams);
        // Places the label by hand before the first progress change; onProgressChanged moves it
        // with the thumb.
        text.layout(0, DensityUtils.dpToPx(5f), DeviceInfo.getScreenWidth(), DensityUtils.dpToPx(40f));
        text.setText("0");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mWidth = mSeekBar.getWidth();
                mHeight = mEdgeFogLL.getHeight();
                mHeight = mHeight - DensityUtils.dpToPx(40f);
                // The multiply and divide run in int before the float conversion. For example, a
                // 900px bar at progress 37 gives 900 * 37 / 100 = 333.
                float labelX = mWidth * progress / 100;
                // Grows slowly with progress. For example, progress 50 gives 1.0045 and progress
                // 100 gives 1.009.
                float scale = (float) (1.0 + 0.00009 * progress);
                mEdge.setScaleX(scale);
                mEdge.setScaleY(scale);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();
                // The container follows the scaled blur layer, rounded up. For example, a 1000px
                // wide layer at scale 1.009 gives 1009.
                layoutParams.width = (int) Math.ceil(mEdge.getWidth() * scale);
                layoutParams.height = (int) Math.ceil(mEdge.getHeight() * scale);
                mImgLayout.setLayoutParams(layoutParams);
                // Lays the label out directly at the thumb's x; its bottom is the fog bar height
                // minus 40dp.
                text.layout((int) labelX, 10, DeviceInfo.getScreenWidth(), mHeight);
                text.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        llClose.setOnClickListener(this);
        llDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.ll_done:
                onNext();
                break;
        }
    }

    private void onNext() {
        // Progress 0 means no blur margin, so the original path is returned and no file is
        // written.
        if (mSeekBar.getProgress() == 0) {
            Intent intent = getIntent();
            intent.putExtra("pic", mPic);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            try {
                mImgLayout.setDrawingCacheEnabled(true);
                mImgLayout.buildDrawingCache();
                // Copied while the drawing cache is still on, since turning it off next can drop
                // the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(mImgLayout.getDrawingCache());
                mImgLayout.setDrawingCacheEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String timeStamp = formatter.format(curDate);
                // The timestamp is joined straight onto the save directory string, with one-second
                // resolution.
                String pic = FileUtils.getSaveDir() + timeStamp + ".webp";
                //保存路径
                File saveFile = new File(pic);
                //文件输出流
                try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                    //压缩图片为 WEBP，质量 90
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fileOutputStream);
                    fileOutputStream.flush();
                }
                Intent intent = getIntent();
                intent.putExtra("pic", pic);
                setResult(RESULT_CANCELED, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so leaving without a result goes through ll_close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
