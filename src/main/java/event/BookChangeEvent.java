/*
 * Wraps one int type passed in through its constructor, nothing else.
 */
package event;

public class BookChangeEvent {
    public int type;

    public BookChangeEvent(int type) {
        this.type = type;
    }
}
