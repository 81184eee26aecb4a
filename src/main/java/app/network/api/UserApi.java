package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.BindEntity;
import com.lm.journal.an.network.entity.CapacityEntity;
import com.lm.journal.an.network.entity.DiaryNumEntity;
import com.lm.journal.an.network.entity.TokenEntity;
import com.lm.journal.an.network.entity.UserEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Member and login calls. The common/ paths cover login and account binding; the api/ paths cover
 * per-member data.
 */
public interface UserApi {
    /**
     * Updates basic member fields. It returns Base2Entity, not UserEntity, so refreshed member
     * data must come from memberInfo.
     */
    @POST("common/member/update-base")
    Observable<Base2Entity> updateMemberBase(@Body RequestBody body);
    /**
     * 第三方绑定
     * @param body 传递参数
     * @return UserEntity
     */
    @POST("common/login/bind-third")
    Observable<UserEntity> bindThird(@Body RequestBody body);
    /**
     * 日记总数
     * @param body 传递参数
     * @return DiaryNumEntity
     */
    @POST("api/member/diary-total")
    Observable<DiaryNumEntity> diaryTotal(@Body RequestBody body);
    /**
     * 注销登录
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("common/login/logoff")
    Observable<Base2Entity> logoff(@Body RequestBody body);
    /**
     * 绑定列表
     * @param body 传递参数
     * @return BindEntity
     */
    @POST("common/login/bind-list")
    Observable<BindEntity> bindList(@Body RequestBody body);

    /**
     * 会员信息
     * @param body 会员信息
     * @return UserEntity
     */
    @POST("api/member/info")
    Observable<UserEntity> memberInfo(@Body RequestBody body);


    /**
     * Note total. It shares DiaryNumEntity with diaryTotal, so both counts parse into the same
     * shape.
     */
    @POST("api/member/note-total")
    Observable<DiaryNumEntity> noteTotal(@Body RequestBody body);
    /**
     * 七牛qiniu_token
     * @param body 七牛qiniu_token
     * @return TokenEntity
     */
    @POST("common/qiniu/token")
    Observable<TokenEntity> qiniuToken(@Body RequestBody body);

    /**
     * 发送邮箱验证码
     * @param body 邮箱验证码
     * @return Base2Entity
     */
    @POST("common/login/send-email")
    Observable<Base2Entity> sendEmail(@Body RequestBody body);

    /**
     * 第三方登录
     * @param body 传递参数
     * @return UserEntity
     */
    @POST("common/login/login-third")
    Observable<UserEntity> loginThird(@Body RequestBody body);

    /**
     * 解绑
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("common/login/bind-cancel")
    Observable<Base2Entity> bindCancel(@Body RequestBody body);


    /**
     * 空间容量
     */
    @POST("api/member/capacity")
    Observable<CapacityEntity> memberCapacity(@Body RequestBody body);
}
