/*
 * Carries nothing; a subscriber to this class just gets notified.
 */
package event;

public class CollectRefreshEvent {
}
