/*
 * No fields; only the event's type reaches the subscribers.
 */
package event;

public class DiaryEditedEvent {
}
