/*
 * An empty event, posted and matched purely by its class.
 */
package event;

public class DiaryInfoEditedEvent {
}
