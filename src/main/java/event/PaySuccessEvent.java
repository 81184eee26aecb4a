/*
 * No payload fields; receiving one is the only information given.
 */
package event;

public class PaySuccessEvent {
}
