/*
 * Empty event class; its arrival is the entire message.
 */
package event;

public class MoodDiaryChangedEvent {
}
