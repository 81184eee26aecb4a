package event;

public class AlbumRefreshEvent3 {
}
