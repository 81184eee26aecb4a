/*
 * Callback that receives one chosen photo and its file path.
 */
package app.photopick;

import com.huantansheng.easyphotos.models.album.entity.Photo;

public abstract class PhotoSelectCallback {

    public abstract void onPhotoSelected(Photo data, String filePath);

}
