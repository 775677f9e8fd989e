/*
 * Serializable snapshot of the personal centre page: the User, the account counters, invite info,
 * per-status order counts, and the strings and objects the page shows. It only stores what it is
 * given. No field is computed from another, so userOrderCountAll is not derived from
 * orderNewStatusList, and the YJJNumber here is kept apart from the user's own YJJNumber.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心数据（USER_INFO）。
 */
public class UserData implements Serializable {

    /**
     * Changing this value breaks deserializing UserData objects that were serialized before.
     */
    private static final long serialVersionUID = 84237526457337975L;

    private User user;
    private String YJJNumber;// 俞姐姐号
    private String phoneNumber;
    /**
     * These int counters stay 0 when never set, so a missing count reads as zero rather than as
     * unknown.
     */
    private int userCoins;// 玖币数
    private int favoriteCount;// 收藏数
    private int visitCount;// 浏览记录数
    private int newCoinLogNum;// 新的玖币记录数
    private int commentCount;// 待晒单数
    private UserInviteInfo userInviteInfo;
    /**
     * Holds one UserOrder per order status, each with its own count and list address. It is null
     * until set, and nothing here checks that the statuses are distinct.
     */
    private List<UserOrder> orderNewStatusList;// 各状态订单数
    private int userOrderCountAll;// 全部订单数
    private String weiXinUnbindTips;// 解绑微信提示
    private String aboutCoinUrl;// 玖币说明页
    private ShareContent shareContent;
    private HelpInfo helpInfo;
    /**
     * Starts as null, so a test for "not bound" has to accept null as well as an empty string.
     */
    private String bindWeixin;// 已绑定的微信，空表示未绑定

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getYJJNumber() {
        return YJJNumber;
    }

    public void setYJJNumber(String YJJNumber) {
        this.YJJNumber = YJJNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getUserCoins() {
        return userCoins;
    }

    public void setUserCoins(int userCoins) {
        this.userCoins = userCoins;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getNewCoinLogNum() {
        return newCoinLogNum;
    }

    public void setNewCoinLogNum(int newCoinLogNum) {
        this.newCoinLogNum = newCoinLogNum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public UserInviteInfo getUserInviteInfo() {
        return userInviteInfo;
    }

    public void setUserInviteInfo(UserInviteInfo userInviteInfo) {
        this.userInviteInfo = userInviteInfo;
    }

    public List<UserOrder> getOrderNewStatusList() {
        return orderNewStatusList;
    }

    public void setOrderNewStatusList(List<UserOrder> orderNewStatusList) {
        this.orderNewStatusList = orderNewStatusList;
    }

    public int getUserOrderCountAll() {
        return userOrderCountAll;
    }

    public void setUserOrderCountAll(int userOrderCountAll) {
        this.userOrderCountAll = userOrderCountAll;
    }

    public String getWeiXinUnbindTips() {
        return weiXinUnbindTips;
    }

    public void setWeiXinUnbindTips(String weiXinUnbindTips) {
        this.weiXinUnbindTips = weiXinUnbindTips;
    }

    public String getAboutCoinUrl() {
        return aboutCoinUrl;
    }

    public void setAboutCoinUrl(String aboutCoinUrl) {
        this.aboutCoinUrl = aboutCoinUrl;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public HelpInfo getHelpInfo() {
        return helpInfo;
    }

    public void setHelpInfo(HelpInfo helpInfo) {
        this.helpInfo = helpInfo;
    }

    public String getBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(String bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    /**
     * 邀请信息
     */
    public static class UserInviteInfo implements Serializable {

        /**
         * The nested class has its own fixed UID, independent of the outer class's. User,
         * UserOrder and this class all implement Serializable, which Java serialization of a
         * UserData holding them requires.
         */
        private static final long serialVersionUID = 1L;

        private String inviteCode;

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }
    }
}
