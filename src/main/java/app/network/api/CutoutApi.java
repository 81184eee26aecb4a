/*
 * Retrofit calls for image segmentation under api/res/segment/: one returns an
 * OssUploadTokenEntity, one a CutoutInfoEntity, and one posts an image for segmentation.
 */
package app.network.api;

import com.lm.journal.an.network.entity.OssUploadTokenEntity;
import com.lm.journal.an.network.entity.SegmentPicEntity;
import com.lm.journal.an.network.entity.cutout.CutoutInfoEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Nothing here enforces a call order. Any token, image data or identifiers must be placed in each
 * RequestBody by the caller.
 */
public interface CutoutApi {
    /**
     * 获取分割上传token
     * @param body 传递参数
     * @return OssUploadTokenEntity
     */
    @POST("api/res/segment/token")
    Observable<OssUploadTokenEntity> segmentToken(@Body RequestBody body);
    /**
     * 获取分割信息
     * @param body 传递参数
     * @return CutoutInfoEntity
     */
    @POST("api/res/segment/info")
    Observable<CutoutInfoEntity> segmentInfo(@Body RequestBody body);


    /**
     * 上传图片进行分割
     * @return SegmentPicEntity
     */
    @POST("api/res/segment/image")
    Observable<SegmentPicEntity> segmentImage(@Body RequestBody body);
}
