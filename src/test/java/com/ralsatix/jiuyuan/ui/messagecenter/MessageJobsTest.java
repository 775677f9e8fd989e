/*
 * Checks how messages reach the user. A customer-service chat notification opens the message
 * centre, a push payload becomes a notification that opens a goods screen, and
 * UrlUtils.getMessageIntent maps message types and links to intents. Notifications are found by
 * title through Robolectric's NotificationManager shadow and their PendingIntents are sent. The
 * main looper is then idled so the resulting start is recorded on the application's shadow.
 */
package com.ralsatix.jiuyuan.ui.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.manager.AccountManager;
import com.ralsatix.jiuyuan.model.MessageItem;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.ui.favor.FavorActivity;
import com.ralsatix.jiuyuan.ui.goodsdetail.GoodsDetailActivity;
import com.ralsatix.jiuyuan.ui.login.LoginActivity;
import com.ralsatix.jiuyuan.ui.web.BrowseActivity;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class MessageJobsTest extends AppTestBase {

    /**
     * J45: a customer-service message's notification opens the message centre, which opens the
     * chat; the centre lists the account's messages, and a tap marks one read and opens its link.
     */
    @Test
    public void customerServiceNotificationOpensTheMessageCentre() throws Exception {
        signIn();
        Unicorn.receiveMessage("您好，有什么可以帮您？");
        Notification chat = notification("客服消息");
        chat.contentIntent.send();
        // The counsel header's unread line reads 0 at this point, even though a chat message was
        // just received.
        final MessageCenterActivity centre = start(MessageCenterActivity.class, nextStarted());
        assertEquals("您有0条未读的消息",
                text(centre.findViewById(R.id.message_center_header_counsel), R.id.message_center_header_item_content));

        final ListView rows = (ListView) centre.findViewById(R.id.message_center_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list has header views, so the count of real rows comes from the wrapped
                // adapter; exactly one message is expected.
                return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
        // Robolectric does not lay out the list by itself; measuring it and laying it out creates
        // the child views that getChildAt reads.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        assertEquals("欢迎加入", text(rows.getChildAt(0), R.id.message_center_content_item_title));
        rows.getChildAt(0).findViewById(R.id.message_center_content_item_container).performClick();
        Intent link = shadowOf(centre).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(HttpConstants.MY_JIUCOIN, link.getStringExtra(BrowseActivity.EXTRA_URL));
        // The tap started exactly one screen.
        assertNull(shadowOf(centre).getNextStartedActivity());
        // The read mark reaches the backend asynchronously, so the unread count is polled until it
        // is 0. Each poll waits for its own count answer.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AtomicReference<Object> unread = new AtomicReference<Object>();
                AccountManager.getMessageCount(new Answer<Integer>(unread));
                waitFor(answered(unread));
                return Integer.valueOf(0).equals(unread.get());
            }
        });
    }

    /** J46: a push message becomes a notification; tapping it opens the router's screen. */
    @Test
    public void pushMessageNotificationOpensTheGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A type 3 payload whose linkUrl 201 is expected to open goods 201; pushTime is the
        // current time.
        String payload = "{\"title\":\"新品上架\",\"abstracts\":\"秋季新款到货\",\"type\":3,\"linkUrl\":\"201\","
                + "\"pushTime\":" + System.currentTimeMillis() + "}";
        PushManager.getInstance().deliver(app, "task1", payload.getBytes("UTF-8"));
        // Delivery posts work to the main looper; idling it makes sure the notification exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification push = notification("新品上架");
        assertEquals("秋季新款到货", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        push.contentIntent.send();
        Intent open = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("goods_id"));
        start(GoodsDetailActivity.class, open);
    }

    /** The router: login-gated app links, the message types, and nothing started by itself. */
    @Test
    public void messageRouterRules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent fav = UrlUtils.getMessageIntent(app, item(0, "yjj://fav"));
        assertEquals(LoginActivity.class.getName(), fav.getComponent().getClassName());
        assertTrue((fav.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        signIn();
        fav = UrlUtils.getMessageIntent(app, item(0, "yjj://fav"));
        assertEquals(FavorActivity.class.getName(), fav.getComponent().getClassName());
        assertTrue(fav.getBooleanExtra("is_favor", false));
        // The router only builds intents; nothing was started on the application.
        assertNull(shadowOf((Application) app).getNextStartedActivity());

        // Type 2 appends the link as an article id to ARTICLE_URL, type 1 passes a web URL
        // through, and type 5 with an unknown link gives null.
        Intent article = UrlUtils.getMessageIntent(app, item(2, "12"));
        assertEquals(HttpConstants.ARTICLE_URL + "id=12", article.getStringExtra(BrowseActivity.EXTRA_URL));
        Intent web = UrlUtils.getMessageIntent(app, item(1, "http://x.example/a.html"));
        assertEquals("http://x.example/a.html", web.getStringExtra(BrowseActivity.EXTRA_URL));
        assertNull(UrlUtils.getMessageIntent(app, item(5, "yjj://unknown")));
    }

    private static MessageItem item(int type, String link) {
        MessageItem item = new MessageItem();
        item.setType(type);
        item.setLinkUrl(link);
        return item;
    }

    /**
     * Returns the first posted notification whose title matches. String.valueOf turns a missing
     * title into the text "null" instead of throwing.
     */
    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        // Fails the test, naming the title, when nothing matches.
        throw new AssertionError("no notification " + title);
    }

    private static Intent nextStarted() {
        // The start from PendingIntent.send is queued on the main looper; without idling first,
        // the application shadow would have no started activity yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
