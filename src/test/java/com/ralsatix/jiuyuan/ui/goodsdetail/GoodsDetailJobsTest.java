/*
 * Exercises the product detail screen under Robolectric: the product, its banner and web detail,
 * favouriting across a login, the SKU popup's choices and bounds, adding to the cart, buying now,
 * the day limit, customer service and sharing. openDetail starts the activity and waits until the
 * product name is filled. The SKU helpers reach the popup through the GoodsDetailsFragment
 * singleton, so they rely on openDetail having run first. Backend state is seeded and checked
 * through the manager classes with Answer callbacks, while badge and startedNext build conditions
 * for waitFor. Tests that change backend.failing or the EventBus registration undo it in finally
 * blocks.
 */
package com.ralsatix.jiuyuan.ui.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.event.ShareEvent;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.manager.AddressManager;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.manager.FavorManager;
import com.ralsatix.jiuyuan.manager.OrderManager;
import com.ralsatix.jiuyuan.model.Address;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.FavorItem;
import com.ralsatix.jiuyuan.model.MultipleOrderConfirm;
import com.ralsatix.jiuyuan.model.OrderConfirmResult;
import com.ralsatix.jiuyuan.model.Sku;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.cart.CartFragment;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.order.OrderConfirmActivity;
import com.ralsatix.jiuyuan.ui.photo.MyPhotoPagerActivity;
import com.ralsatix.jiuyuan.wxapi.SharePopWindow;
import com.ralsatix.jiuyuan.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class GoodsDetailJobsTest extends AppTestBase {

    /** Opens product id's detail screen and waits until its name is shown. */
    private GoodsDetailActivity openDetail(String id) throws Exception {
        final GoodsDetailActivity activity = start(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.GOODS_ID, id));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty name is taken as the sign that the detail request has answered and
                // the page is filled.
                return text(activity, R.id.goods_detail_name).length() > 0;
            }
        });
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs what is queued on the main looper, such as the banner's page-change callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the detail screen that opens the SKU popup; returns the popup's view. */
    private static View openSku(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Read from the fragment singleton, so this works only once openDetail has created the
        // fragment.
        PopupWindow popup = GoodsDetailsFragment.getInstance().mSkuPopupWindow;
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static View option(View sku, int flowLayout, int index) {
        return ((ViewGroup) sku.findViewById(flowLayout)).getChildAt(index);
    }

    private static String count(View sku) {
        return ((TextView) sku.findViewById(R.id.num_component_num)).getText().toString();
    }

    private static Callable<Boolean> badge(final Activity activity, final String count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts must hold: the badge container is shown and its number matches. With
                // three units of SKU 10102 in the cart, the badge is expected to read 1.
                return activity.findViewById(R.id.goods_detail_cart_contianer).getVisibility() == View.VISIBLE
                        && count.equals(text(activity, R.id.goods_detail_cart_num));
            }
        };
    }

    private static Callable<Boolean> startedNext(final Activity activity, final Class<?> type,
                                                 final AtomicReference<Intent> started) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call takes the next intent off the queue, so intents of other types are
                // dropped along the way; the first match is kept in started, and from then on the
                // condition stays true.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                    started.set(next);
                }
                return started.get() != null;
            }
        };
    }

    private static Object unicorn(String field) throws Exception {
        // The fields are private and static, hence setAccessible and get(null).
        Field f = Unicorn.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void j09ViewDetailShowsGoodsRecordsHistoryAndOpensBannerPhoto() throws Exception {
        signIn();
        // One cart entry exists before the page opens, so the badge should show 1 once the cart
        // count has loaded.
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart("101", "10102", 3, new Answer<String>(added));
        waitFor(answered(added));

        GoodsDetailActivity activity = openDetail("101");
        assertEquals("纯棉圆领T恤", text(activity, R.id.goods_detail_name));
        assertEquals("￥19.9", text(activity, R.id.goods_detail_price_rmb));
        // The banner counter shows a total of three pictures.
        assertEquals("/3", text(activity, R.id.banner_total_item));
        waitFor(badge(activity, "1"));
        final ImageView brandLogo = (ImageView) activity.findViewById(R.id.goods_detail_brand_logo);
        // The logo's drawable is set only after its image has loaded, so this waits rather than
        // asserting at once.
        waitFor(() -> brandLogo.getDrawable() != null);

        AtomicReference<Object> history = new AtomicReference<Object>();
        // Opening the detail recorded 101 at the head of the first history page.
        FavorManager.getHistoryList(1, new Answer<List<FavorItem>>(history));
        waitFor(answered(history));
        assertEquals("101", ((List<FavorItem>) history.get()).get(0).getProduct().getId());

        // ConvenientBanner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ConvenientBanner<?>) activity.findViewById(R.id.goods_detail_banner)).getChildAt(0);
        pager.setCurrentItem(1);
        idle();
        // Page index 1 is shown as 2 because the counter is one-based.
        assertEquals("2", text(activity, R.id.banner_current_item));
        // Clicking the page now shown opens the photo pager at index 1, carrying all three photos.
        pager.getChildAt(1).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPhotoPagerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("current_item", -1));
        assertEquals(3, photo.getStringArrayListExtra("photos").size());

        // The slide-up web detail, whose picture links open the pager on that picture.
        WebView web = (WebView) activity.findViewById(R.id.goods_detail_webview);
        assertEquals(HttpConstants.PRODUCT_URL + "101", shadowOf(web).getLastLoadedUrl());
        String third = photo.getStringArrayListExtra("photos").get(2);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yjj://skuImg/" + third));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("current_item", -1));
    }

    @Test
    public void j10FavouriteAfterLoginThenUnfavourite() throws Exception {
        // Not signed in yet, so the favourite tap is sent to login first.
        GoodsDetailActivity activity = openDetail("102");
        activity.findViewById(R.id.goods_detail_collection_container).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The request code ties the login result back to the pending favourite.
        assertEquals(GoodsDetailActivity.LOGIN_COLLECTION_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        signIn();
        // Signing in first and then delivering RESULT_OK lets the screen carry out the favourite
        // it asked login for.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        final AtomicReference<Object> favours = new AtomicReference<Object>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        FavorManager.getFavorList(1, new Answer<List<FavorItem>>(favours));
        waitFor(answered(favours));
        // The backend's favourites list now starts with 102.
        assertEquals("102", ((List<FavorItem>) favours.get()).get(0).getProduct().getId());
        View icon = activity.findViewById(R.id.goods_detail_collection);
        // The icon has switched to the favoured drawable.
        assertEquals(R.drawable.collection, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());

        // A second tap on the same control removes the favourite.
        activity.findViewById(R.id.goods_detail_collection_container).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已取消收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(R.drawable.collection_not, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
        // Cleared so the wait below passes only on the new answer, not on the list read earlier.
        favours.set(null);
        FavorManager.getFavorList(1, new Answer<List<FavorItem>>(favours));
        waitFor(answered(favours));
        assertTrue(((List<FavorItem>) favours.get()).isEmpty());
    }

    @Test
    public void j11AddToCartUpdatesBadgeAndCartIconSwitchesMainToCartTab() throws Exception {
        signIn();
        // MainActivity starts first so a main screen sits behind the detail for the cart icon to
        // switch to its cart tab.
        MainActivity main = start(MainActivity.class, null);
        GoodsDetailActivity activity = openDetail("101");
        View sku = openSku(activity, R.id.goods_detail_addto_shoppingcart);
        option(sku, R.id.sku_popup_color_flowlayout, 0).performClick();
        option(sku, R.id.sku_popup_size_flowlayout, 1).performClick();
        // The count starts at 1, so one tap makes it 2.
        sku.findViewById(R.id.num_component_add).performClick();
        assertEquals("2", count(sku));
        sku.findViewById(R.id.sku_popup_sure).performClick();
        // Confirming closes the popup before the cart request answers.
        assertFalse(GoodsDetailsFragment.getInstance().mSkuPopupWindow.isShowing());
        waitFor(badge(activity, "1"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // The cart icon finishes the detail screen and shows CartFragment in the main screen,
        // which stays open.
        activity.findViewById(R.id.goods_detail_shoppingcart_container).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(CartFragment.getsInstance().isAdded());
        assertFalse(CartFragment.getsInstance().isHidden());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j12BuyNowOpensOrderConfirmWithTheStandInsAnswer() throws Exception {
        signIn();
        GoodsDetailActivity activity = openDetail("101");
        View sku = openSku(activity, R.id.goods_detail_buy);
        // The second colour with the first size, at a count of 2, is expected to resolve to SKU
        // 10104 bought twice.
        option(sku, R.id.sku_popup_color_flowlayout, 1).performClick();
        option(sku, R.id.sku_popup_size_flowlayout, 0).performClick();
        sku.findViewById(R.id.num_component_add).performClick();
        sku.findViewById(R.id.sku_popup_sure).performClick();

        AtomicReference<Intent> started = new AtomicReference<Intent>();
        // Buy now starts the order confirmation only after an asynchronous pricing call, so the
        // test waits for that intent rather than reading it at once.
        waitFor(startedNext(activity, OrderConfirmActivity.class, started));
        Intent confirm = started.get();
        assertEquals(GoodsDetailActivity.FROM_GOODSDETAIL, confirm.getIntExtra("from", 0));
        // The priced answer rides in the intent as a Serializable, next to the cart list built
        // from the chosen SKU.
        MultipleOrderConfirm answer = (MultipleOrderConfirm) confirm.getSerializableExtra("multipleOrderConfirm");
        Sku priced = answer.getGroupList().get(0).getItemList().get(0).getSku();
        assertEquals("黑色  S", priced.getSkuSnapshot());
        assertEquals(2, priced.getBuyCount());
        List<Cart> carts = (List<Cart>) confirm.getSerializableExtra("cartlist");
        assertEquals(10104, carts.get(0).getItem().get(0).getSku().getSkuId());
        assertEquals(2, carts.get(0).getItem().get(0).getBuyCount());
    }

    @Test
    public void j14CustomerServiceOpensConsultWithTheProductSource() throws Exception {
        final String phone = signIn();
        // The account tab keeps the user's number and phone that the chat is held for.
        start(MainActivity.class, null).findViewById(R.id.account_container).performClick();
        // Opening the account tab loads the phone and the yjjNumber the chat needs; the poll waits
        // for both before the detail opens.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(AccountManager.getUserPhone()) && YApplication.getInstance().yjjNumber != null;
            }
        });
        GoodsDetailActivity activity = openDetail("101");
        activity.findViewById(R.id.goods_detail_kefu_container).performClick();
        // The chat's title and consult source are read back from the Unicorn class's statics after
        // the tap.
        assertEquals("小艾", unicorn("sLastTitle"));
        ConsultSource source = (ConsultSource) unicorn("sLastSource");
        // The source URI is PRODUCT_DETAILS followed by the goods id.
        assertEquals(HttpConstants.PRODUCT_DETAILS + "101", source.sourceUri);
        assertEquals("商品详情", source.sourceTitle);
        assertEquals(GoodsDetailActivity.GOODS_CONSULT_GROUPID, source.groupId);
        YSFUserInfo user = (YSFUserInfo) unicorn("sUserInfo");
        // The chat user is the account's yjjNumber, and the user data carries the phone returned
        // by signIn.
        assertEquals(YApplication.getInstance().yjjNumber, user.userId);
        assertTrue(user.data.contains(phone));

        // when the details fail to load, the chat still names the product the page was opened for
        backend.failing.add("api/goods/detail/102.json");
        // While the path is in backend.failing, requests to it fail.
        try {
            final GoodsDetailActivity failed = start(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.GOODS_ID, "102"));
            // A failed load shows the no-data view and leaves the name empty, so openDetail's wait
            // cannot be used here.
            waitFor(() -> failed.findViewById(R.id.goods_detail_show_no_data).getVisibility() == View.VISIBLE);
            failed.findViewById(R.id.goods_detail_kefu_container).performClick();
            // The id comes from the intent, so it is known even when the details never arrive.
            assertEquals(HttpConstants.PRODUCT_DETAILS + "102", ((ConsultSource) unicorn("sLastSource")).sourceUri);
        } finally {
            // Cleared in finally so a failed assertion does not leave the detail path failing for
            // later tests.
            backend.failing.clear();
        }
    }

    /**
     * Collects the what of each ShareEvent seen while this test object is registered on the
     * default EventBus.
     */
    private final List<Integer> mShareEvents = new ArrayList<Integer>();

    /**
     * EventBus calls this for each ShareEvent posted while the object is registered.
     */
    @Subscribe
    public void onShare(ShareEvent event) {
        mShareEvents.add(event.getWhat());
    }

    @Test
    public void j15ShareGoodsToWeixinComesBackThroughWxEntry() throws Exception {
        final GoodsDetailActivity activity = openDetail("101");
        activity.findViewById(R.id.title_bar_share).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // The share popup is found as the latest PopupWindow recorded by the application
                // shadow, checked to be a SharePopWindow and showing.
                return popup instanceof SharePopWindow && popup.isShowing();
            }
        });
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享商品", ((TextView) share.findViewById(R.id.share_popwindow_desc_title)).getText().toString());

        // Registered only around the share flow and unregistered in finally, so the test object
        // does not stay on the default bus.
        EventBus.getDefault().register(this);
        try {
            // Tapping share_to_weixin starts WXEntryActivity; starting that activity here with the
            // same intent plays the return into the app.
            share.findViewById(R.id.share_to_weixin).performClick();
            AtomicReference<Intent> started = new AtomicReference<Intent>();
            waitFor(startedNext(activity, WXEntryActivity.class, started));
            WXEntryActivity entry = start(WXEntryActivity.class, started.get());
            // Exactly one ShareEvent arrived, with what 101, and the entry activity finishes
            // itself.
            assertEquals("[101]", mShareEvents.toString());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The SKU popup: no choice, an SKU out of stock (10106: 黑色 L), the count's bounds. */
    @Test
    public void skuRulesNoChoiceOutOfStockAndCountBounds() throws Exception {
        signIn();
        GoodsDetailActivity activity = openDetail("101");
        View sku = openSku(activity, R.id.goods_detail_addto_shoppingcart);
        // Confirming with nothing chosen keeps the popup open and shows the prompt toast.
        sku.findViewById(R.id.sku_popup_sure).performClick();
        assertEquals("请完成选择", ShadowToast.getTextOfLatestToast());
        assertTrue(GoodsDetailsFragment.getInstance().mSkuPopupWindow.isShowing());

        // Once the third size is chosen, only colours with stock for it stay enabled: the first
        // colour does, the second (SKU 10106) does not.
        option(sku, R.id.sku_popup_size_flowlayout, 2).performClick();
        assertTrue(option(sku, R.id.sku_popup_color_flowlayout, 0).isEnabled());
        assertFalse(option(sku, R.id.sku_popup_color_flowlayout, 1).isEnabled());
        option(sku, R.id.sku_popup_color_flowlayout, 0).performClick();
        // Picking the first colour keeps the third size enabled, since that pair is in stock.
        assertTrue(option(sku, R.id.sku_popup_size_flowlayout, 2).isEnabled());

        // 白色 M: stock 10; the count stays within 1..10.
        option(sku, R.id.sku_popup_size_flowlayout, 1).performClick();
        // Minus at 1 leaves the count at 1, the lower bound.
        sku.findViewById(R.id.num_component_minus).performClick();
        assertEquals("1", count(sku));
        // Twelve taps from 1 would give 13, but the count stops at the stock of 10.
        for (int i = 0; i < 12; i++) {
            sku.findViewById(R.id.num_component_add).performClick();
        }
        assertEquals("10", count(sku));
        sku.findViewById(R.id.sku_popup_sure).performClick();
        // The bounded count is accepted and the cart gains one entry.
        waitFor(badge(activity, "1"));

        // 羊毛围巾 allows two per person (history limit only).
        activity = openDetail("201");
        sku = openSku(activity, R.id.goods_detail_addto_shoppingcart);
        option(sku, R.id.sku_popup_color_flowlayout, 0).performClick();
        option(sku, R.id.sku_popup_size_flowlayout, 0).performClick();
        // Three taps from 1 would give 4, but the count stops at 2.
        for (int i = 0; i < 3; i++) {
            sku.findViewById(R.id.num_component_add).performClick();
        }
        assertEquals("2", count(sku));
    }

    /** After one pair today, the day limit of 301 refuses the next buy with -1506, a centred toast. */
    @Test
    public void buyNowOverTheDayLimitShowsTheCentredToast() throws Exception {
        signIn();
        GoodsDetailActivity activity = openDetail("301");
        View sku = openSku(activity, R.id.goods_detail_buy);
        // The first buy of 301 goes all the way to a placed order, so the day limit counts it
        // against the second attempt.
        option(sku, R.id.sku_popup_color_flowlayout, 0).performClick();
        option(sku, R.id.sku_popup_size_flowlayout, 0).performClick();
        sku.findViewById(R.id.sku_popup_sure).performClick();
        AtomicReference<Intent> started = new AtomicReference<Intent>();
        waitFor(startedNext(activity, OrderConfirmActivity.class, started));
        placeOrder(started.get());

        activity = openDetail("301");
        sku = openSku(activity, R.id.goods_detail_buy);
        option(sku, R.id.sku_popup_color_flowlayout, 0).performClick();
        option(sku, R.id.sku_popup_size_flowlayout, 0).performClick();
        sku.findViewById(R.id.sku_popup_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The limit message comes as a Toast whose view is a TextView, so the wait checks
                // the view type and not only for any toast.
                return ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView;
            }
        });
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("运动短袜（3双装）每人每天限购1件", ((TextView) toast.getView()).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    /** Confirms the order OrderConfirmActivity was opened for, to a new address. */
    private static void placeOrder(Intent confirm) throws Exception {
        // Fields of a new address, added before the order so there is an address id to send.
        Map<String, String> address = new HashMap<String, String>();
        address.put("receiverName", "张三");
        address.put("telephone", "13800000000");
        address.put("provinceName", "浙江省");
        address.put("cityName", "杭州市");
        address.put("districtName", "西湖区");
        address.put("addrDetail", "文三路1号");
        AtomicReference<Object> answer = new AtomicReference<Object>();
        AddressManager.addAddress(address, new Answer<Boolean>(answer));
        waitFor(answered(answer));
        // Reset before each call so each wait passes only on that call's answer.
        answer.set(null);
        AddressManager.getAddressList(new Answer<List<Address>>(answer));
        waitFor(answered(answer));
        // The first listed address supplies the id.
        String addrId = String.valueOf(((List<Address>) answer.get()).get(0).getAddrId());
        MultipleOrderConfirm priced = (MultipleOrderConfirm) confirm.getSerializableExtra("multipleOrderConfirm");
        answer.set(null);
        // The amount sent is the priced total cash plus postage; the remaining arguments are
        // passed as zero, empty or null.
        OrderManager.confirmOrderV2((List<Cart>) confirm.getSerializableExtra("cartlist"),
                priced.getPrice().getTotalCash() + priced.getPostage(), addrId, 0, "", null, null, null,
                new Answer<OrderConfirmResult>(answer));
        waitFor(answered(answer));
        // A placed order comes back with an order number.
        assertNotNull(((OrderConfirmResult) answer.get()).getOrderNo());
    }
}
