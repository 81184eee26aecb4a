package event;

public class JournalRefreshEvent2 {
}
