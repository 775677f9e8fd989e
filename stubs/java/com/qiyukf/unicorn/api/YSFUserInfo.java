package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's YSFUserInfo: who the user is (userId) and the
 * details shown to the agent (data, a JSON array of {key, value} items).
 */
public class YSFUserInfo {

    public String userId;
    public String data;
}
