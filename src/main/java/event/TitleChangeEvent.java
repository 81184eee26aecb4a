/*
 * Carries one title string, assigned once in the constructor.
 */
package event;

public class TitleChangeEvent {
    public String title;

    public TitleChangeEvent(String title) {
        this.title = title;
    }
}
