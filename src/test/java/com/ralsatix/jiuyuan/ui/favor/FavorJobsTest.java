/*
 * Runs the account tab's favourites and history screens end to end under Robolectric. Each test
 * signs in and seeds data through the managers, waiting for their callbacks. It then opens
 * FavorActivity with the intent the account tab itself started, so the mode comes from the tab's
 * button rather than from extras built here. rows() waits on the wrapped adapter's count and lays
 * the list out before any row is clicked or read.
 */
package com.ralsatix.jiuyuan.ui.favor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.MainActivity;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.FavorManager;
import com.ralsatix.jiuyuan.manager.GoodsDetailManager;
import com.ralsatix.jiuyuan.model.FavorItem;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class FavorJobsTest extends AppTestBase {

    /** J39: account tab > favourites lists the favoured goods, newest first; a row opens the product. */
    @Test
    public void favouritesListedAndOpenTheProduct() throws Exception {
        signIn();
        // The goods are added in this order, so with newest first the top row is 201, which the
        // detail intent checks below.
        for (String id : new String[]{"101", "201"}) {
            // A fresh reference each pass, so the wait covers this add and not the previous one's
            // answer.
            AtomicReference<Object> added = new AtomicReference<Object>();
            GoodsDetailManager.collectionGoods(id, new Answer<String>(added));
            waitFor(answered(added));
        }
        FavorActivity favor = start(FavorActivity.class, fromAccountTab(R.id.account_fragment_favor));
        ListView rows = rows(favor, 2);
        assertEquals("收藏的商品", ((TextView) favor.findViewById(R.id.title_bar_title)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(favor).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("goods_id"));
    }

    /** History mode: the goods seen, "清空" clears them on the stand-in and empties the list. */
    @Test
    public void historyListedAndCleared() throws Exception {
        signIn();
        // addHistory takes no callback, so the poll below waits until the history read back holds
        // both entries.
        GoodsDetailManager.addHistory("102");
        GoodsDetailManager.addHistory("301");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return history().size() == 2;
            }
        });
        final FavorActivity history = start(FavorActivity.class, fromAccountTab(R.id.account_fragment_foot));
        rows(history, 2);
        assertEquals("浏览记录", ((TextView) history.findViewById(R.id.title_bar_title)).getText().toString());
        // In history mode the title bar's function button is the clear action.
        history.findViewById(R.id.title_bar_function).performClick();
        rows(history, 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_favor_no_goods).getVisibility());
        // Reading the history again shows the clear reached the backend, not only the list.
        assertEquals(0, history().size());
    }

    private static List<?> history() throws Exception {
        AtomicReference<Object> list = new AtomicReference<Object>();
        FavorManager.getHistoryList(1, new Answer<List<FavorItem>>(list));
        waitFor(answered(list));
        return (List<?>) list.get();
    }

    private Intent fromAccountTab(int id) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.account_container).performClick();
        // Runs pending main-thread work so the account tab's views exist before its button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static ListView rows(FavorActivity screen, final int count) throws Exception {
        final ListView rows = (ListView) screen.findViewById(R.id.activity_favor_list);
        // The list carries header or footer views, so the count is taken from the wrapped adapter,
        // which holds only goods rows.
        final ListAdapter goods = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getCount() == count;
            }
        });
        // Without a measure and layout pass the ListView has no child views and getChildAt(0)
        // would return null; 1000 by 4000 leaves room for the rows used here.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows;
    }
}
