package image;

import android.graphics.BitmapFactory;
import android.util.Size;

import java.io.File;

/** Reads an image file's pixel size from its header, without decoding the pixels. */
public class ImageSizes {

    /** The width and height of the image; 0 x 0 when the file is missing or not an image. */
    public static Size getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new Size(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
