package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.MessageEvent;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.category.CategoryDetailActivity;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.show.ShowItActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class HomeUtils {
    public static void toPageByType(Context context, int type, String link) {
        // Overload that passes an empty title.
        toPageByType(context, type, link, "");
    }

    public static void toPageByType(Context context, int type, String link, String title) {
        // A blank link skips every address check and goes straight to the type switch; a non-blank
        // link that matches none of the addresses also reaches the switch, because each branch
        // returns only on a match.
        if (StringUtils.isNotBlank(link)) {
            Intent intent = new Intent();
            // Starting an Activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The comparisons are exact and case-sensitive, so a variant spelling or an added
            // query string falls through to the type switch.
            if (link.equals("yjj://show")) {
                if (YApplication.getInstance().isLoin()) {
                    intent.setClass(context, ShowItActivity.class);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    // startActivityForResult exists only on Activity, and the request code
                    // identifies which link caused the login when the result returns; a
                    // non-Activity caller gets the login screen with no result.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, MainActivity.LOGIN_SHOW_CODE);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return;
            }
            if (link.equals("yjj://fav")) {
                if (YApplication.getInstance().isLoin()) {
                    intent.setClass(context, FavorActivity.class);
                    // A true is_favor opens favourites; the history branch below reuses
                    // FavorActivity with false.
                    intent.putExtra("is_favor", true);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, MainActivity.LOGIN_FAV_CODE);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return;
            }
            if (link.equals("yjj://checkin")) {
                if (YApplication.getInstance().isLoin()) {
                    // Check-in opens as a web page through BrowseActivity with a fixed
                    // HttpConstants URL, and the prepared intent is not used.
                    BrowseActivity.startActivity(context, HttpConstants.SIGN_URL);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, MainActivity.LOGIN_CHECKIN_CODE);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return;
            }
            if (link.equals("yjj://history")) {
                if (YApplication.getInstance().isLoin()) {
                    intent.setClass(context, FavorActivity.class);
                    intent.putExtra("is_favor", false);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, MainActivity.LOGIN_HISTORY_CODE);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return;
            }
            if (link.equals("yjj://mycoins")) {
                if (YApplication.getInstance().isLoin()) {
                    // Like check-in, the coins page is a fixed web URL opened through
                    // BrowseActivity.
                    BrowseActivity.startActivity(context, HttpConstants.MY_JIUCOIN);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, MainActivity.LOGIN_MY_COINS_CODE);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return;
            }
            if (link.equals("yjj://categories")) {
                // Categories never checks login and starts no Activity here; it only posts a
                // MessageEvent with code 4001 for a subscriber.
                EventBus.getDefault().post(new MessageEvent(4001));
                return;
            }
        }
        // Type 1 opens the link as a URL, type 2 appends it as an article id, and types 3 and 4
        // pass it as an id extra; any other type does nothing. Example: type 2 with link "57"
        // loads ARTICLE_URL followed by "id=57".
        switch (type) {
            case 1:
                if (StringUtils.isNotBlank(link)) {
                    BrowseActivity.startActivity(context, link);
                }
                break;
            case 2:
                if (StringUtils.isNotBlank(link)) {
                    BrowseActivity.startActivity(context, HttpConstants.ARTICLE_URL + "id=" + link);
                }
                break;
            case 3:
                // Unlike types 1 and 2, types 3 and 4 do not check the link, so a blank link is
                // still sent as the id extra.
                Intent detail = new Intent(context, GoodsDetailActivity.class);
                if (!(context instanceof Activity)) {
                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                detail.putExtra("goods_id", link);
                context.startActivity(detail);
                break;
            case 4:
                Intent cateDetail = new Intent(context, CategoryDetailActivity.class);
                if (!(context instanceof Activity)) {
                    cateDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                cateDetail.putExtra("e_id", link);
                context.startActivity(cateDetail);
                break;
            default:
                break;
        }
    }


}
