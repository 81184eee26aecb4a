/*
 * Maps an old cover reference to a new cover address by substring match, and returns the input
 * unchanged when nothing matches.
 */
package app.util;

public class DiaryCoverUrls {
    public static final String KEY_UPLOAD_HOME_DIARY = "is_upload_home_diary";

    public static String coverUrlFor(String oldUrl) {
        // Checks run in order and the first hit wins, so a value containing diary_book10 would
        // match diary_book1 here; a null input throws.
        if (oldUrl.contains("diary_book1")) {
            return "https://cdn.example/album/9fe0e518868fe57e.png";
        }
        if (oldUrl.contains("diary_book2")) {
            return "https://cdn.example/album/215db8c72475e78c.png";
        }
        if (oldUrl.contains("diary_book3")) {
            return "https://cdn.example/album/8bef81146aa78981.png";
        }
        if (oldUrl.contains("diary_book4")) {
            return "https://cdn.example/album/42ac77e574783d89.png";
        }
        if (oldUrl.contains("diary_book5")) {
            return "https://cdn.example/album/25f1a95981b3e0bf.png";
        }
        if (oldUrl.contains("diary_book6")) {
            return "https://cdn.example/album/9176ed1e97377872.png";
        }
        if (oldUrl.contains("diary_book7")) {
            return "https://cdn.example/album/116b28d1fe081783.png";
        }
        if (oldUrl.contains("diary_book8")) {
            // Books 7 and 8 share one address, and the draft cover maps to a relative image path.
            return "https://cdn.example/album/116b28d1fe081783.png";
        }
        if (oldUrl.contains("diary_book_draft")) {
            return "img/diary_book_draft.png";
        }
        return oldUrl;
    }
}
