/*
 * Checks the shows of one product. The same two entries appear on the product detail's shows tab
 * and on OurShowActivity, and tapping a show's photo opens MyPhotoPagerActivity at that photo.
 * Both lists load asynchronously, so their row counts are polled through shown.
 */
package com.ralsatix.jiuyuan.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.photo.MyPhotoPagerActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class OurShowJobsTest extends AppTestBase {

    private static Callable<Boolean> shown(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts data rows only. The adapter of a ListView with headers or footers
                // includes those views in getCount, so they are subtracted before the comparison.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        };
    }

    @Test
    public void j13ShowsOfAProductListWithPhotosThatOpenThePager() throws Exception {
        final GoodsDetailActivity detail = start(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.GOODS_ID, "101"));
        // The name is filled only once the detail has loaded, so the tabs are used only after
        // that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.goods_detail_name)).length() > 0;
            }
        });
        // The detail's third tab lists the same shows.
        detail.findViewById(R.id.goodsdetail_top_navigation_shows).performClick();
        waitFor(shown((ListView) detail.findViewById(R.id.our_show_listview), 2));

        // The more control starts OurShowActivity for the full list of shows.
        detail.findViewById(R.id.goods_detail_more_ev).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OurShowActivity.class.getName(), intent.getComponent().getClassName());

        OurShowActivity shows = start(OurShowActivity.class, intent);
        ListView list = (ListView) shows.findViewById(R.id.our_show_listview);
        waitFor(shown(list, 2));
        // The second show (阿青, 黑色 S) carries two photos.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("阿青", ((TextView) row.findViewById(R.id.our_show_item_nickname)).getText().toString());
        // Colour and size share one line, separated by two spaces.
        assertEquals("颜色：黑色  尺寸：S", ((TextView) row.findViewById(R.id.our_show_item_size)).getText().toString());
        GridView photos = (GridView) row.findViewById(R.id.our_show_item_photo_container);
        assertEquals(2, photos.getAdapter().getCount());

        // Tapping the second photo sends its index, 1, as current_item along with the full photo
        // URL list, whose second entry is checked below.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.item_photo_img).performClick();
        Intent pager = shadowOf(shows).getNextStartedActivity();
        assertEquals(MyPhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("current_item", -1));
        assertEquals(backend.baseUrl() + "img/p101-3.png", pager.getStringArrayListExtra("photos").get(1));
    }
}
