/*
 * Receives the outcome of BitmapUtils.saveBitmapAsync; each method is called on the activity's UI
 * thread.
 */
package app.watermark;

import java.io.File;
import java.io.IOException;

public interface SaveCallback {
    /**
     * 保存成功
     */
    void onSaved(File saveFile);

    /**
     * 保存异常
     */
    void onSaveError(IOException e);

    /**
     * 创建文件夹发生异常
     */
    void onDirectoryFailed();
}
