/*
 * Empty event type; it carries no error details at all.
 */
package event;

public class UploadFailEvent {
}
