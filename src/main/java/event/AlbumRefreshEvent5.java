package event;

public class AlbumRefreshEvent5 {
}
