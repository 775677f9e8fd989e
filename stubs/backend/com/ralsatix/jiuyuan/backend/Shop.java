package com.ralsatix.jiuyuan.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.backend.BackendServer.Account;
import com.ralsatix.jiuyuan.backend.BackendServer.Fail;
import com.ralsatix.jiuyuan.backend.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop part of the backend stand-in: catalogue lists, goods, favourites and history, cart,
 * addresses, orders (pricing, confirm, list, details, cancel, receipt, express), after-sales
 * tickets, payment data, shows, messages and exchange codes. Orders and tickets move on with time:
 * a paid order ships after "jiuyuan.shipDelaySeconds" (default 60) seconds, an unpaid one closes
 * when its 30 minutes run out; a ticket's review, receipt and refund each take the same delay.
 */
final class Shop {

    static final long PAY_WINDOW = 30 * 60 * 1000L;
    static final long AUTO_CONFIRM = 7 * 24 * 3600 * 1000L;
    /** Exchange reasons that are the seller's fault: the buyer pays no re-shipment fee. */
    private static final List<String> SELLER_FAULTS = Arrays.asList("质量问题", "发错商品");
    private static final String[] CANCEL_REASONS = {"不想买了", "信息填写错误，重新下单", "商品降价", "其他原因"};

    private final BackendServer b;
    private final Catalogue c;
    private final String base;
    private final Map<String, Integer> mStock = new HashMap<String, Integer>();
    private final Map<String, JSONObject> mOrders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> mTickets = new LinkedHashMap<String, JSONObject>();
    /** Comments of products: the catalogue's and those posted here. */
    private final Map<String, List<JSONObject>> mComments = new HashMap<String, List<JSONObject>>();
    private final Map<String, Long> mUsedCodes = new HashMap<String, Long>();
    private long mNextOrder = 100001;
    private long mNextItem = 5001;

    Shop(BackendServer b) {
        this.b = b;
        this.c = b.mCatalogue;
        this.base = null;
        for (Object o : c.list("products")) {
            JSONObject p = (JSONObject) o;
            for (Object s : p.getJSONArray("skus")) {
                mStock.put(((JSONObject) s).getString("id"), ((JSONObject) s).getIntValue("stock"));
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray seeds = p.getJSONArray("comments");
            for (int i = 0; seeds != null && i < seeds.size(); i++) {
                list.add(seeds.getJSONObject(i));
            }
            mComments.put(p.getString("id"), list);
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private String url(String rel) {
        return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : b.baseUrl() + rel;
    }

    private static long shipDelay() {
        return Long.parseLong(System.getProperty("jiuyuan.shipDelaySeconds", "60")) * 1000L;
    }

    private static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private JSONObject product(String id) {
        JSONObject p = c.product(id);
        if (p == null) {
            throw new Fail(-1, "商品不存在");
        }
        return p;
    }

    private int stock(JSONObject p) {
        int n = 0;
        for (Object s : p.getJSONArray("skus")) {
            n += mStock.get(((JSONObject) s).getString("id"));
        }
        return n;
    }

    /** Value of one coin in yuan. */
    private double coinValue() {
        return c.data.getDoubleValue("coinValue");
    }

    private double priceOf(JSONObject p) {
        return p.getDoubleValue("cash") + p.getIntValue("jiuCoin") * coinValue();
    }

    // ---------------------------------------------------------------- catalogue JSON

    JSONObject brand(String id) {
        JSONObject br = c.brand(id);
        if (br == null) {
            return null;
        }
        String logo = url(br.getString("logo"));
        return obj("id", br.getIntValue("id"), "brandName", br.getString("name"), "brandIdentity", logo,
                "logo", logo, "description", br.getString("description"),
                "isDiscount", br.getDoubleValue("exceedMoney") > 0 ? 1 : 0,
                "exceedMoney", br.getDoubleValue("exceedMoney"), "minusMoney", br.getDoubleValue("minusMoney"));
    }

    private JSONArray images(JSONObject p) {
        JSONArray a = new JSONArray();
        for (Object i : p.getJSONArray("images")) {
            a.add(url((String) i));
        }
        return a;
    }

    JSONObject goods(JSONObject p) {
        JSONArray images = images(p);
        return obj("id", p.getString("id"), "name", p.getString("name"), "clothesNumber", "K" + p.getString("id"),
                "brandId", p.getString("brandId"), "brand", brand(p.getString("brandId")),
                "detailImageArray", images, "image", images.get(0), "defaultImg", images.get(0),
                "promotionImage", url(p.getString("promotionImage")),
                "jiuCoin", p.getString("jiuCoin"), "cash", p.getString("cash"), "price", p.getIntValue("jiuCoin"),
                "payAmountInCents", (int) Math.round(p.getDoubleValue("cash") * 100),
                "marketPrice", p.getIntValue("marketPrice"), "marketPriceMin", 0, "marketPriceMax", 0,
                "onSaling", stock(p) > 0, "remainCount", stock(p));
    }

    JSONObject meta(JSONObject p) {
        return obj("id", p.getString("id"), "name", p.getString("name"), "image", images(p).get(0),
                "price", p.getIntValue("jiuCoin"), "jiuCoin", p.getIntValue("jiuCoin"), "cash", p.getDoubleValue("cash"),
                "payAmountInCents", (int) Math.round(p.getDoubleValue("cash") * 100),
                "marketPrice", p.getIntValue("marketPrice"), "marketPriceMin", 0, "marketPriceMax", 0);
    }

    private JSONObject cartProduct(JSONObject p) {
        JSONArray images = images(p);
        return obj("id", p.getString("id"), "name", p.getString("name"), "detailImageArray", images,
                "productId", p.getIntValue("id"), "productName", p.getString("name"), "productImage", images.get(0),
                "brandId", p.getIntValue("brandId"), "jiuCoin", p.getIntValue("jiuCoin"), "cash", p.getDoubleValue("cash"),
                "payAmountInCents", (int) Math.round(p.getDoubleValue("cash") * 100),
                "marketPrice", p.getIntValue("marketPrice"), "marketPriceMin", 0, "marketPriceMax", 0,
                "validate", stock(p) > 0, "restrictInfo", null);
    }

    private JSONObject propValue(JSONObject p, String propId, String valueId) {
        for (Object o : p.getJSONArray("props")) {
            JSONObject prop = (JSONObject) o;
            if (prop.getString("id").equals(propId)) {
                for (Object v : prop.getJSONArray("values")) {
                    if (((JSONObject) v).getString("id").equals(valueId)) {
                        return obj("id", valueId, "propertyValue", ((JSONObject) v).getString("name"));
                    }
                }
            }
        }
        return obj("id", valueId, "propertyValue", "");
    }

    private JSONArray skuProps(JSONObject p) {
        JSONArray a = new JSONArray();
        for (Object o : p.getJSONArray("props")) {
            JSONObject prop = (JSONObject) o;
            JSONArray values = new JSONArray();
            for (Object v : prop.getJSONArray("values")) {
                values.add(obj("id", ((JSONObject) v).getString("id"), "propertyValue", ((JSONObject) v).getString("name")));
            }
            a.add(obj("propName", obj("id", prop.getString("id"), "propertyValue", prop.getString("name")), "propValues", values));
        }
        return a;
    }

    private JSONObject skuMap(JSONObject p) {
        JSONObject m = new JSONObject(true);
        for (Object o : p.getJSONArray("skus")) {
            JSONObject s = (JSONObject) o;
            m.put(s.getString("key"), obj("id", s.getString("id"), "remainCount", mStock.get(s.getString("id")),
                    "price", p.getIntValue("jiuCoin")));
        }
        return m;
    }

    /** The WeChat pay request data for an order or an after-sales ticket. */
    private JSONObject weixinPayData(String tradeNo) {
        // The reply has a fixed appId, partnerId and package, and its sign is only the MD5 of the
        // trade number. In WeChat Pay, the sign of an app payment request is computed over all the
        // request fields together with the merchant's key.
        return obj("appId", "wx-stand-in", "partnerId", "stand-in-partner", "prepayId", "wxpre" + tradeNo,
                "packageValue", "Sign=WXPay", "nonceStr", Long.toHexString(b.mRandom.nextLong()),
                "timeStamp", System.currentTimeMillis() / 1000, "sign", BackendServer.md5(tradeNo.getBytes()));
    }

    /** "白色  M": colour and size apart by two spaces, as the order rows split it */
    private String snapshot(JSONObject p, JSONObject sku) {
        StringBuilder sb = new StringBuilder();
        for (String part : sku.getString("key").split(";")) {
            String[] kv = part.split(":");
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(propValue(p, kv[0], kv[1]).getString("propertyValue"));
        }
        return sb.toString();
    }

    private JSONArray skuPropsOf(JSONObject p, JSONObject sku) {
        JSONArray a = new JSONArray();
        for (String part : sku.getString("key").split(";")) {
            String[] kv = part.split(":");
            a.add(obj("propValue", propValue(p, kv[0], kv[1])));
        }
        return a;
    }

    private static JSONObject page(int page, boolean more) {
        return obj("page", page, "more", more);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private List<JSONObject> sorted(List<JSONObject> list, int sort) {
        List<JSONObject> out = new ArrayList<JSONObject>(list);
        // the app's sort types: 3/4: price low to high / high to low, else (1, default) catalogue order
        if (sort == 3 || sort == 4) {
            Collections.sort(out, (x, y) -> Double.compare(priceOf(x), priceOf(y)) * (sort == 3 ? 1 : -1));
        }
        return out;
    }

    private JSONArray metas(List<JSONObject> ps) {
        JSONArray a = new JSONArray();
        for (JSONObject p : ps) {
            a.add(meta(p));
        }
        return a;
    }

    private List<JSONObject> allProducts() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : c.list("products")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject categoryJson(JSONObject cat, String parentName) {
        JSONArray children = new JSONArray();
        JSONArray kids = cat.getJSONArray("children");
        for (int i = 0; kids != null && i < kids.size(); i++) {
            // no parent name on the server's children: the app gives it only to its local "全部" entry
            children.add(categoryJson(kids.getJSONObject(i), ""));
        }
        return obj("id", cat.getIntValue("id"), "categoryName", cat.getString("name"), "parentName", parentName,
                "iconUrl", url(cat.getString("icon")), "iconOnUrl", url(cat.getString("icon")), "childCategories", children);
    }

    // ---------------------------------------------------------------- home

    private JSONObject homeContent(JSONObject spec) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : spec.entrySet()) {
            out.put(e.getKey(), e.getValue());
        }
        if (spec.containsKey("productId")) {
            JSONObject p = product(spec.getString("productId"));
            JSONObject g = goods(p);
            out.remove("productId");
            out.putAll(obj("id", g.get("id"), "name", g.get("name"), "image", g.get("image"), "defaultImg", g.get("defaultImg"),
                    "promotionImage", g.get("promotionImage"), "jiuCoin", g.get("jiuCoin"), "cash", g.get("cash"),
                    "marketPrice", g.get("marketPrice"), "marketPriceMin", 0, "marketPriceMax", 0,
                    "remainCount", stock(p), "proIntroduce", p.getString("brief")));
        }
        if (spec.containsKey("productIds")) {
            JSONArray products = new JSONArray();
            for (Object id : spec.getJSONArray("productIds")) {
                products.add(goods(product(String.valueOf(id))));
            }
            out.remove("productIds");
            out.put("products", products);
        }
        if (spec.containsKey("brandId")) {
            out.put("brand", brand(spec.getString("brandId")));
            out.remove("brandId");
        }
        return absolute(out);
    }

    /** Turns the relative image paths of a catalogue entry into URLs of this stand-in. */
    private JSONObject absolute(JSONObject o) {
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String && ((String) v).startsWith("img/")) {
                e.setValue(url((String) v));
            } else if (v instanceof JSONObject) {
                absolute((JSONObject) v);
            } else if (v instanceof JSONArray) {
                for (Object x : (JSONArray) v) {
                    if (x instanceof JSONObject) {
                        absolute((JSONObject) x);
                    }
                }
            }
        }
        return o;
    }

    private JSONObject homeV2(Req r) {
        int page = r.i("page", 1);
        int size = b.homePageSize > 0 ? b.homePageSize : r.i("pageSize", 20);
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object o : c.data.getJSONObject("home").getJSONArray("modules")) {
            all.add((JSONObject) o);
        }
        JSONArray modules = new JSONArray();
        for (JSONObject m : slice(all, page, size)) {
            JSONArray content = new JSONArray();
            for (Object x : m.getJSONArray("content")) {
                content.add(homeContent((JSONObject) x));
            }
            modules.add(obj("templateName", m.getString("templateName"), "name", m.getString("name"),
                    "description", m.getString("description"), "showName", m.getIntValue("showName"),
                    "hasSpacing", m.getIntValue("hasSpacing"), "content", content));
        }
        return obj("modules", modules, "pageQuery", page(page, page * size < all.size()));
    }

    // ---------------------------------------------------------------- goods detail

    private JSONObject goodsData(Req r, String id) {
        JSONObject p = product(id);
        JSONObject g = goods(p);
        JSONArray params = new JSONArray();
        JSONArray ps = p.getJSONArray("params");
        for (int i = 0; ps != null && i < ps.size(); i++) {
            params.add(obj("name", ps.getJSONObject(i).getString("name"), "value", ps.getJSONObject(i).getString("value")));
        }
        JSONObject user = obj("favorite", r.user != null && r.user.favorites.contains(Long.valueOf(id)));
        List<JSONObject> comments = mComments.get(id);
        JSONArray shows = new JSONArray();
        for (JSONObject cm : slice(comments, 1, 3)) {
            shows.add(showData(p, cm));
        }
        JSONArray guess = new JSONArray();
        for (JSONObject other : allProducts()) {
            if (!other.getString("id").equals(id) && guess.size() < 4) {
                guess.add(goods(other));
            }
        }
        JSONObject restrict = p.getJSONObject("restrict");
        JSONObject d = obj("product", g, "skuProps", skuProps(p), "baseProps", params, "skuMap", skuMap(p),
                "userConfig", user.toJSONString(), "brand", g.get("brand"), "comments", shows,
                "buyGuessProduct", guess, "matchYouProduct", guess, "seeAgainProduct", guess,
                "aveLiker", aveLiker(comments), "brief", p.getString("brief"), "imgList", g.get("detailImageArray"),
                "discountDesc", discountDesc(p.getString("brandId")), "allDsctFlag", 0, "allDsct", "");
        if (restrict != null) {
            // The app reads -1 as "this limit does not apply"; the catalogue writes 0 for that.
            d.put("restrictInfo", obj("restrictDayBuy", restrict.getIntValue("day") > 0 ? restrict.getIntValue("day") : -1,
                    "daySum", bought(r.user, id, true),
                    "restrictHistoryBuy", restrict.getIntValue("history") > 0 ? restrict.getIntValue("history") : -1,
                    "historySum", bought(r.user, id, false)));
            d.put("restrictDesc", "每人限购" + Math.max(restrict.getIntValue("day"), restrict.getIntValue("history")) + "件");
        }
        return d;
    }

    private String discountDesc(String brandId) {
        JSONObject br = c.brand(brandId);
        return br == null || br.getDoubleValue("exceedMoney") <= 0 ? ""
                : "满" + br.getString("exceedMoney") + "减" + br.getString("minusMoney");
    }

    private int bought(Account a, String productId, boolean today) {
        int n = 0;
        if (a == null) {
            return 0;
        }
        for (JSONObject o : mOrders.values()) {
            if (o.getLongValue("userId") == a.id && o.getIntValue("orderStatus") != 100
                    && (!today || o.getLongValue("createTime") / 86400000L == BackendServer.today())) {
                for (Object i : o.getJSONArray("items")) {
                    if (productId.equals(((JSONObject) i).getString("productId"))) {
                        n += ((JSONObject) i).getIntValue("buyCount");
                    }
                }
            }
        }
        return n;
    }

    private static float aveLiker(List<JSONObject> comments) {
        if (comments.isEmpty()) {
            return 5f;
        }
        float sum = 0;
        for (JSONObject cm : comments) {
            sum += cm.getIntValue("liker");
        }
        return Math.round(sum / comments.size() * 10) / 10f;
    }

    private JSONObject showData(JSONObject p, JSONObject cm) {
        JSONObject sku = null;
        for (Object s : p.getJSONArray("skus")) {
            if (((JSONObject) s).getString("key").equals(cm.getString("key"))) {
                sku = (JSONObject) s;
            }
        }
        boolean anonymous = cm.getIntValue("anonymity") == 1;
        return obj("userNickname", anonymous ? "匿名用户" : cm.getString("nickname"), "userIcon", url(cm.getString("icon")),
                "content", cm.getString("content"), "imageUrl", showImages(cm.getString("imageUrl")),
                "updateTimeStr", cm.getString("time"), "liker", cm.getIntValue("liker"),
                "skuProps", sku == null ? new JSONArray() : skuPropsOf(p, sku));
    }

    /** A show's photo list ([{"url":..}]) with the catalogue's relative paths made absolute. */
    private String showImages(String json) {
        JSONArray images = JSON.parseArray(json == null ? "[]" : json);
        for (int i = 0; images != null && i < images.size(); i++) {
            if (images.get(i) instanceof JSONObject) {
                images.getJSONObject(i).put("url", url(images.getJSONObject(i).getString("url")));
            }
        }
        return images == null ? "[]" : images.toJSONString();
    }

    // ---------------------------------------------------------------- cart

    private JSONObject cartEntry(Account a, long id) {
        for (JSONObject e : a.cart) {
            if (e.getLongValue("id") == id) {
                return e;
            }
        }
        return null;
    }

    private JSONObject cartItemJson(JSONObject e) {
        JSONObject p = c.product(e.getString("productId"));
        JSONObject sku = c.sku(e.getString("skuId"));
        int remain = mStock.get(sku.getString("id"));
        return obj("id", e.getLongValue("id"), "product", cartProduct(p),
                "sku", obj("skuId", sku.getIntValue("id"), "price", p.getIntValue("jiuCoin"), "remainCount", remain,
                        "skuSnapshot", snapshot(p, sku)),
                "brand", brand(p.getString("brandId")), "buyCount", e.getIntValue("buyCount"),
                "isSelected", e.getIntValue("isSelected"), "skuProps", skuProps(p), "skuMap", skuMap(p).toJSONString(),
                "hasGoods", remain > 0);
    }

    /** A product's cart group: "v" and its virtual category's id if it has one, else its brand's id. */
    private static String groupOf(JSONObject p) {
        String v = p.getString("virtualCategoryId");
        return v == null ? p.getString("brandId") : "v" + v;
    }

    /** A group's own full-minus tiers, ascending: its virtual category's, or its brand's one offer. */
    private JSONArray tiers(String group) {
        if (group.startsWith("v")) {
            return c.category(group.substring(1)).getJSONArray("tiers");
        }
        JSONObject br = brand(group);
        JSONArray tiers = new JSONArray();
        if (br.getIntValue("isDiscount") == 1) {
            tiers.add(obj("full", br.getDoubleValue("exceedMoney"), "minus", br.getDoubleValue("minusMoney")));
        }
        return tiers;
    }

    /**
     * The whole-store tiers, which the app puts in place of every group's own offer: so they are
     * given only while none of these groups has an offer of its own.
     */
    private JSONArray storeTiers(Iterable<String> groups) {
        for (String g : groups) {
            if (!tiers(g).isEmpty()) {
                return new JSONArray();
            }
        }
        return c.list("allDiscountList");
    }

    private JSONObject cartData(Account a) {
        Map<String, JSONArray> byGroup = new LinkedHashMap<String, JSONArray>();
        for (JSONObject e : a.cart) {
            String key = groupOf(c.product(e.getString("productId")));
            JSONArray group = byGroup.get(key);
            if (group == null) {
                group = new JSONArray();
                byGroup.put(key, group);
            }
            group.add(cartItemJson(e));
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, JSONArray> g : byGroup.entrySet()) {
            // the group's tier list is what CartItemView reads
            JSONArray tiers = tiers(g.getKey());
            if (g.getKey().startsWith("v")) {
                JSONObject vc = c.category(g.getKey().substring(1));
                JSONObject first = tiers.getJSONObject(0);
                items.add(obj("id", vc.getString("id"), "name", vc.getString("name"), "item", g.getValue(), "categoryDiscount",
                        obj("id", vc.getString("id"), "name", vc.getString("name"), "isDiscount", 1,
                                "exceedMoney", first.getDoubleValue("full"), "minusMoney", first.getDoubleValue("minus")),
                        "categoryDiscountList", tiers, "virtualCategory", true));
                continue;
            }
            JSONObject br = brand(g.getKey());
            items.add(obj("id", g.getKey(), "name", br.getString("brandName"), "brand", br, "item", g.getValue(),
                    "isDiscount", br.getIntValue("isDiscount"), "exceedMoney", br.getDoubleValue("exceedMoney"),
                    "minusMoney", br.getDoubleValue("minusMoney"), "categoryDiscountList", tiers, "virtualCategory", false));
        }
        JSONArray guess = new JSONArray();
        for (JSONObject p : allProducts()) {
            if (guess.size() < 4) {
                guess.add(goods(p));
            }
        }
        boolean first = firstOrder(a);
        // count: the cart's lines, which the app drops by one per deleted line
        return obj("items", items, "count", a.cart.size(), "allDiscountList", storeTiers(byGroup.keySet()),
                "ad", obj("guessProduct", guess, "shoppingCartBanner", new JSONArray()),
                "firstDiscountAble", first ? "YES" : "NO", "firstDiscount", first ? c.data.getDoubleValue("firstDiscount") : 0,
                "firstDiscountTips", first ? "新用户首单立减" + c.data.getString("firstDiscount") + "元" : "");
    }

    private boolean firstOrder(Account a) {
        for (JSONObject o : mOrders.values()) {
            int s = o.getIntValue("orderStatus");
            if (o.getLongValue("userId") == a.id && s != 0 && s != 100) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- pricing and orders

    /** Lines of "sku:count,sku:count". */
    private List<JSONObject> lines(String sidCount) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        if (sidCount == null || sidCount.trim().isEmpty()) {
            throw new Fail(-1, "请选择商品");
        }
        for (String part : sidCount.split(",")) {
            String[] kv = part.split(":");
            JSONObject sku = c.sku(kv[0].trim());
            if (sku == null) {
                throw new Fail(-1, "商品不存在");
            }
            int count = Integer.parseInt(kv[1].trim());
            JSONObject p = c.productOfSku(sku.getString("id"));
            if (count <= 0) {
                throw new Fail(-1, "购买数量不正确");
            }
            if (mStock.get(sku.getString("id")) < count) {
                throw new Fail(-1506, p.getString("name") + "（" + snapshot(p, sku) + "）库存不足");
            }
            lines.add(obj("sku", sku, "product", p, "count", count));
        }
        return lines;
    }

    private void checkRestrict(Account a, List<JSONObject> lines) {
        for (JSONObject l : lines) {
            JSONObject p = l.getJSONObject("product");
            JSONObject restrict = p.getJSONObject("restrict");
            String id = p.getString("id");
            if (restrict != null && restrict.getIntValue("day") > 0 && bought(a, id, true) + l.getIntValue("count") > restrict.getIntValue("day")) {
                throw new Fail(-1506, p.getString("name") + "每人每天限购" + restrict.getIntValue("day") + "件");
            }
            if (restrict != null && restrict.getIntValue("history") > 0 && bought(a, id, false) + l.getIntValue("count") > restrict.getIntValue("history")) {
                throw new Fail(-1506, p.getString("name") + "每人限购" + restrict.getIntValue("history") + "件");
            }
        }
    }

    /** Prices a set of lines for an account: the MultipleOrderConfirm reply. */
    private JSONObject price(Account a, List<JSONObject> lines) {
        Map<String, List<JSONObject>> byWarehouse = new LinkedHashMap<String, List<JSONObject>>();
        Map<String, Double> groupCash = new LinkedHashMap<String, Double>();
        double original = 0;
        int coins = 0;
        double cash = 0;
        for (JSONObject l : lines) {
            JSONObject p = l.getJSONObject("product");
            int n = l.getIntValue("count");
            original += priceOf(p) * n;
            coins += p.getIntValue("jiuCoin") * n;
            cash += p.getDoubleValue("cash") * n;
            List<JSONObject> g = byWarehouse.get(p.getString("warehouseId"));
            if (g == null) {
                g = new ArrayList<JSONObject>();
                byWarehouse.put(p.getString("warehouseId"), g);
            }
            g.add(l);
            Double sum = groupCash.get(groupOf(p));
            groupCash.put(groupOf(p), (sum == null ? 0 : sum) + p.getDoubleValue("cash") * n);
        }
        // each cart group takes the highest tier its cash reaches, as the cart shows it
        double discount = 0;
        JSONArray store = storeTiers(groupCash.keySet());
        for (Map.Entry<String, Double> e : groupCash.entrySet()) {
            double minus = 0;
            for (Object o : store.isEmpty() ? tiers(e.getKey()) : store) {
                minus = e.getValue() >= ((JSONObject) o).getDoubleValue("full") ? ((JSONObject) o).getDoubleValue("minus") : minus;
            }
            discount += minus;
        }
        JSONArray groups = new JSONArray();
        double postage = 0;
        for (Map.Entry<String, List<JSONObject>> e : byWarehouse.entrySet()) {
            JSONObject w = c.warehouse(e.getKey());
            int n = 0;
            JSONArray items = new JSONArray();
            for (JSONObject l : e.getValue()) {
                JSONObject p = l.getJSONObject("product");
                JSONObject sku = l.getJSONObject("sku");
                n += l.getIntValue("count");
                items.add(obj("product", goods(p), "brand", brand(p.getString("brandId")),
                        "sku", obj("skuId", sku.getString("id"), "skuSnapshot", snapshot(p, sku), "buyCount", l.getIntValue("count"),
                                "propName", null, "propValues", null)));
            }
            double itemPostage = w.getIntValue("isFree") == 1 && n >= w.getIntValue("freeCount") ? 0 : w.getDoubleValue("postage");
            postage += itemPostage;
            groups.add(obj("itemList", items, "itemPostage", itemPostage,
                    "warehouse", obj("id", w.getString("id"), "name", w.getString("name"), "isFree", w.getIntValue("isFree"),
                            "freeCount", w.getIntValue("freeCount"))));
        }
        // coins the account lacks are paid in cash
        int unaval = Math.max(0, coins - a.coins);
        double coinDiscount = money((coins - unaval) * coinValue());
        boolean first = firstOrder(a);
        double firstCash = first ? Math.min(c.data.getDoubleValue("firstDiscount"), Math.max(0, cash + unaval * coinValue() - discount)) : 0;
        double total = money(Math.max(0, cash + unaval * coinValue() - discount - firstCash));
        JSONArray addresses = new JSONArray();
        addresses.addAll(sortedAddresses(a));
        return obj("addresses", addresses, "avalCoins", a.coins, "unavalCoins", unaval, "groupList", groups,
                "postage", money(postage), "isShow", true,
                "warmTip", unaval > 0 ? "玖币不足，" + unaval + "玖币按现金支付" : "",
                "firstDiscountAble", first ? "YES" : "NO", "firstDiscount", firstCash,
                "price", obj("originalPrice", money(original), "jiuCoinDiscount", coinDiscount, "totalJiuCoin", coins - unaval,
                        "discountCash", money(discount), "firstDiscountAble", first ? "YES" : "NO", "firstDiscountCash", money(firstCash),
                        "prepay", total, "totalCash", total));
    }

    JSONObject order(String no) {
        JSONObject o = mOrders.get(no);
        if (o != null) {
            advance(o);
        }
        return o;
    }

    private JSONObject ownOrder(Account a, String no) {
        JSONObject o = order(no);
        if (o == null || o.getLongValue("userId") != a.id) {
            throw new Fail(-1, "订单不存在");
        }
        return o;
    }

    /** Moves an order on with time: unpaid ones close, paid ones ship. */
    private void advance(JSONObject o) {
        long now = System.currentTimeMillis();
        int s = o.getIntValue("orderStatus");
        if (s == 0 && now > o.getLongValue("expiredTime")) {
            close(o, "超时未支付，订单已关闭");
        } else if (s == 10 && now - o.getLongValue("payTime") >= shipDelay()) {
            JSONObject w = c.warehouse(o.getString("warehouseId"));
            long shipTime = o.getLongValue("payTime") + shipDelay();
            o.put("orderStatus", 50);
            o.put("shipTime", shipTime);
            o.put("express", obj("company", w.getString("express"), "number", "YT" + (7000000000L + o.getLongValue("orderNo")),
                    "from", w.getString("name")));
        }
    }

    private void close(JSONObject o, String why) {
        o.put("orderStatus", 100);
        o.put("closedMsg", why);
        o.put("updateTime", System.currentTimeMillis());
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            mStock.put(item.getString("skuId"), mStock.get(item.getString("skuId")) + item.getIntValue("buyCount"));
        }
        Account a = b.mAccounts.get(o.getLongValue("userId"));
        if (o.getIntValue("coinUsed") > 0) {
            b.addCoins(a, o.getIntValue("coinUsed"), "订单" + o.getString("orderNoStr") + "关闭退回");
        }
    }

    String statusName(JSONObject o) {
        switch (o.getIntValue("orderStatus")) {
            case 0:
                return "待付款";
            case 10:
                return "待发货";
            case 50:
                return "待收货";
            case 70:
                return "交易成功";
            case 80:
                return "售后中";
            case 90:
                return "退款完成";
            default:
                return "交易关闭";
        }
    }

    /** Tracking steps of a shipped order, newest first. */
    JSONArray track(JSONObject o) {
        JSONArray steps = new JSONArray();
        JSONObject express = o.getJSONObject("express");
        if (express == null) {
            return steps;
        }
        long ship = o.getLongValue("shipTime");
        long now = System.currentTimeMillis();
        String[] texts = {"【" + express.getString("from") + "】已揽收", "快件已到达转运中心", "快件正在派送中"};
        for (int i = 0; i < texts.length && ship + i * shipDelay() <= now; i++) {
            steps.add(0, obj("time", fmt(ship + i * shipDelay()), "context", texts[i]));
        }
        if (o.getIntValue("orderStatus") == 70 && o.containsKey("receiveTime")) {
            steps.add(0, obj("time", fmt(o.getLongValue("receiveTime")), "context", "已签收"));
        }
        return steps;
    }

    private JSONObject orderDetail(JSONObject item) {
        JSONObject p = c.product(item.getString("productId"));
        return obj("id", item.getIntValue("id"), "productId", item.getLongValue("productId"), "product", goods(p),
                "skuId", item.getIntValue("skuId"), "skuSnapshot", item.getString("skuSnapshot"),
                "buyCount", item.getIntValue("buyCount"), "totalMoney", item.getDoubleValue("totalMoney"),
                "totalUnavalCoinUsed", 0, "afterSaleFlag", item.getIntValue("afterSaleFlag"));
    }

    private JSONObject orderItem(JSONObject o) {
        JSONArray details = new JSONArray();
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            JSONObject canApply = (JSONObject) item.clone();
            canApply.put("afterSaleFlag", o.getIntValue("orderStatus") == 70 && !item.containsKey("ticketId") ? 1 : 0);
            JSONObject d = orderDetail(canApply);
            details.add(d);
            String w = c.product(item.getString("productId")).getString("warehouseId");
            if (!groups.containsKey(w)) {
                groups.put(w, new JSONArray());
            }
            groups.get(w).add(d);
        }
        JSONArray itemGroups = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            itemGroups.add(obj("id", Integer.parseInt(g.getKey()), "orderStatus", o.getIntValue("orderStatus"), "orderItems", g.getValue()));
        }
        JSONObject express = o.getJSONObject("express");
        return obj("orderNo", o.getString("orderNo"), "orderNoStr", o.getString("orderNoStr"), "parentId", 0,
                "orderStatus", o.getIntValue("orderStatus"), "orderStatusName", statusName(o),
                "createTime", o.getLongValue("createTime"), "expiredTime", o.getLongValue("expiredTime"),
                "countDownTime", Math.max(0, o.getLongValue("expiredTime") - System.currentTimeMillis()),
                "formatUpdateTime", fmt(o.getLongValue("updateTime")), "paymentNo", o.getString("paymentNo"),
                "buyer", o.getString("buyer"), "address", o.getString("address"),
                "expressInfo", o.getString("receiver"),
                "sended", express != null, "totalMoney", o.getDoubleValue("totalMoney"), "totalPay", o.getDoubleValue("totalPay"),
                "totalExpressMoney", o.getDoubleValue("postage"), "totalMarketPrice", o.getDoubleValue("totalMarketPrice"),
                "coinUsed", o.getIntValue("coinUsed"), "orderItems", details, "orderItemGroups", itemGroups);
    }

    /** The order's goods per warehouse group, each as a child order. */
    private JSONArray childOrders(JSONObject o, JSONObject parent) {
        JSONArray children = new JSONArray();
        for (Object g : parent.getJSONArray("orderItemGroups")) {
            JSONObject child = (JSONObject) parent.clone();
            child.put("orderItems", ((JSONObject) g).getJSONArray("orderItems"));
            child.put("parentId", Integer.parseInt(o.getString("orderNo")));
            child.remove("orderItemGroups");
            children.add(child);
        }
        return children;
    }

    private JSONObject orderDetails(JSONObject o) {
        JSONArray steps = track(o);
        JSONObject last = steps.isEmpty() ? null : steps.getJSONObject(0);
        long ship = o.getLongValue("shipTime");
        JSONArray reasons = new JSONArray();
        Collections.addAll(reasons, (Object[]) CANCEL_REASONS);
        return obj("order", orderItem(o), "createTime", fmt(o.getLongValue("createTime")),
                "payTime", o.containsKey("payTime") ? fmt(o.getLongValue("payTime")) : "",
                "shipTime", ship > 0 ? fmt(ship) : "", "dealTime", o.containsKey("receiveTime") ? fmt(o.getLongValue("receiveTime")) : "",
                "expireTime", o.getLongValue("expiredTime"), "autoConfirmTime", ship > 0 ? ship + AUTO_CONFIRM : 0,
                "deductibleAmount", money(o.getIntValue("coinUsed") * coinValue()), "discountAmount", o.getDoubleValue("discount"),
                "trackTime", last == null ? "" : last.getString("time"), "trackContext", last == null ? "" : last.getString("context"),
                "shipMsg", "商品将从" + c.warehouse(o.getString("warehouseId")).getString("name") + "发出，请耐心等待",
                "closedMsg", o.getString("closedMsg"), "cancelingMsg", "", "refundedMsg", "退款已原路退回",
                "splitMsg", "", "splitReason", "", "cancelReasonList", reasons);
    }

    private JSONObject createOrder(Req r, List<JSONObject> lines, JSONObject priced, JSONObject address) {
        Account a = r.user;
        long n = mNextOrder++;
        long now = System.currentTimeMillis();
        JSONObject pr = priced.getJSONObject("price");
        double payCash = money(pr.getDoubleValue("totalCash") + priced.getDoubleValue("postage"));
        JSONArray items = new JSONArray();
        double marketTotal = 0;
        String warehouse = null;
        for (JSONObject l : lines) {
            JSONObject p = l.getJSONObject("product");
            JSONObject sku = l.getJSONObject("sku");
            int count = l.getIntValue("count");
            mStock.put(sku.getString("id"), mStock.get(sku.getString("id")) - count);
            marketTotal += p.getIntValue("marketPrice") * count;
            warehouse = warehouse == null ? p.getString("warehouseId") : warehouse;
            items.add(obj("id", mNextItem++, "productId", p.getString("id"), "skuId", sku.getString("id"),
                    "skuSnapshot", snapshot(p, sku), "buyCount", count, "totalMoney", money(priceOf(p) * count)));
        }
        int coinUsed = pr.getIntValue("totalJiuCoin");
        if (coinUsed > 0) {
            b.addCoins(a, -coinUsed, "订单抵扣");
        }
        JSONObject o = obj("orderNo", String.valueOf(n), "orderNoStr", "JY" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + n,
                "userId", a.id, "orderStatus", payCash > 0 ? 0 : 10, "createTime", now, "updateTime", now,
                "expiredTime", now + PAY_WINDOW, "items", items, "warehouseId", warehouse,
                "buyer", address.getString("receiverName") + " " + address.getString("telephone"),
                "address", address.getString("provinceName") + address.getString("cityName") + address.getString("districtName")
                        + address.getString("addrDetail"),
                "totalMoney", money(pr.getDoubleValue("originalPrice") + priced.getDoubleValue("postage")), "totalPay", money(pr.getDoubleValue("totalCash")),
                "postage", priced.getDoubleValue("postage"), "totalMarketPrice", marketTotal, "coinUsed", coinUsed,
                "discount", money(pr.getDoubleValue("discountCash") + pr.getDoubleValue("firstDiscountCash")),
                "remark", r.s("remark", ""));
        // the receiver as the app reads an order's expressInfo: "name,phone,address"
        o.put("receiver", address.getString("receiverName") + "," + address.getString("telephone") + "," + o.getString("address"));
        if (payCash <= 0) {
            o.put("payTime", now);
            o.put("paymentNo", "JB" + n);
        }
        mOrders.put(o.getString("orderNo"), o);
        b.message(a, "订单已提交", "订单" + o.getString("orderNoStr") + (payCash > 0 ? "待付款" : "已用玖币支付，等待发货"), 0, "");
        return o;
    }

    private JSONObject address(Account a, String id) {
        for (JSONObject ad : a.addresses) {
            if (ad.getString("addrId").equals(id)) {
                return ad;
            }
        }
        throw new Fail(-1, "请选择收货地址");
    }

    private List<JSONObject> sortedAddresses(Account a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject ad : a.addresses) {
            if (ad.getBooleanValue("default")) {
                out.add(0, ad);
            } else {
                out.add(ad);
            }
        }
        return out;
    }

    private List<JSONObject> ordersOf(Account a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : mOrders.values()) {
            if (o.getLongValue("userId") == a.id) {
                advance(o);
                out.add(0, o);
            }
        }
        return out;
    }

    JSONArray orderCounts(Account a) {
        int[] states = {0, 10, 20, 50, 80, 90};
        JSONArray list = new JSONArray();
        List<JSONObject> orders = ordersOf(a);
        for (int s : states) {
            int n = 0;
            for (JSONObject o : orders) {
                n += o.getIntValue("orderStatus") == s ? 1 : 0;
            }
            if (s == 80) {
                n = openTickets(a);
            }
            list.add(obj("status", s, "count", n, "dataUrl", "api/order/list?status=" + s));
        }
        return list;
    }

    int orderCount(Account a) {
        return ordersOf(a).size();
    }

    int pendingComments(Account a) {
        return myComments(a).size();
    }

    // ---------------------------------------------------------------- after-sales

    JSONObject ticket(String id) {
        JSONObject t = mTickets.get(id);
        if (t != null) {
            advanceTicket(t);
        }
        return t;
    }

    private int openTickets(Account a) {
        int n = 0;
        for (JSONObject t : mTickets.values()) {
            advanceTicket(t);
            int s = t.getIntValue("status");
            n += t.getLongValue("userId") == a.id && s != 1 && s != 6 && s != 7 ? 1 : 0;
        }
        return n;
    }

    /**
     * Review, receipt of the returned goods and the refund or re-shipment each take shipDelay. The
     * review rejects a quality claim without photos; an exchange for the buyer's own reason waits
     * (status 4) for the exchange fee before it ships.
     */
    private void advanceTicket(JSONObject t) {
        int before;
        do {
            before = t.getIntValue("status");
            advanceTicketOnce(t);
        } while (t.getIntValue("status") != before);
    }

    private void advanceTicketOnce(JSONObject t) {
        long now = System.currentTimeMillis();
        long since = now - t.getLongValue("stepTime");
        if (since < shipDelay()) {
            return;
        }
        long at = t.getLongValue("stepTime") + shipDelay();
        switch (t.getIntValue("status")) {
            case 0:
                t.put("examineTime", at);
                if ("质量问题".equals(t.getString("applyReturnReason")) && t.getString("applyImageUrl").isEmpty()) {
                    step(t, 1, at, "审核未通过：质量问题需上传商品照片");
                    t.put("examineMemo", "质量问题请上传商品照片后重新申请");
                    release(t);
                    break;
                }
                step(t, 2, at, "审核通过，请寄回商品");
                t.put("examineMemo", "请在7天内寄回商品，寄回地址：" + c.data.getString("sendBackAddress"));
                break;
            case 3:
                t.put("sellerTime", at);
                if (t.getIntValue("type") == 0) {
                    step(t, 5, at, "已收到退货，退款处理中");
                    t.put("processResult", 1);
                } else if (!SELLER_FAULTS.contains(t.getString("applyReturnReason"))) {
                    // the buyer's own reason: the re-shipment fee is paid before the exchange ships
                    step(t, 4, at, "已收到商品，请支付换货运费" + c.data.getDoubleValue("exchangeFee") + "元");
                    t.put("processMoney", c.data.getDoubleValue("exchangeFee"));
                    t.put("processTime", at);
                    break;
                } else {
                    step(t, 5, at, "已收到商品，换货等待发货");
                    t.put("processResult", 3);
                }
                t.put("processTime", at);
                break;
            case 5:
                if (t.getIntValue("type") == 0) {
                    step(t, 6, at, "退款已完成");
                    Account a = b.mAccounts.get(t.getLongValue("userId"));
                    if (t.getIntValue("applyReturnJiuCoin") > 0) {
                        b.addCoins(a, t.getIntValue("applyReturnJiuCoin"), "售后退回");
                    }
                } else {
                    step(t, 6, at, "换货商品已发出");
                    t.put("sellerExpressCom", "圆通速递");
                    t.put("sellerExpressNo", "YT" + (8000000000L + Long.parseLong(t.getString("id"))));
                }
                break;
            default:
        }
    }

    /** A rejected ticket's item can be applied for again. */
    private void release(JSONObject t) {
        for (Object i : mOrders.get(t.getString("orderNo")).getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            if (item.getString("id").equals(t.getString("orderItemId"))) {
                item.remove("ticketId");
            }
        }
    }

    private void step(JSONObject t, int status, long at, String text) {
        t.put("status", status);
        t.put("stepTime", at);
        t.getJSONArray("steps").add(0, obj("time", fmt(at), "context", text));
    }

    List<JSONObject> ticketSteps(JSONObject t) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : t.getJSONArray("steps")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private static String ticketStatusName(JSONObject t) {
        boolean ret = t.getIntValue("type") == 0;
        switch (t.getIntValue("status")) {
            case 0:
                return "待审核";
            case 1:
                return "审核未通过";
            case 2:
                return "待寄回商品";
            case 3:
                return "待商家收货";
            case 4:
                return "待支付运费";
            case 5:
                return ret ? "退款中" : "换货处理中";
            case 6:
                return ret ? "退款成功" : "换货已发出";
            default:
                return "换货完成";
        }
    }

    private JSONObject ticketJson(JSONObject t) {
        JSONObject o = mOrders.get(t.getString("orderNo"));
        JSONObject item = null;
        for (Object i : o.getJSONArray("items")) {
            if (((JSONObject) i).getString("id").equals(t.getString("orderItemId"))) {
                item = (JSONObject) i;
            }
        }
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : t.entrySet()) {
            if (!"steps".equals(e.getKey()) && !"stepTime".equals(e.getKey())) {
                out.put(e.getKey(), e.getValue());
            }
        }
        out.put("idStr", t.getString("id"));
        out.put("statusName", ticketStatusName(t));
        out.put("orderNoStr", o.getString("orderNoStr"));
        out.put("orderItem", orderDetail(item));
        return out;
    }

    // ---------------------------------------------------------------- shows

    /** Items of received orders that the account has not shown yet. */
    private List<JSONObject> myComments(Account a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : ordersOf(a)) {
            if (o.getIntValue("orderStatus") == 70) {
                for (Object i : o.getJSONArray("items")) {
                    if (!((JSONObject) i).getBooleanValue("commented")) {
                        out.add((JSONObject) i);
                    }
                }
            }
        }
        return out;
    }

    private JSONObject item(Account a, String itemId) {
        for (JSONObject o : ordersOf(a)) {
            for (Object i : o.getJSONArray("items")) {
                if (((JSONObject) i).getString("id").equals(itemId)) {
                    JSONObject item = (JSONObject) i;
                    item.put("orderNo", o.getString("orderNo"));
                    return item;
                }
            }
        }
        throw new Fail(-1, "订单商品不存在");
    }

    // ---------------------------------------------------------------- routes

    void registerRoutes() {
        // ---- catalogue
        b.route("api/home/indexV2", false, this::homeV2);
        b.route("api/home/index", false, r -> obj("modules", c.data.getJSONObject("home").getJSONArray("legacyModules")));
        b.route("api/home/banner", false, r -> {
            JSONArray banners = new JSONArray();
            for (Object o : c.data.getJSONObject("home").getJSONArray("banners")) {
                banners.add(absolute((JSONObject) ((JSONObject) o).clone()));
            }
            return obj("banners", banners);
        });
        b.route("api/home", false, r -> {
            int page = r.i("page", 1);
            int size = r.i("pageSize", 20);
            List<JSONObject> all = allProducts();
            return obj("productList", metas(slice(all, page, size)), "pageQuery", page(page, page * size < all.size()));
        });
        b.route("api/category/list", false, r -> {
            JSONArray a = new JSONArray();
            for (Object o : c.list("categories")) {
                a.add(categoryJson((JSONObject) o, ""));
            }
            return a;
        });
        b.route("api/category/products", false, r -> {
            JSONObject cat = c.category(r.need("categoryid"));
            if (cat == null) {
                throw new Fail(-1, "分类不存在");
            }
            int page = r.i("page", 1);
            int size = r.i("pageSize", 20);
            List<JSONObject> all = sorted(c.productsOfCategory(cat.getString("id")), r.i("sort", 0));
            return obj("categoryName", cat.getString("name"), "productList", metas(slice(all, page, size)),
                    "pageQuery", page(page, page * size < all.size()), "nextDataUrl", "");
        });
        b.route("api/goods/all", false, r -> {
            int page = r.i("page", 1);
            int size = r.i("pageSize", 20);
            List<JSONObject> all = sorted(allProducts(), r.i("sort", 0));
            return obj("productList", metas(slice(all, page, size)), "pageQuery", page(page, page * size < all.size()), "nextDataUrl", "");
        });
        BackendServer.Handler coudan = r -> {
            boolean brand = r.path.endsWith("brand");
            String id = brand ? r.need("brandId") : r.need("loWarehouseId");
            List<JSONObject> match = new ArrayList<JSONObject>();
            for (JSONObject p : allProducts()) {
                if (id.equals(p.getString(brand ? "brandId" : "warehouseId"))) {
                    match.add(p);
                }
            }
            int page = r.i("startpage", 1);
            int size = r.i("pageSize", 20);
            JSONArray products = new JSONArray();
            for (JSONObject p : slice(sorted(match, r.i("sort", 0)), page, size)) {
                products.add(cartProduct(p));
            }
            JSONObject reply = obj("productList", products, "pageQuery", page(page, page * size < match.size()));
            if (brand) {
                reply.put("brand", brand(id));
            } else {
                JSONObject w = c.warehouse(id);
                reply.put("warehouse", obj("id", id, "name", w.getString("name"), "isFree", w.getIntValue("isFree"), "freeCount", w.getIntValue("freeCount")));
            }
            return reply;
        };
        b.route("api/coudan/brand", false, coudan);
        b.route("api/coudan/warehouse", false, coudan);
        b.route("api/brand/list", false, r -> c.list("brands").size());
        b.prefix("api/goods/detail/", false, r -> goodsData(r, r.path.substring("api/goods/detail/".length()).replace(".json", "")));
        b.route("api/goods/share", false, r -> {
            JSONObject p = product(r.need("id"));
            JSONObject s = b.shareJson(p.getString("name"), p.getString("brief"), b.baseUrl() + "static/app/detail.html?proid=" + p.getString("id"));
            s.put("imageUrl", images(p).get(0));
            s.put("shareTitle", "分享商品");
            s.put("shareRule", "好友通过分享链接注册，你可获得50玖币");
            return s;
        });

        // ---- favourites and history
        b.route("api/favor/add", true, r -> {
            Long id = Long.valueOf(product(r.need("id")).getString("id"));
            if (!r.user.favorites.contains(id)) {
                r.user.favorites.add(0, id);
            }
            return new JSONObject();
        });
        b.route("api/favor/delete", true, r -> {
            r.user.favorites.remove(Long.valueOf(r.need("id")));
            return new JSONObject();
        });
        b.route("api/favor/list", true, r -> favorList(r, r.user.favorites, "favorites"));
        b.route("api/history/add", true, r -> {
            for (String id : r.need("ids").split(",")) {
                Long pid = Long.valueOf(product(id.trim()).getString("id"));
                r.user.history.remove(pid);
                r.user.history.add(0, pid);
            }
            return new JSONObject();
        });
        b.route("api/history/list", true, r -> favorList(r, r.user.history, "list"));
        b.route("api/history/clear", true, r -> {
            r.user.history.clear();
            return new JSONObject();
        });

        // ---- cart
        b.route("api/cart/add", true, r -> {
            JSONObject p = product(r.need("product_id"));
            JSONObject sku = c.sku(r.need("sku_id"));
            if (sku == null || !p.getString("id").equals(c.productOfSku(sku.getString("id")).getString("id"))) {
                throw new Fail(-1, "请选择颜色和尺码");
            }
            int count = r.i("count", 1);
            JSONObject e = null;
            for (JSONObject x : r.user.cart) {
                if (x.getString("skuId").equals(sku.getString("id"))) {
                    e = x;
                }
            }
            int total = count + (e == null ? 0 : e.getIntValue("buyCount"));
            if (count <= 0 || total > mStock.get(sku.getString("id"))) {
                throw new Fail(-1, "库存不足");
            }
            if (e == null) {
                r.user.cart.add(0, obj("id", b.mNextId++, "productId", p.getString("id"), "skuId", sku.getString("id"),
                        "buyCount", count, "isSelected", 1));
            } else {
                e.put("buyCount", total);
            }
            return new JSONObject();
        });
        b.route("api/cart/list", true, r -> cartData(r.user));
        b.route("api/cart/delete", true, r -> {
            JSONObject e = cartEntry(r.user, Long.parseLong(r.need("id")));
            if (e == null) {
                throw new Fail(-1, "购物车中没有该商品");
            }
            r.user.cart.remove(e);
            return new JSONObject();
        });
        b.route("api/cart/save", true, r -> {
            JSONArray items = JSON.parseArray(r.s("cartItems", "[]"));
            List<JSONObject> kept = new ArrayList<JSONObject>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject in = items.getJSONObject(i);
                JSONObject e = cartEntry(r.user, in.getLongValue("id"));
                if (e == null) {
                    continue;
                }
                JSONObject sku = c.sku(in.getString("skuId"));
                if (sku != null && c.productOfSku(sku.getString("id")).getString("id").equals(e.getString("productId"))) {
                    e.put("skuId", sku.getString("id"));
                }
                e.put("buyCount", Math.max(1, Math.min(in.getIntValue("buyCount"), mStock.get(e.getString("skuId")))));
                e.put("isSelected", in.getIntValue("isSelected"));
                kept.add(e);
            }
            r.user.cart.clear();
            r.user.cart.addAll(kept);
            return new JSONObject();
        });

        // ---- addresses
        b.route("api/address/list", true, r -> {
            JSONArray a = new JSONArray();
            a.addAll(sortedAddresses(r.user));
            return obj("addresses", a);
        });
        BackendServer.Handler saveAddress = r -> {
            boolean add = r.path.endsWith("add");
            JSONObject ad = add ? obj("addrId", String.valueOf(b.mNextId++)) : address(r.user, r.need("id"));
            if (!r.need("telephone").matches("1\\d{10}")) {
                throw new Fail(-1, "手机号码格式不正确");
            }
            for (String k : new String[]{"receiverName", "telephone", "provinceName", "cityName", "districtName", "addrDetail"}) {
                ad.put(k, r.need(k));
            }
            boolean makeDefault = "1".equals(r.s("isDefault")) || "true".equals(r.s("isDefault")) || r.user.addresses.isEmpty();
            if (makeDefault) {
                for (JSONObject x : r.user.addresses) {
                    x.put("default", false);
                }
            }
            ad.put("default", makeDefault || (!add && ad.getBooleanValue("default")));
            if (add) {
                r.user.addresses.add(ad);
            }
            return obj("addrId", ad.getString("addrId"));
        };
        b.route("api/address/add", true, saveAddress);
        b.route("api/address/update", true, saveAddress);
        b.route("api/address/delete", true, r -> {
            JSONObject ad = address(r.user, r.need("id"));
            r.user.addresses.remove(ad);
            if (ad.getBooleanValue("default") && !r.user.addresses.isEmpty()) {
                r.user.addresses.get(0).put("default", true);
            }
            return new JSONObject();
        });
        b.route("api/address/default", true, r -> {
            JSONObject ad = address(r.user, r.need("id"));
            for (JSONObject x : r.user.addresses) {
                x.put("default", x == ad);
            }
            return new JSONObject();
        });
        b.route("api/address/sendbackList", true, r -> obj("addrFull", c.data.getString("sendBackAddress")));
        b.route("api/address/sendbackConfirm", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            o.put("sendBack", obj("company", r.need("express_supplier"), "number", r.need("express_order_no"), "phone", r.s("phone")));
            return new JSONObject();
        });

        // ---- orders
        b.route("api/order/createMultiple", true, r -> {
            List<JSONObject> lines = lines(r.s("sid_count"));
            checkRestrict(r.user, lines);
            return price(r.user, lines);
        });
        b.route("api/order/create", true, r -> price(r.user, lines(r.need("sku_id") + ":" + r.i("count", 1))));
        b.route("api/order/precalc", true, r -> {
            JSONObject priced = price(r.user, lines(r.s("sid_count")));
            JSONObject pr = priced.getJSONObject("price");
            return obj("order_coins", pr.getIntValue("totalJiuCoin"), "user_coins", r.user.coins,
                    "originalAmountInCents", (int) Math.round(pr.getDoubleValue("totalCash") * 100),
                    "unavalCoinUsed", priced.getIntValue("unavalCoins"), "pay_type", 0, "send_back_type", 0);
        });
        BackendServer.Handler confirm = r -> {
            List<JSONObject> lines = lines(r.s("sid_count"));
            checkRestrict(r.user, lines);
            JSONObject address = address(r.user, r.need("addr_id"));
            JSONObject priced = price(r.user, lines);
            double due = money(priced.getJSONObject("price").getDoubleValue("totalCash") + priced.getDoubleValue("postage"));
            // a send-back exchange (type 1) does not know its fee before this answer
            if (r.s("payCash") != null && r.i("type", 0) != 1 && Math.abs(Double.parseDouble(r.s("payCash")) - due) > 0.005) {
                throw new Fail(-1, "商品价格已变化，请重新确认订单");
            }
            JSONObject o = createOrder(r, lines, priced, address);
            String cartIds = r.s("cartIds", "");
            for (String id : cartIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    JSONObject e = cartEntry(r.user, Long.parseLong(id.trim()));
                    r.user.cart.remove(e);
                }
            }
            double pay = o.getIntValue("orderStatus") == 0 ? due : 0;
            return obj("orderNo", o.getString("orderNo"), "orderNoNew", o.getString("orderNo"), "orderNoStr", o.getString("orderNoStr"),
                    "payAmount", pay, "payAmountInCents", (int) Math.round(pay * 100));
        };
        b.route("api/order/confirmV2", true, confirm);
        b.route("api/order/confirm", true, confirm);
        BackendServer.Handler list = r -> {
            int status = r.i("status", -1);
            int page = r.i("page", 1);
            int size = r.i("pageSize", 10);
            List<JSONObject> match = new ArrayList<JSONObject>();
            for (JSONObject o : ordersOf(r.user)) {
                if (status == -1 || o.getIntValue("orderStatus") == status) {
                    match.add(o);
                }
            }
            JSONArray orders = new JSONArray();
            for (JSONObject o : slice(match, page, size)) {
                orders.add(orderItem(o));
            }
            JSONArray reasons = new JSONArray();
            Collections.addAll(reasons, (Object[]) CANCEL_REASONS);
            return obj("orderList", orders, "pageQuery", page(page, page * size < match.size()),
                    "cancelReasonList", reasons, "expireTime", PAY_WINDOW);
        };
        b.route("api/order/listV18", true, list);
        b.route("api/order/list", true, list);
        b.route("api/order/details", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            JSONObject d = orderDetails(o);
            if (o.getIntValue("orderStatus") == 0) {
                // an unpaid order's details list its goods per warehouse, each with its postage
                d.getJSONObject("order").put("childOrderList", childOrders(o, d.getJSONObject("order")));
            }
            return d;
        });
        b.route("api/order/splitDetails", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            JSONObject d = orderDetails(o);
            JSONObject parent = d.getJSONObject("order");
            JSONArray children = childOrders(o, parent);
            parent.put("parentId", -1);
            parent.put("childOrderList", children);
            d.put("splitMsg", children.size() > 1 ? "您的订单将分" + children.size() + "个包裹发出" : "您的订单将由一个包裹发出");
            d.put("splitReason", "商品分属不同仓库");
            return d;
        });
        BackendServer.Handler cancel = r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            if (o.getIntValue("orderStatus") != 0) {
                throw new Fail(-1, "订单当前状态不能取消");
            }
            close(o, "已取消：" + r.s("cancel_reason", "用户取消"));
            return new JSONObject();
        };
        b.route("api/order/cancelV18", true, cancel);
        b.route("api/order/cancel", true, cancel);
        b.route("api/order/confirmReceived", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            if (o.getIntValue("orderStatus") != 50) {
                throw new Fail(-1, "订单尚未发货，不能确认收货");
            }
            o.put("orderStatus", 70);
            o.put("receiveTime", System.currentTimeMillis());
            o.put("updateTime", System.currentTimeMillis());
            b.message(r.user, "交易成功", "订单" + o.getString("orderNoStr") + "已确认收货，晒单可得玖币", 0, "yjj://show");
            return new JSONObject();
        });
        b.route("api/order/status", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            return obj("payResult", o.getIntValue("orderStatus") == 0 ? 1 : 0, "orderStatus", o.getIntValue("orderStatus"));
        });
        b.route("api/order/success", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            // up to four other goods of the top categories the order's goods are in
            List<String> bought = new ArrayList<String>();
            for (Object i : o.getJSONArray("items")) {
                bought.add(((JSONObject) i).getString("productId"));
            }
            JSONArray also = new JSONArray();
            for (Object cat : c.list("categories")) {
                List<JSONObject> kin = c.productsOfCategory(((JSONObject) cat).getString("id"));
                boolean hit = false;
                for (JSONObject p : kin) {
                    hit |= bought.contains(p.getString("id"));
                }
                for (JSONObject p : kin) {
                    if (hit && !bought.contains(p.getString("id")) && also.size() < 4) {
                        also.add(goods(p));
                    }
                }
            }
            return obj("order", orderItem(o), "orderNoStr", o.getString("orderNoStr"), "buyAlsoProduct", also);
        });
        b.route("api/order/scratchOff", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("orderNo"));
            if (o.getIntValue("orderStatus") == 0 || o.getIntValue("orderStatus") == 100) {
                throw new Fail(-1, "订单未支付");
            }
            if (!o.containsKey("scratch")) {
                int grant = 5 + (int) (o.getLongValue("createTime") % 16);
                o.put("scratch", grant);
                b.addCoins(r.user, grant, "订单刮奖");
            }
            return obj("grantAmount", o.getIntValue("scratch"));
        });
        b.route("api/order/share", true, r -> {
            JSONObject s = b.shareJson("我在玖元好物下单啦", "一起来逛，好物低价", b.baseUrl() + "static/app/share.html?inviteCode=" + r.user.inviteCode);
            s.put("shareTitle", "分享到朋友圈");
            s.put("shareRule", "分享到朋友圈每天可得10玖币");
            return s;
        });
        b.route("api/order/shareCoins", true, r -> {
            int grant = 0;
            boolean sharedToday = false;
            for (JSONObject log : r.user.coinLog) {
                sharedToday |= "分享奖励".equals(log.getString("reason")) && log.getString("time").startsWith(BackendServer.now().substring(0, 10));
            }
            if (!sharedToday) {
                grant = 10;
                b.addCoins(r.user, grant, "分享奖励");
            }
            return obj("grantCount", grant);
        });
        b.route("api/order/logistic", true, r -> obj("steps", track(ownOrder(r.user, r.need("orderNo")))));
        b.route("api/express/details", true, r -> {
            JSONObject o = ownOrder(r.user, r.need("order_no"));
            JSONObject express = o.getJSONObject("express");
            int n = 0;
            for (Object i : o.getJSONArray("items")) {
                n += ((JSONObject) i).getIntValue("buyCount");
            }
            return obj("orderStatusName", statusName(o), "itemNum", String.valueOf(n),
                    "expressNumber", express == null ? "" : express.getString("company") + " " + express.getString("number"),
                    "wareHouseName", c.warehouse(o.getString("warehouseId")).getString("name"));
        });
        b.route("api/express/afterSaleDetails", true, r -> {
            JSONObject t = ownTicket(r);
            return obj("orderStatusName", ticketStatusName(t), "itemNum", String.valueOf(t.getIntValue("applyReturnCount")),
                    "expressNumber", t.getString("buyerExpressNo") == null ? "" : t.getString("buyerExpressComStr") + " " + t.getString("buyerExpressNo"),
                    "wareHouseName", c.data.getString("sendBackAddress"));
        });

        // ---- after-sales
        b.route("api/afterSale/orders", true, r -> {
            String key = r.s("order_search_no", "");
            int page = r.i("page", 1);
            int size = r.i("pageSize", 20);
            List<JSONObject> match = new ArrayList<JSONObject>();
            for (JSONObject o : ordersOf(r.user)) {
                if ((o.getIntValue("orderStatus") == 70 || o.getIntValue("orderStatus") == 80)
                        && (key.isEmpty() || o.getString("orderNoStr").contains(key) || o.getString("orderNo").contains(key))) {
                    match.add(o);
                }
            }
            JSONArray orders = new JSONArray();
            for (JSONObject o : slice(match, page, size)) {
                orders.add(orderItem(o));
            }
            return obj("orderList", orders, "pageQuery", page(page, page * size < match.size()));
        });
        b.route("api/afterSale/list", true, r -> {
            String key = r.s("order_search_no", "");
            int page = r.i("page", 1);
            int size = r.i("pageSize", 20);
            List<JSONObject> match = new ArrayList<JSONObject>();
            for (JSONObject t : mTickets.values()) {
                advanceTicket(t);
                if (t.getLongValue("userId") == r.user.id && (key.isEmpty() || t.getString("id").contains(key)
                        || mOrders.get(t.getString("orderNo")).getString("orderNoStr").contains(key))) {
                    match.add(0, t);
                }
            }
            JSONArray tickets = new JSONArray();
            for (JSONObject t : slice(match, page, size)) {
                tickets.add(ticketJson(t));
            }
            return obj("serviceTicketList", tickets, "pageQuery", page(page, page * size < match.size()));
        });
        b.route("api/afterSale/applyInfo", true, r -> {
            JSONObject item = item(r.user, r.need("order_item_id"));
            JSONObject o = mOrders.get(item.getString("orderNo"));
            JSONArray counts = new JSONArray();
            counts.add(obj("option", "请选择申请数量", "value", ""));
            for (int i = 1; i <= item.getIntValue("buyCount"); i++) {
                counts.add(obj("option", String.valueOf(i), "value", String.valueOf(i)));
            }
            JSONArray reasons = new JSONArray();
            reasons.add(obj("option", "请选择申请原因", "value", ""));
            for (String s : new String[]{"尺码不合适", "颜色与图片不符", "质量问题", "发错商品", "其他"}) {
                reasons.add(obj("option", s, "value", s));
            }
            JSONArray received = new JSONArray();
            received.add(obj("option", "请选择收货状态", "value", ""));
            received.add(obj("option", "已收到货", "value", "1"));
            received.add(obj("option", "未收到货", "value", "0"));
            received.add(obj("option", "已拒签", "value", "2"));
            return obj("orderItem", orderDetail(item), "orderNew", orderItem(o), "applyReturnCountList", counts,
                    "applyReturnReasonList", reasons, "receiveStatusList", received);
        });
        b.route("api/afterSale/apply", true, r -> {
            JSONObject item = item(r.user, r.need("order_item_id"));
            JSONObject o = mOrders.get(item.getString("orderNo"));
            if (o.getIntValue("orderStatus") != 70 || item.containsKey("ticketId")) {
                throw new Fail(-1, "该商品不能申请售后");
            }
            int count = r.i("apply_return_count", 0);
            if (count <= 0 || count > item.getIntValue("buyCount")) {
                throw new Fail(-1, "申请数量不正确");
            }
            long now = System.currentTimeMillis();
            String id = String.valueOf(b.mNextId++);
            JSONObject p = c.product(item.getString("productId"));
            int type = r.i("type", 0);
            JSONObject t = obj("id", id, "userId", r.user.id, "orderNo", o.getString("orderNo"), "orderItemId", item.getString("id"),
                    "type", type, "status", 0, "applyTime", now, "stepTime", now,
                    "applyReceiveStatus", r.i("apply_receive_status", 1), "applyReturnCount", count,
                    "applyReturnReason", r.s("apply_return_reason", ""), "applyReturnMemo", r.s("apply_return_memo", ""),
                    "applyImageUrl", r.s("apply_image_url", ""),
                    "applyReturnMoney", type == 0 ? money(p.getDoubleValue("cash") * count) : 0,
                    "applyReturnJiuCoin", type == 0 ? p.getIntValue("jiuCoin") * count : 0,
                    "skuNo", item.getIntValue("skuId"), "userRealName", o.getString("buyer"), "yjjNumber", r.user.yjjNumber,
                    "userTelephone", r.user.phone, "processResult", 0, "steps", new JSONArray());
            String[] buyer = o.getString("buyer").split(" ");
            t.put("receiver", buyer[0] + "," + buyer[buyer.length - 1] + "," + o.getString("address"));
            t.getJSONArray("steps").add(obj("time", fmt(now), "context", "已提交" + (type == 0 ? "退货" : "换货") + "申请，等待审核"));
            mTickets.put(id, t);
            // the after-sales state is the item's (its afterSaleFlag): the order stays received
            item.put("ticketId", id);
            o.put("updateTime", now);
            return obj("result", "SUCCESS", "serviceTicket", ticketJson(t));
        });
        b.route("api/afterSale/detail", true, r -> saleServiceInfo(r, ownTicket(r)));
        b.route("api/afterSale/expressCompanies", true, r -> {
            JSONArray companies = new JSONArray();
            for (Object o : c.list("expressCompanies")) {
                companies.add(obj("option", o, "value", o));
            }
            return obj("expressCompany", companies);
        });
        b.route("api/afterSale/submitExpress", true, r -> {
            JSONObject t = ownTicket(r);
            if (t.getIntValue("status") != 2) {
                throw new Fail(-1, "当前状态不能提交物流信息");
            }
            long now = System.currentTimeMillis();
            t.put("buyerExpressCom", r.need("buyer_express_com"));
            t.put("buyerExpressComStr", r.need("buyer_express_com"));
            t.put("buyerExpressNo", r.need("buyer_express_no"));
            t.put("buyerTime", now);
            step(t, 3, now, "已寄回商品：" + r.s("buyer_express_com") + " " + r.s("buyer_express_no"));
            return new JSONObject();
        });
        b.route("api/afterSale/receipt", true, r -> {
            JSONObject t = ownTicket(r);
            if (t.getIntValue("type") != 1 || t.getIntValue("status") != 6) {
                throw new Fail(-1, "当前状态不能确认收货");
            }
            long now = System.currentTimeMillis();
            t.put("exchangeReceivedTimeStr", fmt(now));
            step(t, 7, now, "已确认收到换货商品");
            return new JSONObject();
        });
        b.route("api/afterSale/refusal", true, r -> {
            JSONObject t = ownTicket(r);
            if (t.getIntValue("status") != 2 || t.getIntValue("applyReceiveStatus") != 2) {
                throw new Fail(-1, "当前状态不能确认拒签");
            }
            long now = System.currentTimeMillis();
            t.put("buyerTime", now);
            step(t, 3, now, "已确认拒签，商品由快递退回");
            return new JSONObject();
        });

        // ---- payments: the data each billing stand-in is handed; nothing here marks an order paid
        b.route("api/pay/weixin", true, r -> weixinPayData(unpaid(r).getString("orderNo")));
        b.route("api/pay/alipay", true, r -> {
            JSONObject o = unpaid(r);
            // The order string has no sign or sign_type field. An Alipay app payment order string
            // carries both.
            return "partner=\"stand-in\"&out_trade_no=\"" + o.getString("orderNo") + "\"&subject=\"订单" + o.getString("orderNoStr")
                    + "\"&total_fee=\"" + due(o) + "\"&notify_url=\"" + b.baseUrl() + "pay/notify\"";
        });
        b.route("api/pay/cmb", true, r -> {
            JSONObject o = unpaid(r);
            return b.baseUrl() + "pay/cmb.html?order_no=" + o.getString("orderNo");
        });
        b.route("pay/cmb.html", false, r -> {
            JSONObject o = mOrders.get(r.s("order_no", ""));
            JSONObject t = mTickets.get(r.s("service_id", ""));
            if (t != null) {
                return BackendServer.html("一网通支付", "<p>售后单" + t.getString("id") + "，应付￥"
                        + String.format("%.2f", t.getDoubleValue("processMoney")) + "</p><p>银行卡支付未开通。</p>");
            }
            return BackendServer.html("一网通支付", o == null ? "<p>订单不存在</p>"
                    : "<p>订单" + o.getString("orderNoStr") + "，应付￥" + due(o) + "</p><p>银行卡支付未开通。</p>"
                    + "<p><a href=\"" + b.baseUrl() + "pay/return_url/bankcard.do?order_no=" + o.getString("orderNo") + "\">返回商户</a></p>");
        });
        b.route("pay/return_url/bankcard.do", false, r -> BackendServer.html("支付结果", "<p>支付未完成。</p>"));
        b.route("api/pay/afterSaleWeixin", true, r -> weixinPayData(feeDue(r).getString("id")));
        b.route("api/pay/afterSaleAlipay", true, r -> {
            JSONObject t = feeDue(r);
            return "partner=\"stand-in\"&out_trade_no=\"" + t.getString("id") + "\"&subject=\"售后单" + t.getString("id")
                    + "\"&total_fee=\"" + String.format("%.2f", t.getDoubleValue("processMoney")) + "\"&notify_url=\"" + b.baseUrl() + "pay/notify\"";
        });
        b.route("api/pay/afterSaleCmb", true, r -> b.baseUrl() + "pay/cmb.html?service_id=" + feeDue(r).getString("id"));
        b.route("api/pay/afterSaleCmbResult", true, r -> obj("payResult", ownTicket(r).getIntValue("status") == 4 ? 1 : 0));

        // ---- shows
        b.route("api/show/comments", false, r -> {
            String id = r.need("productId");
            JSONObject p = product(id);
            List<JSONObject> all = mComments.get(id);
            int page = r.i("page", 1);
            JSONArray data = new JSONArray();
            for (JSONObject cm : slice(all, page, 10)) {
                data.add(showData(p, cm));
            }
            return obj("data", data, "pageQuery", page(page, page * 10 < all.size()), "aveLiker", aveLiker(all));
        });
        b.route("api/show/mine", true, r -> {
            int page = r.i("page", 1);
            int size = r.i("pageSize", 10);
            Map<String, JSONArray> byBrand = new LinkedHashMap<String, JSONArray>();
            List<JSONObject> pending = myComments(r.user);
            for (JSONObject item : slice(pending, page, size)) {
                JSONObject p = c.product(item.getString("productId"));
                JSONArray g = byBrand.get(p.getString("brandId"));
                if (g == null) {
                    g = new JSONArray();
                    byBrand.put(p.getString("brandId"), g);
                }
                g.add(obj("id", item.getIntValue("id"), "productId", p.getString("id"), "product", goods(p),
                        "skuProps", skuPropsOf(p, c.sku(item.getString("skuId"))), "updateTimeStr", fmt(ordersTime(item))));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byBrand.entrySet()) {
                data.add(obj("brand", brand(e.getKey()), "commentVOGroup", e.getValue()));
            }
            JSONObject banner = c.data.getJSONObject("showBanner");
            return obj("banner", obj("url", url(banner.getString("url")), "linkurl", banner.getString("linkurl")), "data", data,
                    "pageQuery", page(page, page * size < pending.size()));
        });
        b.route("api/show/update", true, r -> {
            JSONObject item = item(r.user, r.need("commentId"));
            if (!myComments(r.user).contains(item)) {
                throw new Fail(-1, item.getBooleanValue("commented") ? "已经晒过单了" : "确认收货后才能晒单");
            }
            String content = r.s("content", "");
            if (content.trim().isEmpty() || content.length() > 250) {
                throw new Fail(-1, "晒单内容为1-250个字");
            }
            JSONObject sku = c.sku(item.getString("skuId"));
            mComments.get(item.getString("productId")).add(0, obj("nickname", r.user.nickname, "icon", r.user.icon,
                    "content", content, "liker", Math.max(1, Math.min(5, r.i("liker", 5))), "key", sku.getString("key"),
                    "time", BackendServer.now(), "imageUrl", r.s("imageUrl", "[]"), "anonymity", r.i("anonymity", 0)));
            item.put("commented", true);
            JSONArray images = JSON.parseArray(r.s("imageUrl", "[]"));
            int grant = 10 + (images == null ? 0 : Math.min(images.size(), 5) * 2);
            b.addCoins(r.user, grant, "晒单奖励");
            return obj("grantAmount", grant);
        });

        // ---- messages
        b.route("api/message/list", true, r -> {
            int page = r.i("page", 1);
            int size = r.i("pageSize", 10);
            JSONArray data = new JSONArray();
            for (JSONObject m : slice(r.user.messages, page, size)) {
                data.add(m);
            }
            return obj("data", data, "pageQuery", page(page, page * size < r.user.messages.size()));
        });
        b.route("api/message/confirm", true, r -> {
            for (String id : r.s("ids", "").split(",")) {
                for (JSONObject m : r.user.messages) {
                    if (m.getString("id").equals(id.trim())) {
                        m.put("isRead", 1);
                    }
                }
            }
            return new JSONObject();
        });

        // ---- exchange / recharge codes
        b.prefix("api/exchange/", true, r -> {
            String code = r.path.substring("api/exchange/".length());
            if ("rechargeTip".equals(code)) {
                JSONObject tip = (JSONObject) c.data.getJSONObject("rechargeTip").clone();
                return absolute(tip);
            }
            code = code.endsWith(".json") ? code.substring(0, code.length() - 5) : code;
            JSONObject found = null;
            for (Object o : c.list("exchangeCodes")) {
                if (((JSONObject) o).getString("code").equalsIgnoreCase(code)) {
                    found = (JSONObject) o;
                }
            }
            if (found == null) {
                throw new Fail(-1, "兑换码无效");
            }
            if (mUsedCodes.containsKey(found.getString("code"))) {
                throw new Fail(-1, "该兑换码已被使用");
            }
            mUsedCodes.put(found.getString("code"), r.user.id);
            b.addCoins(r.user, found.getIntValue("coins"), "兑换码" + found.getString("code"));
            return obj("coins", found.getIntValue("coins"), "userCoins", r.user.coins);
        });
    }

    private long ordersTime(JSONObject item) {
        JSONObject o = mOrders.get(item.getString("orderNo"));
        return o == null ? System.currentTimeMillis() : o.getLongValue("receiveTime");
    }

    private JSONObject favorList(Req r, List<Long> ids, String key) {
        int page = r.i("page", 1);
        int size = r.i("pageSize", 20);
        JSONArray list = new JSONArray();
        for (Long id : slice(ids, page, size)) {
            list.add(obj("product", goods(c.product(id))));
        }
        return obj(key, list, "pageQuery", page(page, page * size < ids.size()));
    }

    private JSONObject ownTicket(Req r) {
        JSONObject t = ticket(r.need("service_id"));
        if (t == null || t.getLongValue("userId") != r.user.id) {
            throw new Fail(-1, "售后单不存在");
        }
        return t;
    }

    private static String afterSalePayMessage(JSONObject t) {
        return "售后单" + t.getString("id") + "无需补差价";
    }

    /** A ticket waiting for its exchange fee; the chosen address becomes the exchange's receiver. */
    private JSONObject feeDue(Req r) {
        JSONObject t = ownTicket(r);
        if (t.getIntValue("status") != 4) {
            throw new Fail(-1, afterSalePayMessage(t));
        }
        t.put("receiver", receiver(address(r.user, r.need("addr_id"))));
        return t;
    }

    /** "name,phone,address", the form the detail screen splits. */
    private static String receiver(JSONObject ad) {
        return ad.getString("receiverName") + "," + ad.getString("telephone") + "," + ad.getString("provinceName")
                + ad.getString("cityName") + ad.getString("districtName") + ad.getString("addrDetail");
    }

    /** The ticket's item can be applied for again (its ticket was rejected). */
    private boolean canApply(JSONObject t) {
        JSONObject o = mOrders.get(t.getString("orderNo"));
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            if (item.getString("id").equals(t.getString("orderItemId"))) {
                return o.getIntValue("orderStatus") == 70 && !item.containsKey("ticketId");
            }
        }
        return false;
    }

    private JSONObject unpaid(Req r) {
        JSONObject o = ownOrder(r.user, r.need("out_trade_no"));
        if (o.getIntValue("orderStatus") != 0) {
            throw new Fail(-1, o.getIntValue("orderStatus") == 100 ? "订单已关闭" : "订单已支付");
        }
        return o;
    }

    private static String due(JSONObject o) {
        return String.format("%.2f", o.getDoubleValue("totalPay") + o.getDoubleValue("postage"));
    }

    private JSONObject saleServiceInfo(Req r, JSONObject t) {
        JSONArray addresses = new JSONArray();
        addresses.addAll(sortedAddresses(r.user));
        JSONArray steps = t.getJSONArray("steps");
        JSONObject last = steps.getJSONObject(0);
        boolean ret = t.getIntValue("type") == 0;
        JSONObject info = obj("serviceTicket", ticketJson(t), "addresses", addresses, "showStatusName", ticketStatusName(t),
                "rejectReason", t.getString("rejectReason"), "afterSaleFlag", canApply(t) ? 1 : 0,
                "trackTime", last.getString("time"), "trackContext", last.getString("context"),
                "refundTips", "退款将在商家收到退货后原路退回", "refundDeclare", "退回玖币" + t.getIntValue("applyReturnJiuCoin")
                        + "，退款￥" + t.getDoubleValue("applyReturnMoney"),
                "replaceBrokenTip", "换货商品请保持吊牌完好", "replaceDeclare", "换货商品将在商家收到退货后发出",
                "processOrder", obj("expressInfo", t.getString("receiver")));
        if (ret && t.getIntValue("status") == 6) {
            info.put("financeTicket", obj("returnTypeName", "原路退回", "returnNo", "RF" + t.getString("id"),
                    "returnTime", t.getLongValue("stepTime"), "returnMemo", "退款￥" + t.getDoubleValue("applyReturnMoney")));
        }
        return info;
    }
}
