package event;

/**
 * Posted when a page opened over the editor shows (true) or closes (false).
 */
public class ActivityStateEvent {
    public boolean visible;

    public ActivityStateEvent(boolean visible) {
        this.visible = visible;
    }
}
