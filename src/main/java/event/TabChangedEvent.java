package event;

/**
 * The resource manager's current tab changed; tab is the new tab's key.
 */
public class TabChangedEvent {
    public String tab;

    public TabChangedEvent(String tab) {
        this.tab = tab;
    }
}
