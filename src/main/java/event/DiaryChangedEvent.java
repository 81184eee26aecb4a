/*
 * Bare signal type without fields, distinct from the DiaryChangeEvent class.
 */
package event;

public class DiaryChangedEvent {
}
