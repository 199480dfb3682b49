/*
 * Maps each screen to the string path that ARouter routes by, behind one shared instance, so
 * callers can navigate through BaseActivity.goToActivity(String) without typing paths. Each getter
 * returns a constant and keeps no state. A path only resolves when it equals, character for
 * character, the @Route path on the target screen; MainActivity's @Route and getMainActivityPath
 * show the match. All paths share the first segment "activity", which ARouter takes as the route
 * group.
 */
package com.dralero.him;

/**
 * The @Route path of each screen, for ARouter navigation.
 */
public class ARouterPath {
    /**
     * Created when the class loads; the getters keep no state, so one shared instance serves every
     * caller.
     */
    private static final ARouterPath INSTANCE = new ARouterPath();

    public static ARouterPath getInstance() {
        return INSTANCE;
    }

    public String getAboutUsPath() {
        return "/activity/AboutUsActivity";
    }

    public String getApplyFriendsPath() {
        return "/activity/ApplyFriendsActivity";
    }

    public String getBlackNameListPath() {
        return "/activity/BlackNameListActivity";
    }

    public String getClearCachePath() {
        return "/activity/ClearCacheActivity";
    }

    public String getEditFriendsPath() {
        return "/activity/EditFriendsActivity";
    }

    public String getForgetPasswordActivityPath() {
        return "/activity/ForgetPasswordActivityActivity";
    }

    public String getFriendDataPath() {
        return "/activity/FriendDataActivity";
    }

    public String getGoldRechargePath() {
        return "/activity/GoldRechargeActivity";
    }

    public String getGroupListPath() {
        return "/activity/GroupListActivity";
    }

    public String getLoginPath() {
        return "/activity/LoginActivity";
    }

    public String getMainActivityPath() {
        return "/activity/MainActivity";
    }

    public String getModifyPhonePath() {
        return "/activity/ModifyPhoneActivity";
    }

    public String getModifyPwdPath() {
        return "/activity/ModifyPwdActivity";
    }

    public String getMyCollectionPath() {
        return "/activity/MyCollectionActivity";
    }

    public String getMyCodePath() {
        return "/activity/MyCodeActivity";
    }

    public String getMyFollowPath() {
        return "/activity/MyFollowActivity";
    }

    public String getMyGiftPath() {
        return "/activity/MyGiftActivity";
    }

    public String getMyGoldPath() {
        return "/activity/MyGoldActivity";
    }

    public String getNearByShopPath() {
        return "/activity/NearByShopActivity";
    }

    public String getPengYouQuanDetailPath() {
        return "/activity/PengYouQuanDetailActivity";
    }

    public String getPhotoAlbumPath() {
        return "/activity/PhotoAlbumActivity";
    }

    public String getRegisterPath() {
        return "/activity/RegisterActivity";
    }

    public String getSearchFriendPath() {
        return "/activity/SearchFriendActivity";
    }

    public String getSetRemarkPath() {
        return "/activity/SetRemarkActivity";
    }

    public String getSettingPath() {
        return "/activity/SettingActivity";
    }

    public String getShangChuanActivityPath() {
        return "/activity/ShangChuanActivity";
    }

    public String getSmallShopPath() {
        return "/activity/SmallShopActivity";
    }

    public String getTiXianActivityPath() {
        return "/activity/TiXianActivity";
    }

    public String getUserInfoPath() {
        return "/activity/UserInfoActivity";
    }
}
