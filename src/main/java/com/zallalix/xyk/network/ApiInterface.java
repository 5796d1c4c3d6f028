/*
 * Turns each named server call into a POST through one shared Retrofit proxy, which api() builds
 * lazily and rebuilds whenever HostUtil reports a host other than the one it was built for. Public
 * methods only choose the endpoint name and the data type. object and array build the matching
 * response type at runtime, and call chains the request, the unwrap through MySubcriber.result and
 * the thread switches. A resultCode other than 0 becomes an ApiException thrown inside map, so it
 * reaches the subscriber's onError, not onNext.
 */
package com.zallalix.xyk.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.BannerInfo;
import com.zallalix.xyk.network.bean.FriendDetailInfo;
import com.zallalix.xyk.network.bean.FriendResponseInfo;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.network.bean.NoticeInfo;
import com.zallalix.xyk.network.bean.OrderIndexInfo;
import com.zallalix.xyk.network.bean.OrderInfoQiang;
import com.zallalix.xyk.network.bean.RoomInfo;
import com.zallalix.xyk.network.bean.RedCreateRecordInfo;
import com.zallalix.xyk.network.bean.RedpacketOpenInfo;
import com.zallalix.xyk.network.bean.RedpacketRuleInfo;
import com.zallalix.xyk.network.bean.RedpacketTakeInfo;
import com.zallalix.xyk.network.bean.SendRedpacketInfo;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.network.bean.VersionInfo;
import com.zallalix.xyk.network.request.AddAddressRequest;
import com.zallalix.xyk.network.request.BannerListRequest;
import com.zallalix.xyk.network.request.BaseRequest;
import com.zallalix.xyk.network.request.EditWithdrawPwdRequest;
import com.zallalix.xyk.network.request.FriendDetailRequest;
import com.zallalix.xyk.network.request.LoginRequest;
import com.zallalix.xyk.network.request.NoticeDetRequest;
import com.zallalix.xyk.network.request.NoticeListRequest;
import com.zallalix.xyk.network.request.OrderEnsureRequest;
import com.zallalix.xyk.network.request.OrderListRequest;
import com.zallalix.xyk.network.request.QureyFriendRequest;
import com.zallalix.xyk.network.request.RoomListRequest;
import com.zallalix.xyk.network.request.TransferRequest;
import com.zallalix.xyk.network.request.UnfreezeRequest;
import com.zallalix.xyk.network.request.VersionRequest;
import com.zallalix.xyk.network.bean.KefuInfo;
import com.zallalix.xyk.network.bean.RechargeAccountInfo;
import com.zallalix.xyk.network.bean.RechargeTipInfo;
import com.zallalix.xyk.network.bean.RechargeRecordInfo;
import com.zallalix.xyk.network.bean.AccountRecordInfo;
import com.zallalix.xyk.network.request.AccountListRequest;
import com.zallalix.xyk.network.request.RechargeRequest;
import com.zallalix.xyk.network.request.RechargeRecordRequest;
import com.zallalix.xyk.network.request.AccountRecordRequest;
import com.zallalix.xyk.network.request.OutRoomRequest;
import com.zallalix.xyk.network.request.RedCreateRecordRequest;
import com.zallalix.xyk.network.request.RedpacketInfoRequest;
import com.zallalix.xyk.network.request.RedpacketOpenInfoRequest;
import com.zallalix.xyk.network.request.RedpacketTakeRecordRequest;
import com.zallalix.xyk.network.request.RedpacketTakeRuquest;
import com.zallalix.xyk.network.request.SendRedpacketRequset;
import com.zallalix.xyk.network.bean.FenXiaoInfo;
import com.zallalix.xyk.network.bean.XiaxianInfo;
import com.zallalix.xyk.network.bean.TransferLogInfo;
import com.zallalix.xyk.network.request.FenxiaoRequst;
import com.zallalix.xyk.network.request.TransferLogRequest;
import com.zallalix.xyk.network.request.XiaXianListRequest;
import com.zallalix.xyk.network.response.ArrayResponse;
import com.zallalix.xyk.network.response.ObjectResponse;
import com.zallalix.xyk.util.HostUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One static method per server call. Each posts its request as JSON to api/{name} on the current
 * host (HostUtil), with the login token in the "token" header, on an IO thread, and hands the
 * unwrapped data to the subscriber on the main thread.
 */
public class ApiInterface {

    /**
     * One generic endpoint serves every call: name fills the path, so "login" posts to the base
     * url plus api/login, and the Gson converter writes the body. The reply is kept as a raw
     * JsonElement so each caller can pick its own wrapper type afterwards.
     */
    private interface Api {
        @POST("api/{name}")
        Observable<JsonElement> post(@Path("name") String name, @Body Object req);
    }

    /**
     * Shared by the Retrofit converter and the unwrap functions, so requests and replies use the
     * same Gson settings.
     */
    private static final Gson GSON = new Gson();
    /**
     * The cached proxy and the host it was built for; both are read and written only inside
     * synchronized api().
     */
    private static Api api;
    private static String apiHost;

    /**
     * Synchronized so two threads can't build clients at once. Example: after HostUtil switches
     * hosts, the next call finds host different from apiHost and builds a new client and proxy.
     * Requests already sent on the old one still finish there.
     */
    private static synchronized Api api() {
        String host = HostUtil.getHost();
        // getHost must not return null here, or equals throws. Retrofit's builder also rejects a
        // base url that doesn't end in a slash.
        if (api == null || !host.equals(apiHost)) {
            // Connecting gives up after 10 seconds and reading a reply after 20; either timeout
            // reaches onError as an IOException.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read on every request, not when the client is built, so
                            // a login or logout takes effect on the next call without a rebuild.
                            // When nobody is logged in, getToken gives "" and the header is sent
                            // empty.
                            Request request = chain.request().newBuilder()
                                    .header("token", UserInfoManager.getToken())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // Recorded only after the build succeeds, so a build that throws leaves the old pair
            // in place, and the next call tries again.
            apiHost = host;
        }
        return api;
    }

    /**
     * A call whose reply is an ObjectResponse with data of the given type.
     */
    private static <T> void object(String name, Object req, Type dataType, MySubcriber<T> s) {
        // Generic T is erased at runtime, so the full type is built from the given class:
        // UserInfo.class gives ObjectResponse<UserInfo>, whose data Gson then fills as a UserInfo.
        final Type type = TypeToken.getParameterized(ObjectResponse.class, dataType).getType();
        call(name, req, s, new Func1<JsonElement, T>() {
            @Override
            public T call(JsonElement json) {
                ObjectResponse<T> response = GSON.fromJson(json, type);
                // Throws ApiException when resultCode isn't 0; thrown inside map, it ends the
                // stream and goes to onError.
                return MySubcriber.result(response.resultCode, response.resultDesc, response.data);
            }
        });
    }

    /**
     * A call whose reply is an ArrayResponse with items of the given type.
     */
    private static <T> void array(String name, Object req, Type itemType, MySubcriber<List<T>> s) {
        // Same as object, but for lists: BannerInfo.class gives ArrayResponse<BannerInfo>, whose
        // data arrives as a List<BannerInfo>.
        final Type type = TypeToken.getParameterized(ArrayResponse.class, itemType).getType();
        call(name, req, s, new Func1<JsonElement, List<T>>() {
            @Override
            public List<T> call(JsonElement json) {
                ArrayResponse<T> response = GSON.fromJson(json, type);
                return MySubcriber.result(response.resultCode, response.resultDesc, response.data);
            }
        });
    }

    /**
     * api() runs on the caller's thread at this moment, so the host is fixed when the call is
     * made. subscribeOn moves the HTTP call and the parsing in map onto an IO thread; observeOn
     * delivers onNext, onError and onCompleted on the main thread. The subscriber's onStart runs
     * synchronously inside subscribe, on the calling thread, so MySubcriber's progress dialog
     * needs this called from the main thread.
     */
    private static <T> void call(String name, Object req, MySubcriber<T> s, Func1<JsonElement, T> unwrap) {
        api().post(name, req)
                .map(unwrap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Nothing here saves the returned UserInfo; until it is passed to
     * UserInfoManager.saveUserInfo, later calls keep sending whatever token was saved before.
     */
    public static void login(LoginRequest req, MySubcriber<UserInfo> s) {
        object("login", req, UserInfo.class, s);
    }

    public static void getUserInfo(BaseRequest req, MySubcriber<UserInfo> s) {
        object("getUserInfo", req, UserInfo.class, s);
    }

    /**
     * With String.class, data must be a JSON string or a primitive Gson can read as one; an object
     * or array there fails to parse and reaches onError.
     */
    public static void checkUserLogin(BaseRequest req, MySubcriber<String> s) {
        object("checkUserLogin", req, String.class, s);
    }

    // Home tab and main screen
    public static final String WAP_BANNER_DETAIL = "wap/bannerDetail";
    /**
     * List endpoints go through array, so the subscriber gets a List; an empty data array gives an
     * empty list.
     */
    public static void getBannerList(BannerListRequest req, MySubcriber<List<BannerInfo>> s) { array("getBannerList", req, BannerInfo.class, s); }
    public static void getNoticeList(NoticeListRequest req, MySubcriber<List<NoticeInfo>> s) { array("getNoticeList", req, NoticeInfo.class, s); }
    public static void getNoticeDetails(NoticeDetRequest req, MySubcriber<NoticeInfo> s) { object("getNoticeDetails", req, NoticeInfo.class, s); }
    public static void getNoticeScrolling(BaseRequest req, MySubcriber<List<String>> s) { array("getNoticeScrolling", req, String.class, s); }
    public static void getHomeIndex(BaseRequest req, MySubcriber<String> s) { object("getHomeIndex", req, String.class, s); }
    public static void getVersionInfo(VersionRequest req, MySubcriber<VersionInfo> s) { object("getVersionInfo", req, VersionInfo.class, s); }
    public static void getRoomList(RoomListRequest req, MySubcriber<List<RoomInfo>> s) { array("getRoomList", req, RoomInfo.class, s); }

    // Red-packet rooms
    public static void getRedpacketInfo(RedpacketInfoRequest req, MySubcriber<List<String>> s) { array("getRedpacketInfo", req, String.class, s); }
    public static void getRedpacketOpenInfo(RedpacketOpenInfoRequest req, MySubcriber<RedpacketOpenInfo> s) { object("getRedpacketOpenInfo", req, RedpacketOpenInfo.class, s); }
    /**
     * Whether the take went through is in takeInfo.status, not in resultCode: a resultCode of 0
     * with status 0 still arrives in onNext.
     */
    public static void takeRedpacket(RedpacketTakeRuquest req, MySubcriber<RedpacketTakeInfo> s) { object("takeRedpacket", req, RedpacketTakeInfo.class, s); }
    public static void outRoom(OutRoomRequest req, MySubcriber<String> s) { object("outRoom", req, String.class, s); }
    public static void getRedpacketRules(BaseRequest req, MySubcriber<List<RedpacketRuleInfo>> s) { array("getRedpacketRules", req, RedpacketRuleInfo.class, s); }
    public static void sendRedpacket(SendRedpacketRequset req, MySubcriber<SendRedpacketInfo> s) { object("sendRedpacket", req, SendRedpacketInfo.class, s); }
    /**
     * Received and sent records share RedCreateRecordInfo, one object holding the page and the
     * calc sums, so both go through object, not array.
     */
    public static void getRedpacketTakeList(RedpacketTakeRecordRequest req, MySubcriber<RedCreateRecordInfo> s) { object("getRedpacketTakeList", req, RedCreateRecordInfo.class, s); }
    public static void getRedpacketCreateList(RedCreateRecordRequest req, MySubcriber<RedCreateRecordInfo> s) { object("getRedpacketCreateList", req, RedCreateRecordInfo.class, s); }

    // Orders
    public static void getOrderIndex(BaseRequest req, MySubcriber<OrderIndexInfo> s) { object("getOrderIndex", req, OrderIndexInfo.class, s); }
    public static void getOrderStart(BaseRequest req, MySubcriber<String> s) { object("getOrderStart", req, String.class, s); }
    public static void getOrderInfo(BaseRequest req, MySubcriber<OrderInfoQiang> s) { object("getOrderInfo", req, OrderInfoQiang.class, s); }
    public static void getOrderEnd(BaseRequest req, MySubcriber<String> s) { object("getOrderEnd", req, String.class, s); }
    /**
     * Items use the nested OrderIndexInfo.Addresses type, the same type getOrderIndex's reply
     * holds in its addresses list.
     */
    public static void getAddressList(BaseRequest req, MySubcriber<List<OrderIndexInfo.Addresses>> s) { array("getAddressList", req, OrderIndexInfo.Addresses.class, s); }
    public static void addAddress(AddAddressRequest req, MySubcriber<String> s) { object("addAddress", req, String.class, s); }
    public static void orderEnsure(OrderEnsureRequest req, MySubcriber<String> s) { object("orderEnsure", req, String.class, s); }
    public static void getOrderList(OrderListRequest req, MySubcriber<List<OrderInfoQiang>> s) { array("getOrderList", req, OrderInfoQiang.class, s); }
    public static void orderUnfreeze(UnfreezeRequest req, MySubcriber<String> s) { object("orderUnfreeze", req, String.class, s); }

    // Customer service and account screens
    public static void getKefuInfo(BaseRequest req, MySubcriber<KefuInfo> s) { object("getKefuInfo", req, KefuInfo.class, s); }
    public static void getAccountList(AccountListRequest req, MySubcriber<List<RechargeAccountInfo>> s) { array("getAccountList", req, RechargeAccountInfo.class, s); }
    public static void getRechargeTip(BaseRequest req, MySubcriber<RechargeTipInfo> s) { object("getRechargeTip", req, RechargeTipInfo.class, s); }
    public static void recharge(RechargeRequest req, MySubcriber<String> s) { object("recharge", req, String.class, s); }
    public static void getRechargeRecord(RechargeRecordRequest req, MySubcriber<List<RechargeRecordInfo>> s) { array("getRechargeRecord", req, RechargeRecordInfo.class, s); }
    public static void getAccountRecord(AccountRecordRequest req, MySubcriber<List<AccountRecordInfo>> s) { array("getAccountRecord", req, AccountRecordInfo.class, s); }
    public static void getFenXiao(FenxiaoRequst req, MySubcriber<List<FenXiaoInfo>> s) { array("getFenXiao", req, FenXiaoInfo.class, s); }
    public static void getShareUrl(BaseRequest req, MySubcriber<String> s) { object("getShareUrl", req, String.class, s); }
    public static void getXiaXianList(XiaXianListRequest req, MySubcriber<List<XiaxianInfo>> s) { array("getXiaXianList", req, XiaxianInfo.class, s); }
    public static void getTransferLog(TransferLogRequest req, MySubcriber<TransferLogInfo> s) { object("getTransferLog", req, TransferLogInfo.class, s); }

    // Friends
    public static void getFriendInfos(BaseRequest req, MySubcriber<FriendResponseInfo> s) { object("getFriendInfos", req, FriendResponseInfo.class, s); }
    public static void queryFriend(QureyFriendRequest req, MySubcriber<FriendsChildrenInfo> s) { object("queryFriend", req, FriendsChildrenInfo.class, s); }
    public static void getFriendDetailInfo(FriendDetailRequest req, MySubcriber<FriendDetailInfo> s) { object("getFriendDetailInfo", req, FriendDetailInfo.class, s); }
    /**
     * Success rests on resultCode alone: 0 reaches onNext with the data string, anything else
     * reaches onError.
     */
    public static void transferPoint(TransferRequest req, MySubcriber<String> s) { object("transferPoint", req, String.class, s); }
    public static void editWithdrawPwd(EditWithdrawPwdRequest req, MySubcriber<String> s) { object("editWithdrawPwd", req, String.class, s); }
}
