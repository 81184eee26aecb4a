package event;

public class AlbumRefreshEvent2 {
}
