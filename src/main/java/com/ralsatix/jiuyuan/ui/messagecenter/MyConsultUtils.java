/*
 * Opens the customer-service chat after pushing the current user's number and phone to Unicorn.
 * When the service is unavailable no chat opens, but the user info has already been set.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import android.content.Context;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.AccountManager;

public class MyConsultUtils {
    /**
     * 打开跟客服的聊天窗口
     */
    public static void openConsultPage(Context context, ConsultSource source) {
        setUserInfo();
        String title = "小艾";
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(context, title, source);
        }
    }

    /**
     * 设置用户信息
     */
    private static void setUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = YApplication.getInstance().yjjNumber;
        // JSON array built by string concatenation. The user number goes in as real_name (and as
        // userId above), the phone as mobile_phone, and email is left empty.
        userInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + YApplication.getInstance().yjjNumber + "\"}, " +
                "{\"key\":\"mobile_phone\",\"value\":\"" + AccountManager.getUserPhone() + "\", \"hidden\":false}," +
                "{\"key\":\"email\", \"value\":\"\"}]";
        Unicorn.setUserInfo(userInfo);
    }
}
