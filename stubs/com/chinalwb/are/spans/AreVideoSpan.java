// Stand-in for AREditText's AreVideoSpan (chinalwb Android-Rich-text-Editor): a video's preview image in the text.
package com.chinalwb.are.spans;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AreVideoSpan extends ImageSpan {
    private final String mVideoPath;
    private final String mVideoUrl;

    public AreVideoSpan(Drawable preview, String videoPath, String videoUrl) {
        super(preview);
        mVideoPath = videoPath;
        mVideoUrl = videoUrl;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
