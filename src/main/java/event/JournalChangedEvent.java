/*
 * No fields; the class alone identifies what subscribers are told.
 */
package event;

public class JournalChangedEvent {
}
