package com.dalvebex.rider.utils;

import com.dalvebex.rider.bean.BankBean;
import com.dalvebex.rider.bean.FormDD;
import com.dalvebex.rider.bean.FormSR;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.bean.LoginBean;
import com.dalvebex.rider.bean.MessageBean;
import com.dalvebex.rider.bean.OrderBean;
import com.dalvebex.rider.bean.OrderDetailBean;
import com.dalvebex.rider.bean.ProvinceBean;
import com.dalvebex.rider.bean.RegisterBean;
import com.dalvebex.rider.bean.Result;

import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit 接口
 */
public interface ApiService {
    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<LoginBean>> login(
            @Query("ctl") String ctl,
            @Field("data") JSONObject params);

    /**
     * 验证登陆
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> editLogin(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token);


    /**
     * 订单列表
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<OrderBean>> orderList(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<OrderDetailBean>> orderDetail(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);
    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<RegisterBean>> register(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);
    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> sendSms(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 修改头像
     */
    @Multipart
    @POST("api.php")
    Observable<Result> setFace(
            @Query("ctl") String ctl,
            @Query("TOKEN") String token,
            @Part MultipartBody.Part avatar);


    /**
     * 修改姓名
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> updateName(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 修改性别
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> setSex(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 更改手机号
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> updateMobile(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 更改个人简介
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> updateIntro(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 获取账号管理信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<InfoManagerBean>> getAccountInedx(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token);

    /**
     * 设置账号类型
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> setAccountType(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 设置状态
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> setStatus(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 抢单
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> qiangDan(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> quXiaoDingDan(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 开始服务
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> beginService(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 身份验证
     */
    @Multipart
    @POST("api.php")
    Observable<Result> verify(
            @Query("ctl") String ctl,
            @Query("TOKEN") String token,
            @Query("data") JSONObject params,
            @Part MultipartBody.Part imgs) ;
    /**
     * 获取账户信息
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<BankBean>> getAccount(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 获取省市列表
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<List<ProvinceBean>>> getCity(
            @Query("ctl") String ctl,
            @Field("") String token);

    /**
     * 上传位置
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> postLocation(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 获取消息
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<MessageBean>> getMsgList(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 获取消息详情
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> getMsgDetail(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 财务收益
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<FormSR>> formSR(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token);

    /**
     * 个人订单统计
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result<FormDD>> formDD(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token);

    /**
     * 完成订单
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> finishOrder(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("api.php")
    Observable<Result> forgetPwd(
            @Query("ctl") String ctl,
            @Field("TOKEN") String token,
            @Field("data") JSONObject params);

}
