/*
 * Callback receiving chosen photos, their file paths, and whether originals were requested.
 */
package app.photopick;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class PhotosSelectCallback {

    public abstract void onPhotosSelected(ArrayList<Photo> data, ArrayList<String> filePath, boolean isOriginalPhoto);

}
