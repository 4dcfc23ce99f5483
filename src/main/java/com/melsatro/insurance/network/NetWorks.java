/*
 * Turns each backend endpoint into a static fire-and-forget call. The caller passes a JSON string
 * and an Observer. The wrapper logs the string, wraps it as an okhttp RequestBody and passes the
 * Observable from the private Retrofit interface NetService to setSubscribe. NetService is turned
 * into a proxy once, when the class loads, through the Retrofit instance from
 * RetrofitUtils.getRetrofit(), and every call shares that proxy. setSubscribe is where a request
 * actually starts: it subscribes on a background scheduler and delivers events on the Android main
 * thread, so results reach callers only through the Observer, never as a return value.
 */
package com.melsatro.insurance.network;

import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.entity.AlipayEntity;
import com.melsatro.insurance.entity.BalanceEntity;
import com.melsatro.insurance.entity.BalancePayEntity;
import com.melsatro.insurance.entity.BannerEntity;
import com.melsatro.insurance.entity.BaoXianJinJuEntity;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.ChargeAmountEntity;
import com.melsatro.insurance.entity.ChargeHistoryEntity;
import com.melsatro.insurance.entity.CourseInfoEntity;
import com.melsatro.insurance.entity.CourseTimeDetailEntity;
import com.melsatro.insurance.entity.CourseTimeDraftEntity;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.IfInvideEntity;
import com.melsatro.insurance.entity.InsuranceNewEntity;
import com.melsatro.insurance.entity.InterestEntity;
import com.melsatro.insurance.entity.InviteUrlEntity;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.MyChargeHsitoryEntity;
import com.melsatro.insurance.entity.MyCourseEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.entity.PhotoEntity;
import com.melsatro.insurance.entity.PrepaymentEntity;
import com.melsatro.insurance.entity.ProtocolEntity;
import com.melsatro.insurance.entity.ShareIdEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.entity.WxpayEntity;
import com.melsatro.insurance.utils.bootpage.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.common.util.LogUtil;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：网络接口
 */
public class NetWorks extends RetrofitUtils {
    /**
     * One day in seconds: 60 * 60 * 24 = 86400. It feeds the max-stale directive below; it is not
     * a timeout.
     */
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24;// 缓存过期时间
    /**
     * Evaluates to "only-if-cached, max-stale=86400". Under HTTP caching rules this asks a cache
     * to answer only from a stored response, even one up to a day past its freshness, and never to
     * contact the server.
     */
    protected static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * max-age=0 is the HTTP Cache-Control directive that treats any stored response as already
     * stale, so a cache must revalidate with the server before reusing it.
     */
    protected static final String CACHE_CONTROL_NETWORK = "max-age=0";
    /**
     * Built once during class initialization, so getRetrofit() must already work the first time
     * any member of this class is touched. An exception there surfaces as
     * ExceptionInInitializerError on that first touch. Retrofit.create returns a proxy that builds
     * each call from the annotations on NetService, and every wrapper below goes through this
     * single instance.
     */
    protected static final NetService service = getRetrofit().create(NetService.class);

    /**
     * Each method maps one relative path to a POST whose body is the caller's JSON and whose reply
     * is parsed into the Observable's element type. Paths have no leading slash, so Retrofit
     * resolves them against the configured base URL instead of its host root. The returned
     * Observable is cold: no request goes out until setSubscribe subscribes to it.
     */
    private interface NetService {

        /**
         * Every method repeats the same two headers. Accept asks for a JSON reply, which the
         * converter on the Retrofit instance then parses into the declared return type.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("banner/list")
        //Post JSON  类型数据    这里的参数为 json 字符串，注意使用@Body 关键字
        Observable<BannerEntity> getBannerData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("banner/addRecord")
        Observable<BaseEntity> addRecord(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("caluse/queryInsuranceCaluseInfoByParam")
        Observable<BaoXianJinJuEntity> getBaoxianJinJuData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("activity/invited/underway")
        Observable<InviteUrlEntity> getInviteUrl(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/queryCourseInfoByParam")
        Observable<InsuranceNewEntity> getBaoxianNewData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/queryCourseInfoByAccount")
        Observable<MyCourseEntity> getMyCourseData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("app/sendCode")
        Observable<PhoneMessageEntity> getPhoneMessageData(@Body RequestBody body);

        /**
         * The method name differs from its path: CheckPhoneMessageData posts to app/register, and
         * the public wrapper that calls it is checkPhoneCode.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("app/register")
        Observable<LoginEntity> CheckPhoneMessageData(@Body RequestBody body);

        /**
         * app/login also yields LoginEntity, so the wrappers for register, code login, phone
         * binding and WeChat login all hand their observers the same type.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("app/login")
        Observable<LoginEntity> checkLoginCode(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("wechat/bindCellPhone")
        Observable<LoginEntity> checkBindPhoneCode(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("wechat/unbind")
        Observable<BaseEntity> unBindWechat(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("wechat/bind")
        Observable<BaseEntity> bindWechat(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("wechat/login")
        Observable<LoginEntity> wechatLogin(@Body RequestBody body);

        /**
         * order/myList appears twice in this interface, here and as getChargeHistoryData. The same
         * response is parsed into MyChargeHsitoryEntity by one method and into ChargeHistoryEntity
         * by the other, depending on which is called.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/myList")
        Observable<MyChargeHsitoryEntity> getMyChargeHistoryData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/queryCourseInfoById")
        Observable<CourseInfoEntity> getCourseInfoData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("courseTime/queryCourseTimeInfoByParam")
        Observable<CourseTimeEntity> getCourseTimeInfoData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("leaveWord/list")
        Observable<LeaveWordEntity> getLeaveWordData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/ifInvite")
        Observable<IfInvideEntity> ifInvide(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("courseTime/queryCourseTimeInfoById")
        Observable<CourseTimeDetailEntity> getCourseTimeDetailData(@Body RequestBody body);

        /**
         * Returns a fastjson JSONObject rather than an entity, so the observer reads fields by key
         * and no fixed schema is applied. feedMsg, sendWords and getFreeToReceive behave the same
         * way.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/queryHomeCourseInfo")
        Observable<JSONObject> getHomeNewData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("rechargeCard/activate")
        Observable<BaseEntity> rechargeCard(@Body RequestBody body);

        /**
         * Path courseExchangeCard/activate is reached through the method and wrapper named
         * getCourses. Its reply is parsed only as BaseEntity.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("courseExchangeCard/activate")
        Observable<BaseEntity> getCourses(@Body RequestBody body);

        /**
         * share/courseInvitation and share/courseShare both parse into ShareIdEntity; the wrappers
         * getShareId and getCourseShareId choose between the two paths.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("share/courseInvitation")
        Observable<ShareIdEntity> getShareId(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("share/courseShare")
        Observable<ShareIdEntity> getCourseShareId(@Body RequestBody body);

        /**
         * course/queryCourseInfoForAppByParam parses into InsuranceNewEntity, the same type
         * course/queryCourseInfoByParam uses. The observers for getMoreCourse and
         * getBaoxianNewData therefore take the same type.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/queryCourseInfoForAppByParam")
        Observable<InsuranceNewEntity> getMoreCourse(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("account/queryBalanceByAccount")
        Observable<BalanceEntity> getBalance(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("message/insertOpinionInfo")
        Observable<JSONObject> feedMsg(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/myList")
        Observable<ChargeHistoryEntity> getChargeHistoryData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("rechargeAmount/list")
        Observable<ChargeAmountEntity> getChargeListData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("user/queryUserInfoByAccount")
        Observable<MyAccountEntity> getMyAccountData(@Body RequestBody body);

        /**
         * order/prepayment and the three order/pay paths below (alipay, wxpay, balance) each have
         * their own result entity. Nothing in this interface enforces any order between these
         * calls.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/prepayment")
        Observable<PrepaymentEntity> getPrePaymentData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/pay/alipay")
        Observable<AlipayEntity> getAlipayData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/pay/wxpay")
        Observable<WxpayEntity> getWXData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("order/pay/balance")
        Observable<BalancePayEntity> getBalancepayData(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("user/updateUserInfo")
        Observable<SuccessEntity> updateUserInfo(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("common/queryInterestLabelInfo")
        Observable<InterestEntity> getAllInterests(@Body RequestBody body);

        /**
         * Uses InterestEntity, the same type as getAllInterests, although the path is
         * common/queryInsuranceCompanyInfo, so both results go through one parser.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("common/queryInsuranceCompanyInfo")
        Observable<InterestEntity> getAllCompany(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("courseTime/queryCourseTimeDraftInfoById")
        Observable<CourseTimeDraftEntity> queryCourseTimeDraftInfoById(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("leaveWord/add")
        Observable<JSONObject> sendWords(@Body RequestBody body);

        /**
         * file/oss/token takes only the JSON body and returns PhotoEntity. No file bytes are sent
         * through this interface.
         */
        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("file/oss/token")
        Observable<PhotoEntity> setPhoto(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("xinge/pushAndMsgByAccount")
        Observable<BaseEntity> pushRegister(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("course/freeToReceive")
        Observable<JSONObject> getFreeToReceive(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("common/queryExplainProtocolByType")
        Observable<ProtocolEntity> getProtocol(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("data/points/add")
        Observable<BaseEntity> addPoints(@Body RequestBody body);

        @Headers({"Content-Type: application/json",
                "Accept: application/json"})//需要添加头
        @POST("courseTime/learnNum/add")
        Observable<BaseEntity> addLearnNum(@Body RequestBody body);
    }

    /**
     * Every public wrapper follows this pattern: log the raw JSON, encode it as the request body,
     * then start the call through setSubscribe. The method returns once the subscription is set
     * up, and the result or any failure arrives later, on the main thread, through subscriber.
     */
    public static void getBannerData(String json, Observer<BannerEntity> subscriber) {
        // Logs the JSON exactly as passed, tagged with the simple class name "NetWorks". The
        // string is not checked, so malformed JSON is still sent as is.
        Logger.d(NetWorks.class.getSimpleName(), json);
        // create(MediaType, String) encodes the text with the charset in the media type, here
        // UTF-8. A null string throws NullPointerException here, on the caller's thread, before
        // any request is made.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // service.getBannerData only builds the cold Observable; the HTTP request is made when
        // setSubscribe subscribes to it, on a background thread.
        setSubscribe(service.getBannerData(body), subscriber);
    }

    public static void addRecord(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.addRecord(body), subscriber);
    }

    /**
     * Same flow as getBannerData, plus a second log line below.
     */
    public static void getBaoxianJinJuData(String json, Observer<BaoXianJinJuEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // Logs the JSON again at info level through xUtils' LogUtil, in addition to Logger.d. Both
        // run on the caller's thread before the request starts.
        LogUtil.i("RequestBody：" + json);
        setSubscribe(service.getBaoxianJinJuData(body), subscriber);
    }

    public static void getInviteUrl(String json, Observer<InviteUrlEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        LogUtil.i("RequestBody：" + json);
        setSubscribe(service.getInviteUrl(body), subscriber);
    }

    public static void getBaoxianNewData(String json, Observer<InsuranceNewEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        LogUtil.d(body.toString());
        setSubscribe(service.getBaoxianNewData(body), subscriber);
    }

    public static void getMyCourseData(String json, Observer<MyCourseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getMyCourseData(body), subscriber);
    }

    /**
     * The public name differs from the interface method: this calls getPhoneMessageData, which
     * posts to app/sendCode.
     */
    public static void getPhoneCode(String json, Observer<PhoneMessageEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getPhoneMessageData(body), subscriber);
    }

    /**
     * Calls CheckPhoneMessageData, which posts to app/register, and delivers a LoginEntity like
     * checkLoginCode, checkBindPhoneCode and wechatLogin.
     */
    public static void checkPhoneCode(String json, Observer<LoginEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.CheckPhoneMessageData(body), subscriber);
    }

    public static void checkLoginCode(String json, Observer<LoginEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.checkLoginCode(body), subscriber);
    }

    /**
     * Posts to wechat/bindCellPhone and returns LoginEntity, while unBindWechat and bindWechat
     * below return only BaseEntity.
     */
    public static void checkBindPhoneCode(String json, Observer<LoginEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.checkBindPhoneCode(body), subscriber);
    }

    public static void unBindWechat(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.unBindWechat(body), subscriber);
    }

    public static void bindWechat(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.bindWechat(body), subscriber);
    }

    public static void wechatLogin(String json, Observer<LoginEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.wechatLogin(body), subscriber);
    }

    /**
     * Shares the order/myList path with getChargeHistoryData. The observer type decides which
     * entity the reply becomes, here MyChargeHsitoryEntity.
     */
    public static void getMyChargeHistory(String json, Observer<MyChargeHsitoryEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getMyChargeHistoryData(body), subscriber);
    }

    public static void getCourseInfoData(String json, Observer<CourseInfoEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getCourseInfoData(body), subscriber);
    }

    /**
     * The public and interface names are both ifInvide, and the call posts to course/ifInvite.
     */
    public static void ifInvide(String json, Observer<IfInvideEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.ifInvide(body), subscriber);
    }

    public static void getCourseTimeInfoData(String json, Observer<CourseTimeEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getCourseTimeInfoData(body), subscriber);
    }

    public static void getLeaveWordData(String json, Observer<LeaveWordEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getLeaveWordData(body), subscriber);
    }

    public static void getCourseTimeDetailData(String json, Observer<CourseTimeDetailEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getCourseTimeDetailData(body), subscriber);
    }

    /**
     * The observer receives an untyped JSONObject, so a change in the server's field names shows
     * up only where callers read keys, not when the reply is parsed.
     */
    public static void getHomeNewData(String json, Observer<JSONObject> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getHomeNewData(body), subscriber);
    }

    /**
     * Posts to rechargeCard/activate; the outcome reaches the observer only as a BaseEntity.
     */
    public static void rechargeCard(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.rechargeCard(body), subscriber);
    }

    /**
     * Despite its name, this posts to courseExchangeCard/activate and yields a BaseEntity, not
     * course data.
     */
    public static void getCourses(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getCourses(body), subscriber);
    }

    public static void getShareId(String json, Observer<ShareIdEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getShareId(body), subscriber);
    }

    public static void getCourseShareId(String json, Observer<ShareIdEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getCourseShareId(body), subscriber);
    }

    /**
     * Same entity type as getBaoxianNewData, but posts to course/queryCourseInfoForAppByParam.
     */
    public static void getMoreCourse(String json, Observer<InsuranceNewEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getMoreCourse(body), subscriber);
    }

    public static void feedMsg(String json, Observer<JSONObject> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.feedMsg(body), subscriber);
    }

    /**
     * Posts to order/myList like getMyChargeHistory; here the reply is parsed as
     * ChargeHistoryEntity.
     */
    public static void getChargeHistoryData(String json, Observer<ChargeHistoryEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getChargeHistoryData(body), subscriber);
    }

    public static void getChargeListData(String json, Observer<ChargeAmountEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getChargeListData(body), subscriber);
    }

    public static void getMyAccountData(String json, Observer<MyAccountEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getMyAccountData(body), subscriber);
    }

    public static void getPrePaymentData(String json, Observer<PrepaymentEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getPrePaymentData(body), subscriber);
    }

    public static void getAlipayData(String json, Observer<AlipayEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getAlipayData(body), subscriber);
    }

    public static void getWXData(String json, Observer<WxpayEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getWXData(body), subscriber);
    }

    public static void getBalancepayData(String json, Observer<BalancePayEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getBalancepayData(body), subscriber);
    }

    public static void updateUserInfo(String json, Observer<SuccessEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.updateUserInfo(body), subscriber);
    }

    public static void getAllInterests(String json, Observer<InterestEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getAllInterests(body), subscriber);
    }

    /**
     * Delivers InterestEntity although the path is common/queryInsuranceCompanyInfo, matching the
     * type used by getAllInterests.
     */
    public static void getAllCompany(String json, Observer<InterestEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getAllCompany(body), subscriber);
    }

    public static void queryCourseTimeDraftInfoById(String json, Observer<CourseTimeDraftEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.queryCourseTimeDraftInfoById(body), subscriber);
    }

    public static void sendWords(String json, Observer<JSONObject> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.sendWords(body), subscriber);
    }

    /**
     * Sends only the JSON to file/oss/token and returns PhotoEntity. Any file transfer has to
     * happen outside this method.
     */
    public static void setPhoto(String json, Observer<PhotoEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.setPhoto(body), subscriber);
    }

    public static void getFreeToReceive(String json, Observer<JSONObject> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getFreeToReceive(body), subscriber);
    }

    public static void getProtocol(String json, Observer<ProtocolEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.getProtocol(body), subscriber);
    }

    public static void addPoints(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.addPoints(body), subscriber);
    }

    /**
     * Last wrapper. Like all the others, it adds nothing to the JSON and leaves threading entirely
     * to setSubscribe.
     */
    public static void addLearnNum(String json, Observer<BaseEntity> subscriber) {
        Logger.d(NetWorks.class.getSimpleName(), json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        setSubscribe(service.addLearnNum(body), subscriber);
    }

    /**
     * Generic bridge used by every wrapper. T ties the interface's Observable to the caller's
     * Observer, so a wrapper with a mismatched entity type fails to compile. It returns void and
     * discards the Subscription that subscribe produces, so nothing here can cancel a request once
     * started.
     */
    public static <T> void setSubscribe(Observable<T> observable, Observer<T> subscriber) {
        // With two subscribeOn calls in RxJava 1, the one nearest the source, Schedulers.io(),
        // decides where the request runs; newThread() only spawns a short-lived thread that passes
        // the subscription on. observeOn(mainThread) then moves onNext, onError and onCompleted to
        // the Android main thread, so the observer may update views but must not block. With
        // Retrofit's RxJava adapter, a non-2xx status or an I/O failure arrives in onError.
        observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
