/*
 * Has no state at all; its type alone is the signal.
 */
package event;

public class DiaryMovedEvent {
}
