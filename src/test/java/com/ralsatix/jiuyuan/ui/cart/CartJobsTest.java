/*
 * Robolectric tests fill the cart through CartManager, open the cart tab of MainActivity and check
 * the rows, the bottom totals, the group headers' offer texts and the tab badge as items are
 * selected, edited and deleted. After a screen action the tests read the cart back from
 * CartManager and wait until it matches, so both what is shown and what is stored are checked.
 * Helpers walk the view tree to find rows by goods name, climb from a row to its group view, and
 * wait for text views to show an expected value.
 */
package com.ralsatix.jiuyuan.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.model.Cart;
import com.ralsatix.jiuyuan.model.CartData;
import com.ralsatix.jiuyuan.model.CartItem;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A tall screen, so the whole cart list is laid out at once. */
@Config(qualifiers = "w360dp-h3000dp")
public class CartJobsTest extends AppTestBase {

    /** J16: the cart tab shows the groups, selection moves the totals, edit/delete reach the stand-in. */
    @Test
    public void viewAndEditTheCart() throws Exception {
        signIn();
        // Two lines in two groups: two T-shirts on SKU 10101 and one scarf on SKU 20101, so
        // openCart(2) waits for both rows.
        add("101", "10101", 2);
        add("201", "20101", 1);
        final MainActivity main = openCart(2);
        // The empty-cart text sits in the list's tree, but it must not be visible while the cart
        // holds goods.
        assertFalse(shown(main, "购物车还是空的"));
        // Title and badge count the 2 lines, while the pay button below counts 3 pieces.
        assertEquals("购物车(2) 2", counts(main));
        TextView rmb = (TextView) main.findViewById(R.id.cart_total_rmb);
        TextView pay = (TextView) main.findViewById(R.id.cart_pay);
        // 2 x 19.90 + 29.00 less the first-order 5.00
        assertEquals("+\uffe563.80", rmb.getText().toString());
        assertEquals("280玖币", ((TextView) main.findViewById(R.id.cart_total_jiubi)).getText().toString());
        assertEquals("结算(3)", pay.getText().toString());

        // Unchecking the scarf drops its 29.00: 2 x 19.90 = 39.80, less 5.00, is 34.80, and the
        // pay count falls to 2.
        row(main, "羊毛围巾").findViewById(R.id.cart_item_goods_check).performClick();
        assertEquals("+\uffe534.80", rmb.getText().toString());
        assertEquals("结算(2)", pay.getText().toString());

        // edit the T-shirt's group: one more, another colour and size, then "完成" saves the cart
        CartItemView tshirts = group(row(main, "纯棉圆领T恤"));
        tshirts.findViewById(R.id.cart_item_edit).performClick();
        row(main, "纯棉圆领T恤").findViewById(R.id.num_component_add).performClick();
        row(main, "纯棉圆领T恤").findViewById(R.id.cart_item_goods_sku_edit).performClick();
        // The SKU picker is a popup, reached through the application's latest popup window.
        View sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Options are found by their view tags, and the sure button applies them to the row.
        sku.findViewWithTag("702").performClick();
        sku.findViewWithTag("802").performClick();
        sku.findViewById(R.id.sku_popup_sure).performClick();
        tshirts.findViewById(R.id.cart_item_edit).performClick();
        // Three T-shirts at 19.90 are 59.70, less 5.00 gives 54.70, because the scarf stays
        // unchecked.
        assertEquals("+\uffe554.70", rmb.getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // serverCart() asks the manager again on every check, so the wait ends once the
                // stored cart has 3 T-shirts on SKU 10105 and the scarf still unselected.
                CartData cart = serverCart();
                CartItem tshirt = item(cart, "纯棉圆领T恤");
                return tshirt.getBuyCount() == 3 && tshirt.getSku().getSkuId() == 10105
                        && item(cart, "羊毛围巾").getIsSelected() == 0;
            }
        });

        // delete the scarf in edit mode: its group goes, on the screen and on the stand-in
        group(row(main, "羊毛围巾")).findViewById(R.id.cart_item_edit).performClick();
        // In edit mode each row shows a delete button; after it one row must remain on screen and
        // one group in the stored cart.
        row(main, "羊毛围巾").findViewById(R.id.cart_item_goods_delete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(main).size() == 1;
            }
        });
        assertEquals(1, serverCart().getItems().size());
        assertEquals("购物车(1) 1", counts(main));
        // ... and with the last one gone the empty layout shows
        row(main, "纯棉圆领T恤").findViewById(R.id.cart_item_goods_delete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.cart_empty_img).getVisibility() == View.VISIBLE;
            }
        });
        // With no goods the bottom bar with totals and pay is hidden, and counts() shows "-" for
        // the hidden badge.
        assertEquals(View.GONE, main.findViewById(R.id.cart_bottom).getVisibility());
        assertEquals("购物车 -", counts(main));

        // the recommendations footer opens the goods
        List<RecommendItemView> tiles = new ArrayList<RecommendItemView>();
        // Recommendation tiles sit inside the cart list, so find() searches its subtree; clicking
        // the first tile starts GoodsDetailActivity.
        find(main.findViewById(R.id.cart_list_view), RecommendItemView.class, tiles);
        tiles.get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Rules: a group's full-minus tier follows the selected cash; totals take it and the first-order discount off. */
    @Test
    public void totalsFollowTheTiersAndTheSelection() throws Exception {
        signIn();
        // Three T-shirts and one pair of jeans end up in the same brand group.
        add("101", "10101", 3);
        add("102", "10201", 1);
        final MainActivity main = openCart(2);
        final TextView rmb = (TextView) main.findViewById(R.id.cart_total_rmb);
        final TextView desc = (TextView) main.findViewById(R.id.cart_bottom_desc);
        final CartItemView brand = group(row(main, "纯棉圆领T恤"));
        // the group header shows the brand's logo picture
        waitFor(() -> ((ImageView) brand.findViewById(R.id.cart_item_logo)).getDrawable() != null);
        // 3 x 19.90 + 59.00 = 118.70 reaches 99: 10 off, and 5 for the first order
        waitForText(rmb, "+\uffe5103.70");
        // The discount line adds both offers: 10.00 from the tier plus 5.00 for the first order is
        // 15.00.
        assertEquals("不含运费,已为您优惠\uffe515.00", desc.getText().toString());
        assertEquals("立减10元", text(brand, R.id.cart_item_event_meet_right_desc));
        assertEquals("满99减10", text(brand, R.id.cart_item_event_top_desc));

        // without the jeans 59.70 is short of the tier by 39.30
        row(main, "修身牛仔裤").findViewById(R.id.cart_item_goods_check).performClick();
        // 59.70 less only the 5.00 first-order discount is 54.70, since the tier is missed.
        waitForText(rmb, "+\uffe554.70");
        assertEquals("不含运费,已为您优惠\uffe55.00", desc.getText().toString());
        assertEquals("还差39.3元可以参加满99减10", text(brand, R.id.cart_item_event_coudan_left_desc));
        // Below the tier the meet row is hidden and the coudan row says how much is missing.
        assertEquals(View.GONE, brand.findViewById(R.id.cart_item_event_meet_container).getVisibility());

        // select-all (not all selected now): selects every item; again: clears them (the total stays >= 0)
        main.findViewById(R.id.cart_check).performClick();
        // 3 + 1 pieces give 结算(4), and the total returns to the tier example, 103.70.
        waitForText(rmb, "+\uffe5103.70");
        assertEquals("结算(4)", text(main, R.id.cart_pay));
        main.findViewById(R.id.cart_check).performClick();
        // With nothing selected neither discount applies, and the pay button drops its count.
        waitForText(rmb, "+\uffe50.00");
        assertEquals("0玖币", text(main, R.id.cart_total_jiubi));
        assertEquals("结算", text(main, R.id.cart_pay));

        // deleting one of the group's two lines: title and badge count the lines left
        group(row(main, "修身牛仔裤")).findViewById(R.id.cart_item_edit).performClick();
        row(main, "修身牛仔裤").findViewById(R.id.cart_item_goods_delete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(main).size() == 1;
            }
        });
        // The jeans line is gone, leaving one group with one line.
        assertEquals("购物车(1) 1", counts(main));
    }

    /** The cart title and the tab badge ("-" when hidden). */
    private static String counts(MainActivity main) {
        // Badge visibility decides between its number and "-", giving strings such as "购物车(2) 2"
        // or "购物车 -".
        boolean badge = main.findViewById(R.id.cart_num_contianer).getVisibility() == View.VISIBLE;
        return ((TitleBar) main.findViewById(R.id.cart_title)).getTitle() + " " + (badge ? text(main, R.id.cart_num) : "-");
    }

    private static boolean shown(MainActivity main, String text) {
        List<TextView> texts = new ArrayList<TextView>();
        // Only visible texts in the list's subtree count, so a hidden empty-cart layout gives
        // false.
        find(main.findViewById(R.id.cart_list_view), TextView.class, texts);
        for (TextView t : texts) {
            if (t.isShown() && text.equals(t.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Object parent, int id) {
        // parent may be a View or the MainActivity; any other type fails the cast.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Used where totals change only after later work, so a single read could still see the old
     * value.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Starts a fresh MainActivity, switches to the cart tab and waits for that many goods rows.
     */
    private MainActivity openCart(final int rows) throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(main).size() == rows;
            }
        });
        return main;
    }

    /**
     * Collects every CartItemGoods in the list's subtree; only rows the list has laid out are
     * found, which is why the class uses a tall screen.
     */
    private static List<CartItemGoods> rows(MainActivity main) {
        List<CartItemGoods> rows = new ArrayList<CartItemGoods>();
        find(main.findViewById(R.id.cart_list_view), CartItemGoods.class, rows);
        return rows;
    }

    /**
     * Matches the goods name exactly; the first match wins and no match fails the test.
     */
    private static CartItemGoods row(MainActivity main, String name) {
        for (CartItemGoods row : rows(main)) {
            if (name.equals(((TextView) row.findViewById(R.id.cart_item_goods_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Climbs parent views from the row, so the row must lie inside a CartItemView.
     */
    private static CartItemView group(View row) {
        View v = row;
        while (!(v instanceof CartItemView)) {
            v = (View) v.getParent();
        }
        return (CartItemView) v;
    }

    /**
     * Reads the cart from CartManager, holding the test until the Answer callback has filled the
     * reference.
     */
    private static CartData serverCart() throws Exception {
        AtomicReference<Object> cart = new AtomicReference<Object>();
        CartManager.getCart(new Answer<CartData>(cart));
        waitFor(answered(cart));
        return (CartData) cart.get();
    }

    /**
     * Searches every group's items by product name and fails the test when the name is absent.
     */
    private static CartItem item(CartData cart, String name) {
        for (Cart group : cart.getItems()) {
            for (CartItem item : group.getItem()) {
                if (name.equals(item.getProduct().getProductName())) {
                    return item;
                }
            }
        }
        throw new AssertionError("not in the cart: " + name);
    }

    /**
     * Adds count pieces of one SKU and waits for the manager's answer, so the cart is filled
     * before the tab opens.
     */
    private static void add(String product, String sku, int count) throws Exception {
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart(product, sku, count, new Answer<String>(added));
        waitFor(answered(added));
    }

    /**
     * Depth-first walk that adds v itself when it matches, then visits each child of a ViewGroup
     * in order.
     */
    private static <T> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
