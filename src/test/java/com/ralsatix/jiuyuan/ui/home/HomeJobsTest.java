/*
 * Drives the home tab under Robolectric against the backend, whose homePageSize and failing paths
 * set how the home data is paged or refused. Helpers count the home list's modules from its
 * adapter and simulate two gestures: a pull up at the end that loads the next page, and a pull
 * down at the top that reloads. Each test starts from a new HomeFragment, cleared in @Before, and
 * the backend settings are reset in @After.
 */
package com.ralsatix.jiuyuan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.model.HomeCategoryModule;
import com.ralsatix.jiuyuan.model.HomeGoodsMeta;
import com.ralsatix.jiuyuan.model.NewHomeModule;
import com.ralsatix.jiuyuan.ui.home.views.HomeHotView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeJobsTest extends AppTestBase {

    /**
     * Class-name suffixes of the views the list makes for the modules, in order: module i is
     * expected to be drawn by NewModule plus VIEWS[i]. The 14 entries match the 14 modules of a
     * full home load.
     */
    private static final String[] VIEWS = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen"};

    /** Each test gets the home tab of a freshly started app (the fragment is a process singleton). */
    @Before
    public void freshHomeTab() throws Exception {
        Field instance = HomeFragment.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next MainActivity create a new HomeFragment
        // instead of reusing one from an earlier test.
        instance.set(null, null);
    }

    @After
    public void plainStandIn() {
        // Page size 0 is the setting under which the failed-load test gets all 14 modules in one
        // load.
        backend.homePageSize = 0;
        backend.failing.clear();
    }

    private static ListView homeList() {
        return (ListView) HomeFragment.getInstance().getView().findViewById(R.id.home_list_view);
    }

    /** The modules (not the rows of goods) the home list holds, with the view the list makes for each. */
    private static List<View> moduleViews() {
        ListView list = homeList();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Local modules and goods rows are skipped, so only modules from the home answer
            // count.
            if (row instanceof NewHomeModule && !((NewHomeModule) row).isLocalModule()) {
                // A new view is made for each row, with no recycled view, so that its class can be
                // checked.
                views.add(list.getAdapter().getView(i, null, list));
            }
        }
        return views;
    }

    private static int modules() {
        ListView list = homeList();
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            n += row instanceof NewHomeModule && !((NewHomeModule) row).isLocalModule() ? 1 : 0;
        }
        return n;
    }

    /** Scrolls to the end of the list and drags the footer up into view, as a finger would. */
    private static void pullUpAtTheEnd(ListView list) {
        // Jumps near the end first, so the scrolls below have little left to cover.
        list.setSelection(list.getAdapter().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolls half a list height at a time until the last row is visible, giving up after 20
        // steps.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long t = SystemClock.uptimeMillis();
        // A drag from y 3000 up to 0 in 10-pixel steps pulls the footer up; every event shares the
        // time t.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 3000, 0));
        for (int y = 2990; y >= 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /**
     * Drags the top of the list down past the refresh distance. The indicator then animates and
     * calls the refresh listener when its animation ends; Robolectric draws nothing, so the
     * animation never ends and the listener is called here instead.
     */
    private static void pullDownAtTheTop() throws Exception {
        SwipeRefreshLayout swipe = HomeFragment.getInstance().mSwipeContainer;
        homeList().setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The drag went past the refresh distance, so the layout already reports refreshing before
        // the listener is called.
        assertTrue(swipe.isRefreshing());
        // mListener is private in SwipeRefreshLayout, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    // J04
    @Test
    public void homeShowsEachTemplateLoadsTheNextPageAndReloads() throws Exception {
        // With pages of 8, the first load shows 8 of the 14 modules and the pull up adds the other
        // 6.
        backend.homePageSize = 8;
        start(MainActivity.class, null);
        waitFor(() -> modules() == 8);
        pullUpAtTheEnd(homeList());
        waitFor(() -> modules() == 14);
        List<View> views = moduleViews();
        for (int i = 0; i < 14; i++) {
            assertEquals("NewModule" + VIEWS[i], views.get(i).getClass().getSimpleName());
        }
        // The second module's view carries the title text from the home data.
        assertEquals("新品推荐", ((TextView) views.get(1).findViewById(R.id.new_module_title)).getText().toString());

        pullDownAtTheTop();
        // A refresh loads the first page again and replaces the list, back to 8 modules.
        waitFor(() -> modules() == 8);
    }

    @Test
    public void aFailedLoadShowsTheRetryViewOrKeepsWhatIsShown() throws Exception {
        // Every home request fails, so the first load has nothing to show.
        backend.failing.add("api/home/indexV2");
        start(MainActivity.class, null);
        View failed = HomeFragment.getInstance().getView().findViewById(R.id.home_load_failed);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, HomeFragment.getInstance().mSwipeContainer.getVisibility());

        backend.failing.clear();
        // The retry view reloads once the failure is cleared; without paging, all 14 modules
        // arrive.
        failed.performClick();
        waitFor(() -> modules() == 14);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, HomeFragment.getInstance().mSwipeContainer.getVisibility());

        backend.failing.add("api/home/indexV2");
        // A failed refresh only shows the busy toast: the 14 modules stay and the retry view stays
        // hidden.
        pullDownAtTheTop();
        waitFor(() -> "服务繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, modules());
        assertEquals(View.GONE, failed.getVisibility());
    }

    /** The old hot-sales strip shows a cash price in cents with its cents. */
    @Test
    public void oldHotStripKeepsTheCents() {
        HomeGoodsMeta goods = new HomeGoodsMeta();
        goods.setPayAmountInCents(1999);
        HomeCategoryModule module = new HomeCategoryModule();
        module.setProducts(new ArrayList<HomeGoodsMeta>(Collections.singletonList(goods)));
        HomeHotView hot = (HomeHotView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.home_view_hot, null);
        hot.fill(module);
        // 1999 cents show as 19.99 after the currency sign.
        assertEquals(" + \uffe519.99", ((TextView) hot.findViewById(R.id.item_name_rmb)).getText().toString());
    }
}
