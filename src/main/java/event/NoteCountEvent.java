/*
 * Carries a single int count, assigned by its constructor.
 */
package event;

public class NoteCountEvent {
    public int count;

    public NoteCountEvent(int count) {
        this.count = count;
    }
}
