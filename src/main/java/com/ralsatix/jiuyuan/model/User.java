/*
 * Serializable account record with plain accessors and no logic. It holds profile fields (name,
 * nickname, icon, type and number) together with the WeChat identity fields openId, unionId and
 * accessToken. Nothing here validates or links these fields, so whatever fills the object decides
 * which of them are set.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 用户。账号资料来自 USER_INFO；微信登录时由微信接口的 openid、unionid、access_token、nickname、headimgurl 填入。
 */
public class User implements Serializable {

    /**
     * Keep this value unchanged, or previously serialized User objects stop deserializing.
     */
    private static final long serialVersionUID = 646759032462529079L;

    private String userName;
    private String userNickname;
    private String userIcon;
    /**
     * Left unset, this is 0, so a freshly created User never reads as a WeChat user.
     */
    private int userType;// 2 为微信用户
    private String YJJNumber;// 俞姐姐号
    private String openId;
    private String unionId;
    private String accessToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getYJJNumber() {
        return YJJNumber;
    }

    public void setYJJNumber(String YJJNumber) {
        this.YJJNumber = YJJNumber;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
