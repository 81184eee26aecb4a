/*
 * Has no fields; subscribers react to the event type alone.
 */
package event;

public class AlbumRefreshEvent {
}
