/*
 * Field-less marker event; only its class tells receivers what happened.
 */
package event;

public class AlbumSaveTypeChangedEvent {
}
