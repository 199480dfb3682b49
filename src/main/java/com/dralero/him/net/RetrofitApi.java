/*
 * Declares the server endpoints as Retrofit methods. Each one is an HTTP POST to a path relative
 * to the Retrofit base URL, and its response body is parsed into the bean class named in its
 * return type. Most methods are form-encoded and send either named @Field values or every entry of
 * a caller-built @FieldMap. Six methods instead send a caller-built RequestBody unchanged through
 * @Body. All but getUserInfo2 return an RxJava 1 Observable, which sends its request only when
 * subscribed, once per subscription, and emits the parsed bean.
 */
package com.dralero.him.net;

import com.dralero.him.bean.AcceptApplyResponse;
import com.dralero.him.bean.AddGroupResponse;
import com.dralero.him.bean.ApplyFriendsResponse;
import com.dralero.him.bean.BaseWebResponse;
import com.dralero.him.bean.BlackNameListResponse;
import com.dralero.him.bean.CreateGroupResponse;
import com.dralero.him.bean.CreateTeamResponse;
import com.dralero.him.bean.DelImageResponse;
import com.dralero.him.bean.DeleteFriendAndBlackResponse;
import com.dralero.him.bean.DeleteGroupResponse;
import com.dralero.him.bean.DeleteTeamResponse;
import com.dralero.him.bean.EditFriendsResponse;
import com.dralero.him.bean.ExitGroupResponse;
import com.dralero.him.bean.ExitLocationResponse;
import com.dralero.him.bean.FlowShopResponse;
import com.dralero.him.bean.ForgetPasswordActivityResponse;
import com.dralero.him.bean.FriendDataResponse;
import com.dralero.him.bean.GetCodeResponse;
import com.dralero.him.bean.GetFriends;
import com.dralero.him.bean.GetGroupInfoResponse;
import com.dralero.him.bean.GetGroupUserResponse;
import com.dralero.him.bean.GetUserInfoResponse;
import com.dralero.him.bean.GoldRechargeResponse;
import com.dralero.him.bean.GroupInfoResponse;
import com.dralero.him.bean.GroupListResponse;
import com.dralero.him.bean.GroupUserResponse;
import com.dralero.him.bean.JuBaoResponse;
import com.dralero.him.bean.LoginResponse;
import com.dralero.him.bean.ModifyPhoneResponse;
import com.dralero.him.bean.ModifyPwdResponse;
import com.dralero.him.bean.MoveFriendToTeamResponse;
import com.dralero.him.bean.MyFlowShopListResponse;
import com.dralero.him.bean.MyFollowResponse;
import com.dralero.him.bean.MyGiftResponse;
import com.dralero.him.bean.MyGiftResponse2;
import com.dralero.him.bean.MyGoldResponse;
import com.dralero.him.bean.NearByShopResponse;
import com.dralero.him.bean.NearByUserListResponse;
import com.dralero.him.bean.NearShopShowStatusResponse;
import com.dralero.him.bean.NewFriendsResponse;
import com.dralero.him.bean.PayResponse;
import com.dralero.him.bean.PengYouQuanDetailResponse;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.bean.PingLunResponse;
import com.dralero.him.bean.RegisterResponse;
import com.dralero.him.bean.SearchFriendResponse;
import com.dralero.him.bean.SetRemarkResponse;
import com.dralero.him.bean.ShanHeResponse;
import com.dralero.him.bean.ShangChuanActivityResponse;
import com.dralero.him.bean.ShangChuanTuPianResponse;
import com.dralero.him.bean.SmallShopResponse;
import com.dralero.him.bean.SystemMessageDetailDelResponse;
import com.dralero.him.bean.SystemMessageDetailResponse;
import com.dralero.him.bean.SystemMessageResponse;
import com.dralero.him.bean.TiXianActivityResponse;
import com.dralero.him.bean.ToggleShowResponse;
import com.dralero.him.bean.UpdateGroupNameResponse;
import com.dralero.him.bean.UpdatePwdResponse;
import com.dralero.him.bean.UpdateShopResponse;
import com.dralero.him.bean.UpdateTeamNameResponse;
import com.dralero.him.bean.UpdateUserInfoResponse;
import com.dralero.him.bean.UpdateUserLogoResponse;
import com.dralero.him.bean.UpdateUserSpaceLogoResponse;
import com.dralero.him.mvp.view.activity.RequestJoinApi;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit 请求接口
 */
public interface RetrofitApi {

    /**
     * Sends uid as a single form field; nothing goes over the network until the Observable is
     * subscribed, and subscribing twice sends the request twice.
     */
    @FormUrlEncoded
    @POST("api/live/getuserinfo")
    Observable<GetUserInfoResponse> getUserInfo(@Field("uid") String uid);
    /**
     * Same path and uid field as getUserInfo, but the returned Call sends nothing until execute
     * (blocking) or enqueue (asynchronous) is called, and a Call runs at most once, so a repeat
     * needs clone().
     */
    @FormUrlEncoded
    @POST("api/live/getuserinfo")
    Call<GetUserInfoResponse> getUserInfo2(@Field("uid")String uid);

    /**
     * A third binding of the getuserinfo path with the same uid field; only the parsing target
     * differs, so the same JSON fills FriendDataResponse here instead of GetUserInfoResponse.
     */
    @FormUrlEncoded
    @POST("api/live/getuserinfo")
    Observable<FriendDataResponse> getFriendData(@Field("uid")String uid);

    @FormUrlEncoded
    @POST("api/Live/shopshow")
    Observable<ToggleShowResponse> toggleShow(@Field("uid") String uid, @Field("type") String type);

    /**
     * The server receives the form keys, not the Java parameter names: the phone argument goes out
     * as username, passwd as password and rigistration as registration_id.
     */
    @FormUrlEncoded
    @POST("Api/login/login")
    Observable<LoginResponse> login(@Field("username") String phone, @Field("password") String passwd, @Field("registration_id") String rigistration);

    @FormUrlEncoded
    @POST("Api/login/getcode")
    Observable<GetCodeResponse> getCode(@Field("phone") String phone);

    /**
     * Fields are written to the body in parameter order, as
     * phone=...&username=...&code=...&password=..., and Retrofit URL-encodes each value.
     */
    @FormUrlEncoded
    @POST("Api/login/register")
    Observable<RegisterResponse> register(@Field("phone") String phone, @Field("username") String username, @Field("code") String code, @Field("password") String pwd);

    /**
     * Each map entry becomes one form field, in the map's iteration order; Retrofit throws
     * IllegalArgumentException while building the request if the map is null or holds a null key
     * or value.
     */
    @FormUrlEncoded
    @POST("Api/Register/exitweizhi")
    Observable<ExitLocationResponse> exitweizhi(@FieldMap Map<String, String> map);

    @POST("api/live/publishCard")
    Observable<ShangChuanActivityResponse> getShangChuanActivity(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("app/index/need")
    Observable<GoldRechargeResponse> getGoldRecharge(@Field("") String param);

    /**
     * Coordinates travel as strings exactly as given, e.g. lat "30.5" and lng "114.3"; no number
     * formatting happens here.
     */
    @FormUrlEncoded
    @POST("api/live/shopdea")
    Observable<SmallShopResponse> getSmallShopDetail(@Field("shopid") String shopid, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * Posts map fields to the same app/index/need path as getGoldRecharge and reads the reply as
     * SmallShopResponse.
     */
    @FormUrlEncoded
    @POST("app/index/need")
    Observable<SmallShopResponse> getSmallShopList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("app/index")
    Observable<EditFriendsResponse> getEditFriends(@Field("") String param);

    @FormUrlEncoded
    @POST("api/live/getBlacklist")
    Observable<BlackNameListResponse> getBlackNameListList(@FieldMap Map<String, String> param);

    /**
     * Parsed into PingLunResponse, the same bean that guanzhu, pinglun, dianzan, collections,
     * dashang and delPengYouQuanItem return, so all of them share one response shape.
     */
    @FormUrlEncoded
    @POST("api/live/delBlacklist")
    Observable<PingLunResponse> removeBlackNameList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/Register/near")
    Observable<NearByUserListResponse> getNearByUserListList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/mynotice")
    Observable<MyGoldResponse> getMyGoldList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/fllow/shopfllow")
    Observable<FlowShopResponse> flowShopStatus(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/fllow/getshoplist")
    Observable<MyFlowShopListResponse> flowShopList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/getshoplist")
    Observable<NearByShopResponse> getNearByShopList(@FieldMap Map<String, String> param);

    /**
     * Java picks an overload by argument type: getGroupInfo("x") posts to app/index and yields
     * GroupInfoResponse, while getGroupInfo(map) posts to Api/live/geiqlxx and yields
     * GetGroupInfoResponse.
     */
    @FormUrlEncoded
    @POST("app/index")
    Observable<GroupInfoResponse> getGroupInfo(@Field("") String param);

    @FormUrlEncoded
    @POST("api/fllow/hq")
    Observable<MyFollowResponse> getMyFollowList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/fllow/fllow")
    Observable<PingLunResponse> guanzhu(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/giftlist")
    Observable<MyGiftResponse> giftList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/gift/hq")
    Observable<MyGiftResponse2> getMyGiftList(@FieldMap Map<String, String> param);

    /**
     * getMyCollectionList, getPhotoAlbumList, getPengYouQuanList and getFlowTieZi differ only in
     * path; all four parse into PengYouQuanResponse.
     */
    @FormUrlEncoded
    @POST("Api/live/getColCard")
    Observable<PengYouQuanResponse> getMyCollectionList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/myCard")
    Observable<PengYouQuanResponse> getPhotoAlbumList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/cardList")
    Observable<PengYouQuanResponse> getPengYouQuanList(@FieldMap Map<String, String> param);

    @POST("Api/live/setshops")
    Observable<UpdateShopResponse> updateShop(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("Api/live/exitql")
    Observable<ExitGroupResponse> exitGroup(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/delql")
    Observable<DeleteGroupResponse> deleteGroupUser(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/editqlname")
    Observable<UpdateGroupNameResponse> updateGroupName(@FieldMap Map<String, String> param);

    /**
     * Shares the addgroupChat path with requestJoinPeople, which parses the reply into
     * RequestJoinApi instead of AddGroupResponse.
     */
    @FormUrlEncoded
    @POST("Api/live/addgroupChat")
    Observable<AddGroupResponse> addGroupUser(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/groupChat")
    Observable<CreateGroupResponse> createGroup(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/geiqlxx")
    Observable<GetGroupInfoResponse> getGroupInfo(@FieldMap Map<String, String> param);

    /**
     * Takes uid as a named field and parses into GetFriends; getGroupListList posts map fields to
     * Api/live/getlist instead.
     */
    @FormUrlEncoded
    @POST("Api/live/getGroupList")
    Observable<GetFriends> getGroupList(@Field("uid") String uid);

    /**
     * page is a string field, so a caller passes e.g. "1"; getGroupUserList reaches the same
     * getcatuserlist path with map fields and GroupUserResponse.
     */
    @FormUrlEncoded
    @POST("Api/live/getcatuserlist")
    Observable<GetGroupUserResponse> getGroupUsers(@Field("uid") String uid, @Field("gid") String gid, @Field("page") String page);

    /**
     * Java tells the two createTeam overloads apart by argument count: createTeam(uid, name) posts
     * groupName to Api/live/createGroup, while createTeam(uid, fuids, title) posts to
     * api/live/groupChat like createGroup.
     */
    @FormUrlEncoded
    @POST("Api/live/createGroup")
    Observable<CreateTeamResponse> createTeam(@Field("uid") String uid, @Field("groupName") String gname);

    @FormUrlEncoded
    @POST("api/live/groupChat")
    Observable<CreateGroupResponse> createTeam(@Field("uid") String uid, @Field("fuids") String fuids, @Field("title") String title);

    /**
     * fuids is one form field, so several ids must already be joined into a single string before
     * the call.
     */
    @FormUrlEncoded
    @POST("Api/live/addGroup")
    Observable<MoveFriendToTeamResponse> moveFriendToTeam(@Field("uid") String uid, @Field("gid") String gid, @Field("fuids") String fuids);

    @FormUrlEncoded
    @POST("Api/live/setGroup")
    Observable<UpdateTeamNameResponse> updateTeamName(@Field("uid") String uid, @Field("groupName") String gname, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("Api/live/delGroup")
    Observable<DeleteTeamResponse> deleteTeam(@Field("uid") String uid, @Field("gid") String gid);

    @FormUrlEncoded
    @POST(" api/live/sysmsy")
    Observable<BaseWebResponse> getWebData(@FieldMap Map<String, String> param);

    /**
     * Sends four named fields; a null acontent or fuid_beiz is left out of the body rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("Api/live/applyFriend")
    Observable<ApplyFriendsResponse> getApplyFriends(@Field("uid") String uid, @Field("fuid") String fuid, @Field("acontent") String acontent, @Field("fuid_beiz") String fuid_beiz);

    @FormUrlEncoded
    @POST("Api/live/setRemarks")
    Observable<SetRemarkResponse> getSetRemark(@Field("uid") String uid, @Field("fuid") String fuid, @Field("remarks") String message);

    @FormUrlEncoded
    @POST("api/live/selfireds")
    Observable<SearchFriendResponse> getSearchFriend(@Field("username") String message);

    /**
     * Both deleteFriend overloads post to frienddel: this one sends whatever keys the map holds,
     * and the other sends exactly fid, uid and type.
     */
    @FormUrlEncoded
    @POST("api/live/frienddel")
    Observable<DeleteFriendAndBlackResponse> deleteFriend(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/frienddel")
    Observable<DeleteFriendAndBlackResponse> deleteFriend(@Field("fid") String fId, @Field("uid") String uId, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/Live/givingGfits")
    Observable<DeleteGroupResponse> sendGift(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/Live/sysMsgDel")
    Observable<SystemMessageDetailDelResponse> deleteSysMessage(@FieldMap Map<String, String> param);

    /**
     * The friend id key here is f_id, unlike the fid key that deleteFriend sends.
     */
    @FormUrlEncoded
    @POST("Api/live/agreefriend")
    Observable<AcceptApplyResponse> acceptApply(@Field("uid") String uid, @Field("f_id") String fId, @Field("remarks") String remarks);

    @FormUrlEncoded
    @POST("Api/live/getApplyFriend")
    Observable<NewFriendsResponse> getNewFriendsList(@FieldMap Map<String, String> param);

    /**
     * updateUserInfo, getModifyPhone and getModifyPwd post form fields to the same saveuserinfo
     * path, and updateUserIcon and updateUserSpaceIcon post a RequestBody there; which settings
     * change depends only on what the caller puts in the map or body.
     */
    @FormUrlEncoded
    @POST("Api/register/saveuserinfo")
    Observable<UpdateUserInfoResponse> updateUserInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/register/saveuserinfo")
    Observable<ModifyPhoneResponse> getModifyPhone(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/register/saveuserinfo")
    Observable<ModifyPwdResponse> getModifyPwd(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/myfriendCircle")
    Observable<PengYouQuanDetailResponse> getPengYouQuanDetailList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/tixian/ti")
    Observable<TiXianActivityResponse> getTiXianActivity(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/getUserSysMsg")
    Observable<UpdatePwdResponse> getUpdatePwd(@Field("") String param);

    @FormUrlEncoded
    @POST("Api/live/getUserSysMsg")
    Observable<SystemMessageResponse> getSystemMessageList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/getUserSysMsgDea")
    Observable<SystemMessageDetailResponse> getSystemMessageDetail(@Field("nid") String nid);

    /**
     * phone, code and password all go out in one request; none of them is checked here.
     */
    @FormUrlEncoded
    @POST("Api/Register/forgotPwd")
    Observable<ForgetPasswordActivityResponse> getForgetPasswordActivity(@Field("phone") String phone, @Field("code") String code, @Field("password") String passwd);

    /**
     * shangchuan and shenHe take a caller-built RequestBody, so the caller sets any file parts and
     * their media types.
     */
    @POST("api/Live/shoppic")
    Observable<ShangChuanTuPianResponse> shangchuan(@Body RequestBody requestBody);

    @POST("Api/live/examineShop")
    Observable<ShanHeResponse> shenHe(@Body RequestBody requestBody);

    @POST("Api/register/saveuserinfo")
    Observable<UpdateUserLogoResponse> updateUserIcon(@Body RequestBody requestBody);

    @POST("Api/register/saveuserinfo")
    Observable<UpdateUserSpaceLogoResponse> updateUserSpaceIcon(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("api/Live/shopflag")
    Observable<NearShopShowStatusResponse> getNearByShopStatus(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("Api/live/getcatuserlist")
    Observable<GroupUserResponse> getGroupUserList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/getlist")
    Observable<GroupListResponse> getGroupListList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/delimg")
    Observable<DelImageResponse> delimg(@FieldMap Map<String, String> param);

    /**
     * checkCode reads its reply with the same DelImageResponse bean as delimg.
     */
    @FormUrlEncoded
    @POST("api/live/checkphone")
    Observable<DelImageResponse> checkCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/comments")
    Observable<PingLunResponse> pinglun(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/cardLike")
    Observable<PingLunResponse> dianzan(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/collections")
    Observable<PingLunResponse> collections(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/live/jddashang")
    Observable<PingLunResponse> dashang(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/delCard")
    Observable<PingLunResponse> delPengYouQuanItem(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/Live/jubao")
    Observable<JuBaoResponse> jubao(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/addgroupChat")
    Observable<RequestJoinApi> requestJoinPeople(@FieldMap Map<String, String> param);

    /**
     * Returns RequestJoinApi, the type from the mvp.view.activity package that requestJoinPeople
     * also uses.
     */
    @FormUrlEncoded
    @POST("Api/live/sysflag")
    Observable<RequestJoinApi> deleteAllSystemMessage(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("Api/live/getFlowsList")
    Observable<PengYouQuanResponse> getFlowTieZi(@FieldMap Map<String, String> map);

    /**
     * money is sent verbatim as a string, e.g. "0.01"; nothing here rounds or validates it.
     */
    @FormUrlEncoded
    @POST("Api/live/payOrder")
    Observable<PayResponse> alipayOrder(@Field("uid") String uid, @Field("money") String money);

}
