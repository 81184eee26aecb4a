package event;

/**
 * A collect change on a detail page: countDelta is +1 or -1, isCollect the new flag.
 */
public class CollectEvent {
    public int countDelta;
    public int isCollect;
}
