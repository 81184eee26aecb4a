// Stand-in for AREditText's DefaultProfileActivity (chinalwb Android-Rich-text-Editor): shows the user an @-mention names.
package com.chinalwb.are.strategies.defaults;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getIntent().getStringExtra("userName") + "\n" + getIntent().getStringExtra("userKey"));
        setContentView(view);
    }
}
