/*
 * Tests the news tab, a category's message list and push display, using a PlatformServer and a
 * Store user whose token is saved before each test. NewsPaths.post adds messages to the Store, and
 * activities are built with the intents the app would send. settle and until advance the main
 * looper in 100 ms steps with short real sleeps, so loads started from animations run and server
 * replies get delivered. RecyclerView clicks need a forced measure and layout first.
 */
package com.lanvalor.hndahesudintocctmsdriver.news;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.Screens;
import com.lanvalor.hndahesudintocctmsdriver.ui.MainActivity;
import com.lanvalor.hndahesudintocctmsdriver.push.xRe;
import com.lanvalor.hndahesudintocctmsdriver.ui.news.NewsActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.NewsPaths;
import stubserver.PlatformServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab, a category's messages (paging, mark read) and a push shown by xRe. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private PlatformServer server;
    private Store.User user;
    /**
     * Initialized when the test instance is built, so setUp can seed preferences before any
     * activity exists.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = PlatformServer.start();
        System.setProperty("app.server", server.url());
        user = server.store().userByPhone("13900001111");
        SPUtil.insSP(ctx, "user", "token", server.store().newToken(user));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Lets the main looper's clock run (the refresh layout starts its loads from an animation) while replies arrive. */
    static void settle(long millis) {
        // The condition never holds, so the full number of rounds runs.
        until(() -> false, millis);
    }

    /** settle until the condition holds (at most millis of looper time, a few seconds of real time). */
    static void until(java.util.function.BooleanSupplier done, long millis) {
        // t rises by 100 per round up to millis*4, so until(…, 3000) runs at most 120 rounds: 12 s
        // of looper time and about 6 s of real sleep.
        for (long t = 0; t < millis * 4 && !done.getAsBoolean(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // On interrupt it stops waiting, and the caller's assertion decides the result.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so its view holders exist, then taps the item
     * at position.
     */
    private static void click(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void newsTabCategoryReadCountDrops() {
        NewsPaths.post(server.store(), user, 1, "系统通知", "平台将于今晚维护");
        NewsPaths.post(server.store(), user, 1, "系统通知", "请及时完善车辆信息");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity start and load before the r3 tab is tapped.
        settle(800);
        main.findViewById(R.id.r3).performClick();
        until(() -> Screens.text(main).contains("条最新消息"), 3000);
        // Two posts in category 1 give a count of 2 in the summary.
        assertTrue(Screens.text(main), Screens.text(main).contains("您有2条最新消息"));

        click(main.findViewById(R.id.rv), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The category reaches NewsActivity as the xiaoxi_type extra; -1 is the default if it is
        // missing.
        assertEquals(1, open.getIntExtra("xiaoxi_type", -1));
        Activity list = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        until(() -> Screens.text(list).contains("平台将于今晚维护"), 3000);
        String text = Screens.text(list);
        assertTrue(text, text.contains("系统消息") && text.contains("平台将于今晚维护") && text.contains("请及时完善车辆信息"));

        // del_news sends the mark-all-read request, and the toast confirms it.
        list.findViewById(R.id.del_news).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("已经读取了全部消息", ShadowToast.getTextOfLatestToast());

        // autoRefresh returns true when a refresh starts; the reload fetches the tab's counts with
        // both messages now read.
        assertTrue(((SmartRefreshLayout) main.findViewById(R.id.rv).getParent()).autoRefresh());
        until(() -> !Screens.text(main).contains("条最新消息"), 3000);
        assertFalse(Screens.text(main).contains("条最新消息"));
        assertTrue(Screens.text(main).contains("暂无新消息"));
    }

    @Test
    public void listPagesByTenAndStaysOnLastPage() {
        for (int i = 1; i <= 12; i++) {
            NewsPaths.post(server.store(), user, 2, "运单消息", "运单" + i + "已派车");
        }
        Intent open = new Intent(ctx, NewsActivity.class).putExtra("xiaoxi_type", 2).putExtra("xiaoxi_title", "运单消息");
        Activity list = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        RecyclerView rv = list.findViewById(R.id.brv);
        until(() -> rv.getAdapter() != null, 3000);
        // The first page holds 10 of the 12 messages.
        assertEquals(10, rv.getAdapter().getItemCount());
        SmartRefreshLayout srl = list.findViewById(R.id.srl);
        srl.autoLoadMore();
        // Loading more fetches the remaining 2.
        until(() -> rv.getAdapter().getItemCount() == 12, 3000);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Lets the previous load-more finish before the next one starts.
        settle(1000);
        srl.autoLoadMore();
        // The third page is empty, so the list keeps 12 items and the no-more toast is shown.
        until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyCategoryShowsPlaceholder() {
        Intent open = new Intent(ctx, NewsActivity.class).putExtra("xiaoxi_type", 3).putExtra("xiaoxi_title", "账户消息");
        Activity list = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        // Category 3 has no posts, so the placeholder text is shown.
        until(() -> Screens.text(list).contains("暂时没有消息~"), 3000);
        assertTrue(Screens.text(list).contains("暂时没有消息~"));
        list.findViewById(R.id.del_news).performClick();
        // Checked right after the click without waiting: with nothing unread, the refusal toast is
        // shown at once.
        assertEquals("当前没有可读的消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushToXReShowsTitleAndText() {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(ctx.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m-1")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "运单提醒")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的运单待装货");
        // The receiver is called directly with a notification-received intent carrying a message
        // id, title and alert.
        new xRe().onReceive(ctx, push); // what the push channel does with a message for this app

        List<Notification> shown = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is posted, with the push title and alert as its content.
        assertEquals(1, shown.size());
        assertEquals("运单提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您有新的运单待装货", shadowOf(shown.get(0)).getContentText().toString());
    }

    /** Once all is read and the list reloaded, mark-all-read has nothing left to send. */
    @Test
    public void markAllReadThenNothingUnread() {
        NewsPaths.post(server.store(), user, 1, "系统通知", "平台将于今晚维护");
        Intent open = new Intent(ctx, NewsActivity.class).putExtra("xiaoxi_type", 1).putExtra("xiaoxi_title", "系统消息");
        Activity list = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        until(() -> Screens.text(list).contains("平台将于今晚维护"), 3000);
        list.findViewById(R.id.del_news).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("已经读取了全部消息", ShadowToast.getTextOfLatestToast());
        settle(1500); // the list reloads with the message read
        list.findViewById(R.id.del_news).performClick();
        // No wait here either: after the reload nothing is unread, so the click is refused at
        // once.
        assertEquals("当前没有可读的消息", ShadowToast.getTextOfLatestToast());
    }
}
