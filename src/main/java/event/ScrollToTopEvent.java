/*
 * Empty marker event with nothing to read besides its type.
 */
package event;

public class ScrollToTopEvent {
}
