package event;

import android.content.Intent;

/**
 * An activity result handed on to a listener that is not an activity.
 */
public class ActivityResultEvent {
    public Intent data;
    public int requestCode;
    public int resultCode;

    public ActivityResultEvent(Intent data, int requestCode, int resultCode) {
        this.data = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }
}
