/*
 * Holds no data; subscribers respond to the type alone.
 */
package event;

public class OpenVipEvent {
}
