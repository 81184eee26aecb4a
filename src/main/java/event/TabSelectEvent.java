/*
 * Carries an int tab, whereas TabChangedEvent uses a string key.
 */
package event;

public class TabSelectEvent {
    public int tab;

    public TabSelectEvent(int tab) {
        this.tab = tab;
    }
}
