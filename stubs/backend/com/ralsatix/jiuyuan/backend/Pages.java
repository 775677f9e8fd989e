package com.ralsatix.jiuyuan.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The plain HTML pages the app opens in its web view (check-in, coins, help, articles, product
 * detail, logistics, after-sales notice, share page ...), built from the stand-in's state.
 */
final class Pages {

    private Pages() {
    }

    private static String loginLink(BackendServer b) {
        return "<p>请先登录。</p><p><a href=\"" + b.baseUrl() + "login.do\">登录</a></p>";
    }

    private static String link(String href, String text) {
        return "<a href=\"" + href + "\">" + BackendServer.esc(text) + "</a>";
    }

    private static String track(JSONArray steps) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (int i = 0; i < steps.size(); i++) {
            JSONObject s = steps.getJSONObject(i);
            sb.append("<li>").append(BackendServer.esc(s.getString("time"))).append(" ")
                    .append(BackendServer.esc(s.getString("context"))).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    static void register(final BackendServer b) {
        final String base = b.baseUrl();
        b.route("static/app/sign.html", false, r -> {
            if (r.user == null) {
                return BackendServer.html("每日签到", loginLink(b));
            }
            JSONObject rules = b.mCatalogue.data.getJSONObject("sign");
            int reward = rules.getIntValue("coins");
            boolean signed = r.user.lastSignDay == BackendServer.today();
            String note = "";
            if ("1".equals(r.s("do")) && !signed) {
                r.user.lastSignDay = BackendServer.today();
                b.addCoins(r.user, reward, "每日签到");
                signed = true;
                note = "<p>签到成功，获得" + reward + "玖币。</p>";
            }
            return BackendServer.html("每日签到", note
                    + "<p>玖号 " + r.user.yjjNumber + "，当前玖币：" + r.user.coins + "</p>"
                    + (signed ? "<p>今天已签到，明天再来。</p>"
                    : "<p>" + link(base + "static/app/sign.html?do=1&token=" + r.token, "签到领" + reward + "玖币") + "</p>")
                    + "<p>" + BackendServer.esc(rules.getString("rule")) + "</p>");
        });
        b.route("static/app/signPrice.html", false, r -> {
            StringBuilder sb = new StringBuilder("<p>新用户首单立减"
                    + b.mCatalogue.data.getDoubleValue("firstDiscount") + "元，以下商品可用：</p><ul>");
            for (Object o : b.mCatalogue.list("products")) {
                JSONObject p = (JSONObject) o;
                sb.append("<li>").append(link(base + "static/app/detail.html?proid=" + p.getString("id"), p.getString("name")))
                        .append(" ￥").append(p.getString("cash")).append("</li>");
            }
            return BackendServer.html("首单优惠", sb.append("</ul>").toString());
        });
        b.route("static/app/mycoins.html", false, r -> {
            if (r.user == null) {
                return BackendServer.html("我的玖币", loginLink(b));
            }
            StringBuilder sb = new StringBuilder("<p>当前玖币：" + r.user.coins + "</p><ul>");
            for (JSONObject log : r.user.coinLog) {
                sb.append("<li>").append(BackendServer.esc(log.getString("time"))).append(" ")
                        .append(BackendServer.esc(log.getString("reason"))).append(" ")
                        .append(log.getIntValue("amount") > 0 ? "+" : "").append(log.getIntValue("amount")).append("</li>");
            }
            sb.append("</ul><p>").append(link(base + "static/app/jiucoinrecharge.html", "玖币充值")).append("</p>");
            return BackendServer.html("我的玖币", sb.toString());
        });
        b.route("static/app/jiucoinrecharge.html", false, r -> BackendServer.html("玖币充值",
                "<p>输入充值码为账户充值玖币。</p>"));
        b.route("static/app/aboutCoins.html", false, r -> BackendServer.html("关于玖币",
                "<p>玖币可在下单时抵扣商品的玖币价，注册、签到、邀请好友、晒单和兑换码均可获得玖币。</p>"));
        b.route("static/app/help.html", false, r -> {
            StringBuilder sb = new StringBuilder("<dl>");
            for (Object o : b.mCatalogue.list("help")) {
                JSONObject q = (JSONObject) o;
                sb.append("<dt>").append(BackendServer.esc(q.getString("q"))).append("</dt><dd>")
                        .append(BackendServer.esc(q.getString("a"))).append("</dd>");
            }
            sb.append("</dl><p>").append(link(base + "static/app/qiyukefu.html", "联系客服")).append("</p>");
            return BackendServer.html("帮助中心", sb.toString());
        });
        b.route("static/app/about.html", false, r -> BackendServer.html("关于我们",
                "<p>" + BackendServer.esc(b.mCatalogue.data.getString("about")) + "</p>"));
        b.route("static/app/agreement.html", false, r -> BackendServer.html("用户协议",
                "<p>" + BackendServer.esc(b.mCatalogue.data.getString("agreement")) + "</p>"));
        b.route("static/app/afterSaleNotice.html", false, r -> BackendServer.html("售后须知",
                "<p>" + BackendServer.esc(b.mCatalogue.data.getString("afterSaleNotice")) + "</p>"));
        b.route("static/app/qiyukefu.html", false, r -> BackendServer.html("在线客服", "<p>客服在线时间 9:00-21:00。</p>"));
        b.route("login.do", false, r -> BackendServer.html("登录", "<p>请在应用内登录后继续。</p>"));
        b.route("static/app/share.html", false, r -> BackendServer.html("玖元好物",
                "<p>好物低价，邀请好友一起来逛。</p>"
                        + (r.s("inviteCode") == null ? "" : "<p>注册时填写邀请码 <b>" + BackendServer.esc(r.s("inviteCode"))
                        + "</b>，双方各得50玖币。</p>")));
        b.route("static/app/article.html", false, r -> {
            JSONObject a = b.mCatalogue.article(r.s("id", ""));
            if (a == null) {
                return BackendServer.html("文章不存在", "<p>没有编号为" + BackendServer.esc(r.s("id", "")) + "的文章。</p>");
            }
            StringBuilder sb = new StringBuilder("<p>" + BackendServer.esc(a.getString("brief")) + "</p>");
            for (Object id : a.getJSONArray("productIds")) {
                JSONObject p = b.mCatalogue.product(id);
                sb.append("<p>").append(link(base + "static/app/detail.html?proid=" + id, p.getString("name"))).append("</p>");
            }
            return BackendServer.html(a.getString("title"), sb.toString());
        });
        b.prefix("static/app/product/", false, r -> productPage(b, r.path.substring("static/app/product/".length()), false));
        b.prefix("static/app/detail/", false, r -> productPage(b, r.path.substring("static/app/detail/".length()), true));
        b.route("static/app/detail.html", false, r -> productPage(b, r.s("proid", ""), true));
        b.route("static/app/category.html", false, r -> {
            JSONObject c = b.mCatalogue.category(r.s("categoryid", ""));
            if (c == null) {
                return BackendServer.html("分类不存在", "");
            }
            StringBuilder sb = new StringBuilder("<ul>");
            for (JSONObject p : b.mCatalogue.productsOfCategory(c.getString("id"))) {
                sb.append("<li>").append(link(base + "static/app/detail.html?proid=" + p.getString("id"), p.getString("name"))).append("</li>");
            }
            return BackendServer.html(c.getString("name"), sb.append("</ul>").toString());
        });
        BackendServer.Handler orderTrack = r -> {
            String no = r.s("order_no", r.s("groupId", r.s("orderNo", "")));
            JSONObject o = b.shop().order(no);
            if (o == null || r.user == null || o.getLongValue("userId") != r.user.id) {
                return BackendServer.html("物流信息", r.user == null ? loginLink(b) : "<p>没有找到订单" + BackendServer.esc(no) + "。</p>");
            }
            JSONObject express = o.getJSONObject("express");
            return BackendServer.html("物流信息", "<p>订单号：" + no + "（" + BackendServer.esc(b.shop().statusName(o)) + "）</p>"
                    + (express == null ? "<p>商品尚未发货。</p>"
                    : "<p>" + BackendServer.esc(express.getString("company")) + " 运单号 " + express.getString("number") + "</p>"
                    + track(b.shop().track(o))));
        };
        b.route("static/app/logistic.html", false, orderTrack);
        b.route("static/app/express.html", false, orderTrack);
        b.route("static/app/express2.html", false, orderTrack);
        b.route("static/app/logisticService.html", false, r -> {
            JSONObject t = b.shop().ticket(r.s("service_id", ""));
            if (t == null || r.user == null || t.getLongValue("userId") != r.user.id) {
                return BackendServer.html("售后物流", r.user == null ? loginLink(b) : "<p>没有找到售后单。</p>");
            }
            List<JSONObject> steps = b.shop().ticketSteps(t);
            JSONArray a = new JSONArray();
            a.addAll(steps);
            return BackendServer.html("售后物流", "<p>售后单号：" + t.getString("id") + "</p>"
                    + (t.getString("buyerExpressNo") == null ? "<p>尚未寄回商品。</p>"
                    : "<p>寄回：" + BackendServer.esc(t.getString("buyerExpressCom")) + " " + BackendServer.esc(t.getString("buyerExpressNo")) + "</p>")
                    + track(a));
        });
    }

    private static Object productPage(BackendServer b, String id, boolean withLink) {
        JSONObject p = b.mCatalogue.product(id);
        if (p == null) {
            return BackendServer.html("商品不存在", "<p>没有编号为" + BackendServer.esc(id) + "的商品。</p>");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(BackendServer.esc(p.getString("brief"))).append("</p>");
        sb.append("<p>").append(p.getIntValue("jiuCoin")).append("玖币 + ￥").append(p.getString("cash"))
                .append("（市场价￥").append(p.getString("marketPrice")).append("）</p>");
        JSONArray params = p.getJSONArray("params");
        sb.append("<table>");
        for (int i = 0; params != null && i < params.size(); i++) {
            sb.append("<tr><td>").append(BackendServer.esc(params.getJSONObject(i).getString("name"))).append("</td><td>")
                    .append(BackendServer.esc(params.getJSONObject(i).getString("value"))).append("</td></tr>");
        }
        sb.append("</table>");
        for (Object img : p.getJSONArray("images")) {
            sb.append("<p><a href=\"yjj://skuImg/").append(b.baseUrl()).append(img).append("\"><img src=\"")
                    .append(b.baseUrl()).append(img).append("\" width=\"100%\"></a></p>");
        }
        if (withLink) {
            sb.append("<p>").append(link(b.baseUrl() + "static/app/detail.html?proid=" + id, "查看商品")).append("</p>");
        }
        return BackendServer.html(p.getString("name"), sb.toString());
    }
}
