/*
 * An empty event class, so posting it signals without any payload.
 */
package event;

public class AlbumUploadedEvent {
}
