/*
 * Carries a list of album entries from the network entity, set by its constructor.
 */
package event;

import com.lm.journal.an.network.entity.DiaryAlbumEntity;

import java.util.List;

public class AlbumListEvent {
    public List<DiaryAlbumEntity.ListDTO> albums;

    public AlbumListEvent(List<DiaryAlbumEntity.ListDTO> albums) {
        this.albums = albums;
    }
}
