/*
 * Robolectric tests walk the category screens: the category tab's three-level tree and its back
 * stack, CategoryDetailActivity opened by category id, for all goods or from a cart coudan link,
 * EventCoudanActivity for brand and warehouse offers, the price sort headers, and
 * SubCategoryActivity built from intent extras. The goods lists put two goods in each adapter row,
 * so the helpers unwrap the footer adapter and read each row's left and right cell to get the
 * goods names in order. Lists are read by building adapter views directly rather than from
 * laid-out children, and the conditions passed to waitFor rebuild those views on every check.
 */
package com.ralsatix.jiuyuan.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.model.Category;
import com.ralsatix.jiuyuan.ui.cart.CartFragment;
import com.ralsatix.jiuyuan.ui.order.OrderConfirmActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.widgets.TitleBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class CategoryJobsTest extends AppTestBase {

    /** J06: category tab > a category's children > a child's goods; back returns one level at a time. */
    @Test
    public void categoryTabBrowsesTheTreeAndBackClimbsOneLevelAtATime() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.category_container).performClick();
        // Runs the tab switch so the category fragment has its view.
        idle();
        // The tab's top list must first load its three top categories.
        final AbsListView top = (AbsListView) CategoryFragment.getInstance().getView().findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top.getAdapter().getCount() == 3;
            }
        });
        final FragmentManager fm = main.getFragmentManager();
        // The tab may already hold back-stack entries, so later counts are taken relative to this
        // baseline.
        int levels = fm.getBackStackEntryCount();

        // Choosing a top category adds one back-stack entry for the subcategory fragment.
        click(top, 1); // 配饰
        SubCategoryFragment sub = (SubCategoryFragment) fm.findFragmentById(R.id.subcategory_fragment);
        AbsListView grid = (AbsListView) sub.getView().findViewById(R.id.gridview);
        // 全部 comes first, ahead of the category's own children.
        assertEquals(Arrays.asList("全部", "围巾", "包袋"), names(grid, R.id.category_name));
        assertEquals(levels + 1, fm.getBackStackEntryCount());

        // Position 2 is 包袋, whose detail fragment lists one goods and takes the child's name as
        // its title.
        click(grid, 2); // 包袋
        final View detail = fm.findFragmentById(R.id.category_detail_fragment).getView();
        waitFor(shows(detail, "帆布双肩包"));
        assertEquals(Arrays.asList("帆布双肩包"), goods(detail));
        assertEquals("包袋", ((TitleBar) detail.findViewById(R.id.home_title_bar)).getTitle());

        // The first back removes only the detail fragment and the second the subcategory fragment,
        // returning to the baseline count.
        main.onBackPressed();
        idle();
        assertNull(fm.findFragmentById(R.id.category_detail_fragment));
        assertTrue(sub.isAdded());
        main.onBackPressed();
        idle();
        assertFalse(sub.isAdded());
        assertEquals(levels, fm.getBackStackEntryCount());
    }

    /** J07: a list by category id (title from the answer) and "all goods"; a goods cell opens its detail. */
    @Test
    public void categoryDetailActivityListsByIdOrAllGoodsAndOpensTheDetail() throws Exception {
        // e_id selects category 11; the title 服装 is checked after the goods load, with no title in
        // the intent.
        Intent byId = new Intent().putExtra("e_id", "11");
        final CategoryDetailActivity list = start(CategoryDetailActivity.class, byId);
        waitFor(shows(list.getWindow().getDecorView(), "针织开衫"));
        assertEquals(Arrays.asList("纯棉圆领T恤", "修身牛仔裤", "针织开衫"), goods(list.getWindow().getDecorView()));
        assertEquals("服装", ((TitleBar) list.findViewById(R.id.home_title_bar)).getTitle());
        // Cell index 1 is row 0's right cell, the second goods, so 102 is expected as goods_id.
        cell(list.getWindow().getDecorView(), 1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("goods_id"));

        // The all_goods extra lists the whole catalogue of 7 goods under the 全部商品 title.
        Intent all = new Intent().putExtra("all_goods", 10);
        CategoryDetailActivity allGoods = start(CategoryDetailActivity.class, all);
        waitFor(shows(allGoods.getWindow().getDecorView(), "运动短袜（3双装）"));
        assertEquals(7, goods(allGoods.getWindow().getDecorView()).size());
        assertEquals("全部商品", ((TitleBar) allGoods.findViewById(R.id.home_title_bar)).getTitle());

        // The ToCart broadcast closes the list screen.
        allGoods.sendBroadcast(new Intent("com.ralsatix.jiuyuan.ToCart"));
        idle();
        assertTrue(allGoods.isFinishing());
    }

    /** J08: a brand group's coudan in the cart and the order confirmation's warehouse coudan list their goods. */
    @Test
    public void coudanFromTheCartBrandAndTheWarehousePromotionListTheirGoods() throws Exception {
        signIn();
        // One T-shirt on SKU 10101 puts its brand group in the cart, and cartGroup(main, 3) waits
        // for header, group and footer rows.
        add("101", "10101");
        final MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        View group = cartGroup(main, 3);
        // The group's coudan link fires an intent, and EventCoudanActivity is started from that
        // very intent.
        group.findViewById(R.id.cart_item_event_coudan_right_coudan).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        EventCoudanActivity brandList = start(EventCoudanActivity.class, brand);
        View root = brandList.getWindow().getDecorView();
        waitFor(shows(root, "针织开衫"));
        assertEquals(Arrays.asList("纯棉圆领T恤", "修身牛仔裤", "针织开衫"), goods(root));
        assertEquals("本店服饰", ((TitleBar) brandList.findViewById(R.id.home_title_bar)).getTitle());
        // Cell 2 is row 1's left cell, the third goods, 针织开衫, with id 103.
        cell(root, 2).performClick();
        assertEquals("103", shadowOf(brandList).getNextStartedActivity().getStringExtra("goods_id"));
        brandList.sendBroadcast(new Intent("com.ralsatix.jiuyuan.ToCart"));
        idle();
        assertTrue(brandList.isFinishing());

        // started() waits for the confirmation intent without taking it from the queue, so the
        // next line can still start the screen from it.
        main.findViewById(R.id.cart_pay).performClick();
        waitFor(started(main, OrderConfirmActivity.class));
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, shadowOf(main).getNextStartedActivity());
        // The confirmation's coudan link lists the warehouse offer's goods.
        confirm.findViewById(R.id.order_confirm_item_event_right_coudan).performClick();
        Intent warehouse = shadowOf(confirm).getNextStartedActivity();
        EventCoudanActivity warehouseList = start(EventCoudanActivity.class, warehouse);
        root = warehouseList.getWindow().getDecorView();
        waitFor(shows(root, "帆布双肩包"));
        assertEquals(Arrays.asList("纯棉圆领T恤", "修身牛仔裤", "帆布双肩包"), goods(root));
        assertEquals("凑单热品", ((TitleBar) warehouseList.findViewById(R.id.home_title_bar)).getTitle());
    }

    /** J07/J08: the cart's whole-store coudan opens 全部商品; a virtual category's group (秋冬特惠) opens its goods. */
    @Test
    public void coudanOfTheWholeStoreAndOfAVirtualCategoryListTheirGoods() throws Exception {
        signIn();
        add("201", "20101");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.cart_container).performClick();
        View group = cartGroup(main, 3);
        // The scarf's 29 leaves 100 - 29 = 71 to reach the whole-store tier of 100, and this
        // group's coudan opens the all-goods list.
        assertEquals("还差71元可以参加满100减10", ((TextView) group.findViewById(R.id.cart_item_event_coudan_left_desc)).getText().toString());
        group.findViewById(R.id.cart_item_event_coudan_right_coudan).performClick();
        CategoryDetailActivity all = start(CategoryDetailActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(shows(all.getWindow().getDecorView(), "运动短袜（3双装）"));
        assertEquals(7, goods(all.getWindow().getDecorView()).size());
        assertEquals("全部商品", ((TitleBar) all.findViewById(R.id.home_title_bar)).getTitle());

        // with a virtual category's goods in the cart, the groups show their own offers
        add("103", "10301");
        // The fragment's onResume is called by hand to reload the cart after the add; with two
        // groups the list has 4 rows, and position 1 is now the 秋冬特惠 group.
        CartFragment.getsInstance().onResume();
        cartGroup(main, 4).findViewById(R.id.cart_item_event_coudan_right_coudan).performClick();
        CategoryDetailActivity virtual = start(CategoryDetailActivity.class, shadowOf(main).getNextStartedActivity());
        View root = virtual.getWindow().getDecorView();
        waitFor(shows(root, "帆布双肩包"));
        assertEquals(Arrays.asList("针织开衫", "帆布双肩包"), goods(root));
        assertEquals("秋冬特惠", ((TitleBar) virtual.findViewById(R.id.home_title_bar)).getTitle());
    }

    private static void add(String product, String sku) throws Exception {
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart(product, sku, 1, new Answer<String>(added));
        waitFor(answered(added));
    }

    /** The cart's first group, once the list holds this many rows (with the empty-cart header and the footer). */
    private static View cartGroup(MainActivity main, final int rows) throws Exception {
        idle();
        final AbsListView cart = (AbsListView) main.findViewById(R.id.cart_list_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.getAdapter().getCount() == rows;
            }
        });
        return cart.getAdapter().getView(1, null, cart);
    }

    /**
     * Sort arrows: the price header sorts low to high, then high to low, the left header goes back
     * to the default order; each sort reloads page 1 in place of the list. A last page shows the
     * list's end.
     */
    @Test
    public void sortHeadersReloadTheFirstPageInTheirOrder() throws Exception {
        CategoryDetailActivity list = start(CategoryDetailActivity.class, new Intent().putExtra("e_id", "11"));
        final View root = list.getWindow().getDecorView();
        waitFor(shows(root, "针织开衫"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.drag_listview_no_data).getVisibility());
        // The active sort header's text takes the main_red colour.
        int red = list.getResources().getColor(R.color.main_red);

        // The first price click sorts low to high, turns the right header red and shows its
        // underline.
        root.findViewById(R.id.head_right).performClick();
        waitFor(order(root, "纯棉圆领T恤", "针织开衫", "修身牛仔裤"));
        assertEquals(red, ((TextView) root.findViewById(R.id.head_text_right)).getCurrentTextColor());
        assertEquals(View.VISIBLE, root.findViewById(R.id.head_line_right).getVisibility());

        // A second click on the same header reverses the order.
        root.findViewById(R.id.head_right).performClick();
        waitFor(order(root, "修身牛仔裤", "针织开衫", "纯棉圆领T恤"));

        // The left header restores the default order and hides the right header's line.
        root.findViewById(R.id.head_left).performClick();
        waitFor(order(root, "纯棉圆领T恤", "修身牛仔裤", "针织开衫"));
        assertEquals(red, ((TextView) root.findViewById(R.id.head_text_left)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.head_line_right).getVisibility());
    }

    /** SubCategoryActivity: its own screen from the extras it reads. */
    @Test
    public void subCategoryActivityShowsTheChildrenOfTheChosenCategory() throws Exception {
        // extra_index 1 picks 鞋 from the list, so its two children 跑鞋 and 凉鞋 fill the grid.
        Category shoes = new Category(2, "鞋");
        shoes.setChildCategories(new ArrayList<Category>(Arrays.asList(new Category(21, "跑鞋"), new Category(22, "凉鞋"))));
        ArrayList<Category> categories = new ArrayList<Category>(Arrays.asList(new Category(1, "帽"), shoes));
        Intent intent = new Intent().putExtra("extra_index", 1).putParcelableArrayListExtra("extra_categories", categories);
        SubCategoryActivity activity = start(SubCategoryActivity.class, intent);
        AbsListView grid = (AbsListView) activity.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("跑鞋", "凉鞋"), names(grid, R.id.category_name));
    }

    // ------------------------------------------------------------------ helpers

    private static Callable<Boolean> started(final Activity from, final Class<?> type) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so a later getNextStartedActivity still returns
                // it.
                Intent next = shadowOf(from).peekNextStartedActivity();
                return next != null && type.getName().equals(next.getComponent().getClassName());
            }
        };
    }

    /**
     * Runs everything queued on the main looper.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(AbsListView list, int position) {
        // Builds a fresh row view from the adapter and clicks it at that position; idle then lets
        // the fragment change the click starts complete.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        idle();
    }

    /**
     * Reads the names from fresh adapter views, so the rows need not be laid out.
     */
    private static List<String> names(AbsListView list, int textId) {
        List<String> out = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static AbsListView goodsList(View root) {
        return (AbsListView) root.findViewById(R.id.list_view);
    }

    /** The goods adapter (without the list's footer). */
    private static ListAdapter goodsAdapter(View root) {
        ListAdapter adapter = goodsList(root).getAdapter();
        // A footer wraps the adapter in a HeaderViewListAdapter; unwrapping keeps the count to
        // goods rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The goods cell at this index (two per row). */
    private static View cell(View root, int index) {
        // index >> 1 is the adapter row and index & 1 the side: index 1 is row 0's right cell,
        // index 2 row 1's left.
        ViewGroup row = (ViewGroup) goodsAdapter(root).getView(index >> 1, null, goodsList(root));
        return row.findViewById((index & 1) == 0 ? R.id.left_item : R.id.right_item);
    }

    /** Names of the goods the list shows, in order. */
    private static List<String> goods(View root) {
        // Hidden cells are skipped, so 3 goods fill 2 rows and still give exactly 3 names.
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = goodsAdapter(root);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, goodsList(root));
            for (int side : new int[]{R.id.left_item, R.id.right_item}) {
                View cell = row.findViewById(side);
                if (cell.getVisibility() == View.VISIBLE) {
                    out.add(((TextView) cell.findViewById(R.id.home_item_name)).getText().toString());
                }
            }
        }
        return out;
    }

    /**
     * True once the shown names equal these, in this order.
     */
    private static Callable<Boolean> order(final View root, final String... names) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return goods(root).equals(Arrays.asList(names));
            }
        };
    }

    /**
     * True once the named goods appears anywhere in the list.
     */
    private static Callable<Boolean> shows(final View root, final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return goods(root).contains(name);
            }
        };
    }
}
