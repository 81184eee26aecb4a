// Stand-in for AREditText's AreAtSpan (chinalwb Android-Rich-text-Editor): an @-mention of a user.
package com.chinalwb.are.spans;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

public class AreAtSpan extends ForegroundColorSpan {
    private final String mUserKey;
    private final String mUserName;

    public AreAtSpan(String userKey, String userName) {
        super(Color.BLUE);
        mUserKey = userKey;
        mUserName = userName;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public String getUserName() {
        return mUserName;
    }
}
