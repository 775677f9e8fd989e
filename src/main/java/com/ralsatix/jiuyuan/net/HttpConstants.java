/*
 * Central table of server addresses: a few mutable base strings and many final endpoint strings
 * concatenated from them. Each API endpoint is HOST plus a relative path, and each page address is
 * WEB_HOST plus a path under static/app. All of them are computed in the static initializer, in
 * textual order. Because the endpoints are static final copies, a later assignment to HOST or
 * WEB_HOST changes only those fields and the code that reads them directly, not CONFIG, LOGIN or
 * any other endpoint. WEIXIN_API is the only base that is final as well.
 */
package com.ralsatix.jiuyuan.net;

/**
 * Addresses of the app's own server. HOST and WEB_HOST come from the system properties
 * "jiuyuan.host" and "jiuyuan.webhost" (the backend stand-in sets them); HOST, WEB_HOST,
 * DOMAIN_NAME and HOSTS are rewritten by ConfigManager from the startup config. The endpoint
 * strings are built from HOST when this class loads.
 */
public class HttpConstants {

    /**
     * Must end with '/', because the paths appended below have no leading slash: a base of X/
     * gives CONFIG as X/api/config, while a base of X gives Xapi/config. It must also stay above
     * every field that reads it, since Java rejects reading a static field by simple name before
     * its declaration.
     */
    public static String HOST = System.getProperty("jiuyuan.host", "http://127.0.0.1:8080/");

    /**
     * Falls back to HOST's value as it stands at this point, so without jiuyuan.webhost the page
     * addresses share the API host.
     */
    public static String WEB_HOST = System.getProperty("jiuyuan.webhost", HOST);

    /**
     * Secure host, replaced by the config's serverUrlHttps.
     */
    public static String HOSTS = HOST;

    /**
     * Second label of the server name, appended to the web view's user agent.
     */
    public static String DOMAIN_NAME = System.getProperty("jiuyuan.domain", "jiuyuan");

    /**
     * WeChat open API base (sns/oauth2/access_token, sns/userinfo).
     */
    public static final String WEIXIN_API = System.getProperty("jiuyuan.weixin.api", "https://api.weixin.qq.com/");

    // 配置
    public static final String CONFIG = HOST + "api/config";
    public static final String GET_SPLASH = HOST + "api/splash";

    // 登录注册
    public static final String LOGIN = HOST + "api/user/login";
    public static final String WEIXIN_LOGIN = HOST + "api/user/weixinLogin";
    public static final String CHECK_COOKIE = HOST + "api/user/checkCookie";
    public static final String GET_CHECK_CODE = HOST + "api/user/checkCode";
    public static final String REGISTER = HOST + "api/user/register";
    public static final String GET_CAPTCHA = HOST + "api/user/captcha";
    public static final String CHECK_CAPTCHA = HOST + "api/user/checkCaptcha";
    public static final String FORGET_PASS_WORD = HOST + "api/user/forgetPassword";
    public static final String SET_PASS_WORD = HOST + "api/user/setPassword";

    // 账户
    public static final String USER_INFO = HOST + "api/user/info";
    public static final String GET_MONEY = HOST + "api/user/money";
    public static final String CHANGE_PASSWORD = HOST + "api/user/changePassword";
    public static final String UNREAD_MESSAGE_COUNT = HOST + "api/message/unreadCount";
    public static final String UPDATE_CID = HOST + "api/user/updateCid";
    public static final String BIND_PHONE_VERIFYCODE = HOST + "api/user/bindPhoneCode";
    public static final String COMMIT_BIND_PHONE = HOST + "api/user/bindPhone";
    public static final String BIND_WECHAT_VERIFYCODE = HOST + "api/user/bindWechatCode";
    public static final String COMMIT_WECHAT_BIND = HOST + "api/user/bindWechat";
    public static final String UNBIND_WECHAT_VERIFYCODE = HOST + "api/user/unbindWechatCode";
    public static final String COMMIT_WECHAT_UNBIND = HOST + "api/user/unbindWechat";
    public static final String UPLOAD_IMG = HOST + "api/user/uploadIcon";

    // 首页、分类、商品
    public static final String HOME = HOST + "api/home";
    /**
     * HOME has no trailing slash, so it is a separate endpoint and not a prefix for the other
     * api/home paths.
     */
    public static final String HOME_INDEX = HOST + "api/home/index";
    public static final String HOME_INDEXV2 = HOST + "api/home/indexV2";
    public static final String HOME_BANNER = HOST + "api/home/banner";
    public static final String CATEGORY = HOST + "api/category/list";
    public static final String CATEGORY_PRODUCTS = HOST + "api/category/products";
    public static final String ALL_GOODS_LIST = HOST + "api/goods/all";
    public static final String BRAND_COUDAN = HOST + "api/coudan/brand";
    public static final String WAREHOUSE_COUDAN = HOST + "api/coudan/warehouse";
    public static final String BRAND = HOST + "api/brand/list";
    /**
     * Ends in '/', so a path segment is appended directly: GOODS_DETAIL + "42" ends in
     * api/goods/detail/42.
     */
    public static final String GOODS_DETAIL = HOST + "api/goods/detail/";
    public static final String GOODS_SHARE = HOST + "api/goods/share";
    public static final String ADD_FAVOR = HOST + "api/favor/add";
    public static final String GOODS_COLLECTION_DELETE = HOST + "api/favor/delete";
    public static final String FAVOR_LIST = HOST + "api/favor/list";
    public static final String ADD_BROWSE_HISTORY = HOST + "api/history/add";
    public static final String BROWSE_HISTORY_LIST = HOST + "api/history/list";
    public static final String CLEAR_HISTORY = HOST + "api/history/clear";

    // 购物车
    public static final String ADD_TO_CART = HOST + "api/cart/add";
    public static final String GET_CART = HOST + "api/cart/list";
    public static final String SAVE_CART = HOST + "api/cart/save";
    public static final String DELETE_CART = HOST + "api/cart/delete";

    // 地址
    public static final String GET_ADDRESS_LIST = HOST + "api/address/list";
    public static final String ADD_ADDRESS = HOST + "api/address/add";
    public static final String UPDATE_ADDRESS = HOST + "api/address/update";
    public static final String DELETE_ADDRES = HOST + "api/address/delete";
    public static final String DEFAULT_ADDRESS = HOST + "api/address/default";
    public static final String GET_SENDBACK_CONFIRM = HOST + "api/address/sendbackConfirm";
    public static final String GET_SNDBCKADDR_LIST = HOST + "api/address/sendbackList";

    // 订单
    public static final String GET_ORDER_PRECALC = HOST + "api/order/precalc";
    public static final String CREATE_ORDER = HOST + "api/order/create";
    public static final String CREATE_MULTIPLE_GOODS_ORDER = HOST + "api/order/createMultiple";
    public static final String ORDER_CONFIRM = HOST + "api/order/confirm";
    public static final String ORDER_CONFIRM_V2 = HOST + "api/order/confirmV2";
    public static final String GET_ORDER_LIST = HOST + "api/order/list";
    public static final String GET_ORDER_LIST_V18 = HOST + "api/order/listV18";
    public static final String QUERY_ORDER_DETAILS = HOST + "api/order/details";
    public static final String QUERY_ORDER_SPLIT_DETAILS = HOST + "api/order/splitDetails";
    public static final String CANCEL_ORDER = HOST + "api/order/cancel";
    public static final String CANCEL_ORDER_V18 = HOST + "api/order/cancelV18";
    public static final String CONFIRM_RECEIVED = HOST + "api/order/confirmReceived";
    /**
     * Order status, scratch-off, share and success calls all sit under api/order, next to the
     * order list and detail calls above.
     */
    public static final String QUERY_ORDER_STATUS = HOST + "api/order/status";
    public static final String ORDER_SCRATCHOFF = HOST + "api/order/scratchOff";
    public static final String GET_ORDER_SHARE = HOST + "api/order/share";
    public static final String SHARE_UPDATE_JIUBI = HOST + "api/order/shareCoins";
    public static final String SUCCESS_ORDER = HOST + "api/order/success";
    public static final String LOGISTIC = HOST + "api/order/logistic";
    public static final String EXPRESS_DETAILS = HOST + "api/express/details";
    public static final String AFTERSALE_EXPRESS_DETAILS = HOST + "api/express/afterSaleDetails";
    /**
     * Page addresses built on WEB_HOST. Those ending in '?' take a query string appended directly,
     * so ORDER_EXPRESSV + "a=1" ends in express.html?a=1. ORDER_EXPRESSV2 has no '?' and needs its
     * own separator before any parameters.
     */
    public static final String ORDER_EXPRESSV = WEB_HOST + "static/app/express.html?";
    public static final String ORDER_EXPRESSV2 = WEB_HOST + "static/app/express2.html";
    public static final String LOGISTIC_V18 = WEB_HOST + "static/app/logistic.html?";
    public static final String LOGISTIC_SERVICE = WEB_HOST + "static/app/logisticService.html?";

    // 售后
    public static final String NEW_AFTER_SALES_LIST = HOST + "api/afterSale/orders";
    /**
     * The after-sale flow uses these api/afterSale calls, the AFTERSALE_* payment calls under
     * api/pay and AFTERSALE_EXPRESS_DETAILS under api/express.
     */
    public static final String SERVICE_ORDER_LIST = HOST + "api/afterSale/list";
    public static final String APPLY_AFTERSALES_INFO = HOST + "api/afterSale/applyInfo";
    public static final String COMMIT_AFTERSALES_APPLY = HOST + "api/afterSale/apply";
    public static final String SALE_SERVICE = HOST + "api/afterSale/detail";
    public static final String SALESERVICE_EXPRESS = HOST + "api/afterSale/expressCompanies";
    public static final String SALESERVICE_SUBMIT = HOST + "api/afterSale/submitExpress";
    public static final String SALESERVICE_RECEIPT = HOST + "api/afterSale/receipt";
    public static final String SALESERVICE_REFUSAL = HOST + "api/afterSale/refusal";

    // 支付
    public static final String WEI_XIN_PAY = HOST + "api/pay/weixin";
    /**
     * PAY points at the alipay path despite its name. The weixin, alipay and cmb paths each come
     * in an order-payment form and an after-sale form.
     */
    public static final String PAY = HOST + "api/pay/alipay";
    public static final String CMB_PAY = HOST + "api/pay/cmb";
    public static final String AFTERSALE_WEIXIN_PAY = HOST + "api/pay/afterSaleWeixin";
    public static final String AFTERSALE_ALIPAY = HOST + "api/pay/afterSaleAlipay";
    public static final String AFTERSALE_CMB_PAY = HOST + "api/pay/afterSaleCmb";
    public static final String QUERY_CMB_AFTERSALE_RESULT = HOST + "api/pay/afterSaleCmbResult";

    // 兑换、晒单、消息、签到
    public static final String EXCHANGE = HOST + "api/exchange/";
    public static final String JIUCOIN_RECHARGE_TIP = HOST + "api/exchange/rechargeTip";
    public static final String GET_COMMENT_LIST = HOST + "api/show/comments";
    public static final String GET_SHOW_IT_LIST = HOST + "api/show/mine";
    public static final String UPDATE_COMMENT = HOST + "api/show/update";
    public static final String GET_MESSAGE_LIST = HOST + "api/message/list";
    public static final String MESSAGE_CONFIRM = HOST + "api/message/confirm";
    /**
     * Unlike the other API endpoints, this one already ends in '?', so parameters are appended
     * without adding one.
     */
    public static final String GET_TOKEN = HOST + "api/sign/token?";

    // 网页
    public static final String SIGN_URL = WEB_HOST + "static/app/sign.html";
    /**
     * SIGN_URL and SIGN_PRICE are pages on WEB_HOST, while GET_TOKEN above is an API call on HOST;
     * the two hosts differ only when jiuyuan.webhost is set.
     */
    public static final String SIGN_PRICE = WEB_HOST + "static/app/signPrice.html";
    public static final String MY_JIUCOIN = WEB_HOST + "static/app/mycoins.html";
    public static final String HELP_URL = WEB_HOST + "static/app/help.html";
    public static final String ARTICLE_URL = WEB_HOST + "static/app/article.html?";
    /**
     * PRODUCT_URL and PRODUCT_DETAILS end in '/' and take a trailing path segment, the same way
     * GOODS_DETAIL does.
     */
    public static final String PRODUCT_URL = WEB_HOST + "static/app/product/";
    public static final String PRODUCT_DETAILS = WEB_HOST + "static/app/detail/";
    public static final String APPLY_AFTERSALE_USER_NEED_KNOW = WEB_HOST + "static/app/afterSaleNotice.html";
}
