/*
 * Checks start-up for a signed-in user who already has a cart entry. After one add of product 101
 * with quantity 2 is answered, MainActivity opens on the home fragment and its cart badge becomes
 * visible showing 1.
 */
package com.ralsatix.jiuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.manager.CartManager;
import com.ralsatix.jiuyuan.ui.home.HomeFragment;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class StartTest extends AppTestBase {

    @Test
    public void mainActivityStartsOnHomeWithTheCartBadge() throws Exception {
        signIn();
        AtomicReference<Object> added = new AtomicReference<Object>();
        CartManager.addToCart("101", "10101", 2, new Answer<String>(added));
        waitFor(answered(added));
        final MainActivity activity = start(MainActivity.class, null);
        assertTrue(HomeFragment.getInstance().isAdded());
        final TextView badge = (TextView) activity.findViewById(R.id.cart_num);
        // Polling first gives the asynchronously loaded count time to arrive, and the text is read
        // only once the container shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.cart_num_contianer).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", badge.getText().toString());
    }
}
