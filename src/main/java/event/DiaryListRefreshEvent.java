/*
 * Marker with no payload; subscribers get an instance and nothing else.
 */
package event;

public class DiaryListRefreshEvent {
}
