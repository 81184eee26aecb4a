/*
 * Carries one path string, handed over through the constructor.
 */
package event;

public class FontEvent {
    public String path;

    public FontEvent(String path) {
        this.path = path;
    }
}
