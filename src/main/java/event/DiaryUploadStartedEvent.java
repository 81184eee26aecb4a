/*
 * Empty class used as a signal, carrying no data fields.
 */
package event;

public class DiaryUploadStartedEvent {
}
