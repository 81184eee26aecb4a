/*
 * Field-less event type; any instance means the same as another.
 */
package event;

public class DiaryUploadResetEvent {
}
