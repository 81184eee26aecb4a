// Stand-in for AREditText's DefaultImagePreviewActivity (chinalwb Android-Rich-text-Editor): shows an image span full screen.
package com.chinalwb.are.strategies.defaults;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinalwb.are.spans.AreImageSpan;

public class DefaultImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(v -> finish());
        setContentView(view);
        Intent intent = getIntent();
        Object type = intent.getSerializableExtra("imageType");
        if (type == AreImageSpan.ImageType.URI) {
            Glide.with(this).load((Uri) intent.getParcelableExtra("uri")).into(view);
        } else if (type == AreImageSpan.ImageType.URL) {
            Glide.with(this).load(intent.getStringExtra("url")).into(view);
        } else {
            view.setImageResource(intent.getIntExtra("resId", 0));
        }
    }
}
