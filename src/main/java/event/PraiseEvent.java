package event;

/**
 * A praise change on a detail page: countDelta is +1 or -1, isPraise the new flag.
 */
public class PraiseEvent {
    public int countDelta;
    public int isPraise;
}
