/*
 * Shows a crop-frame image centred in a FrameLayout and sets its size through the child's layout
 * params. Each method removes the child and adds it back with the changed params so that the new
 * size takes effect.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lm.journal.an.R;

public class CropView extends FrameLayout {

    public Context context;
    public ImageView imageView;
    public  FrameLayout.LayoutParams params;


    public CropView(Context context) {
        this(context, null);
        this.context = context;
    }

    //设置裁剪框的大小
    public void resize(int width, int height) {
        params.width = width;
        params.height = height;
        removeAllViews();
        this.addView(imageView, params);
    }

    //给裁剪框内添加图片
    public void setImage(int img) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
        // Computes the height that keeps the image's aspect ratio at a width of 300. A 600 x 400
        // bitmap gives 300 / 1.5 = 200. The bitmap is decoded only for its size, and the image is
        // then set as the background.
        float scaleFactor = 300.0F / ((float) bitmap.getWidth() / bitmap.getHeight());
        int h = (int) scaleFactor;
        imageView.setBackgroundResource(img);
        params = new FrameLayout.LayoutParams(300, h);
        params.gravity = Gravity.CENTER;
        removeAllViews();
        this.addView(imageView, params);
    }

    //按比例缩放裁剪框大小
    public void setParams(float scale) {
        // The compound assignment multiplies in float and truncates back to int, so a width of 300
        // at scale 1.25 becomes 375.
        params.width*=scale;
        params.height*=scale;
        removeAllViews();
        this.addView(imageView, params);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageView = new ImageView(this.context);
        // 裁剪框背景使用自定义的图片
        imageView.setBackgroundResource(R.mipmap.crop_view);
        params= new FrameLayout.LayoutParams(300,300);
        params.gravity=Gravity.CENTER;
        //将背景图加入控件的画布
        this.addView(imageView, params);

    }

}
