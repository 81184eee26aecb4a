/*
 * A payload-free event; receivers can only note that it arrived.
 */
package event;

public class DiaryUploadedEvent {
}
