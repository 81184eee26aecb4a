package event;

/**
 * Select-all on the resource manager; tab is the key of the tab it is meant for.
 */
public class SelectAllEvent {
    public String tab;

    public SelectAllEvent(String tab) {
        this.tab = tab;
    }
}
