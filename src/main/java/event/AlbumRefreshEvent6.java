package event;

public class AlbumRefreshEvent6 {
}
