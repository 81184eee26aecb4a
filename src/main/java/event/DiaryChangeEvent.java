/*
 * Bare signal type without fields, distinct from the DiaryChangedEvent class.
 */
package event;

public class DiaryChangeEvent {
}
