/*
 * Marker event holding no data, matched by its type only.
 */
package event;

public class JournalDeletedEvent {
}
