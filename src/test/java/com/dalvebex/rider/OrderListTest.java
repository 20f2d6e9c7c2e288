/*
 * Drives MainActivity's three order tabs against the backend that RiderTest starts, and compares
 * the rows on screen with what the same API returns when the test queries it directly. main builds
 * the activity and selects a tab. list waits for that tab's swipe refresh to finish and returns
 * its RecyclerView. server fetches the expected page with the stored SP_token, and labels and rows
 * reduce both sides to "contact mobile" strings so they compare as lists. click finds a row by
 * that label, so it still reaches the right order after a reload shifts positions. Grabbing,
 * starting service and finishing change the backend's lists, and RiderTest.idle brings a downed
 * backend back up after each test.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.dalvebex.rider.activity.RoutePlanningActivity;
import com.dalvebex.rider.bean.Items;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The backend starts once per class, so an order moved by one test method stays moved for the
 * methods after it.
 */
public class OrderListTest extends RiderTest {

    /**
     * Builds a fresh activity through its whole lifecycle for each call. The tests pair tab 0, 1
     * and 2 with server status 1, 2 and 3.
     */
    private static MainActivity main(Intent intent, int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        // Runs the work that setup and the tab selection posted, so the fragment in framelayout
        // has its view before it is looked up.
        shadowOf(getMainLooper()).idle();
        View root = main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swiperefreshlayout);
        // The list reply comes from the network on another thread. The refresh indicator stops
        // only once the load has ended, so polling it with await waits for the first page.
        await(() -> !swipe.isRefreshing());
        return root.findViewById(R.id.recylerview);
    }

    /**
     * Status picks the list and page counts from 1. toBlocking().first() waits for the single
     * reply, so the expected items are ready before any comparison.
     */
    private static List<Items> server(int status, int page) throws Exception {
        JSONObject data = new JSONObject().put("status", status).put("page", page);
        return RetrofitUtil.getRetrofit().create(ApiService.class).orderList("staff/paotui/v3/order/index",
                Sputil.getValue("SP_token"), data).toBlocking().first().data.getItems();
    }

    /**
     * Uses the same "contact mobile" form that tv_namephone_shouhuo shows, so assertEquals can
     * compare a server page with the screen directly.
     */
    private static List<String> labels(List<Items> items) {
        List<String> out = new ArrayList<>();
        for (Items it : items) {
            out.add(it.getContact() + " " + it.getMobile());
        }
        return out;
    }

    private static List<String> rows(RecyclerView rv) {
        // Lays the list out 40000 px tall so every adapter position gets a bound holder. With a
        // screen-height layout, positions off screen would have no holder and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 40000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_namephone_shouhuo);
            // A row without this view, such as the empty-data row, adds nothing, so a list with no
            // orders gives an empty result.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Scrolling a phone-sized list, a row with a pickup shows its own two distances, one without only its delivery distance. */
    private static void checkDistances(RecyclerView rv, List<Items> items) {
        // Uses RiderTest.row, which scrolls each position into a 720 x 1280 screen, so recycled
        // holders are checked as well as the first ones laid out.
        for (int i = 0; i < items.size(); i++) {
            View row = row(rv, i);
            Items it = items.get(i);
            // A non-empty pickup address shows tv_juliqd, tv_julizd and tv_distance and leaves
            // tv_distance2 empty. An empty one hides all three and puts the delivery distance in
            // tv_distance2.
            boolean pickup = !it.getO_addr().isEmpty();
            assertEquals(pickup, row.findViewById(R.id.tv_juliqd).getVisibility() == View.VISIBLE);
            assertEquals(pickup, row.findViewById(R.id.tv_julizd).getVisibility() == View.VISIBLE);
            assertEquals(pickup, row.findViewById(R.id.tv_distance).getVisibility() == View.VISIBLE);
            String[] want = pickup ? new String[] {it.getJuli_qidian(), it.getJuli_zhongdian(), ""}
                    : new String[] {null, null, it.getJuli_zhongdian()};
            int[] ids = {R.id.tv_juliqd, R.id.tv_julizd, R.id.tv_distance2};
            // Without a pickup, k starts at 2, so the null entries for the hidden views are never
            // compared.
            for (int k = pickup ? 0 : 2; k < 3; k++) {
                assertEquals(it.getOrder_id(), want[k], ((TextView) row.findViewById(ids[k])).getText().toString());
            }
        }
    }

    /**
     * An id of 0 clicks the whole row, which opens the details; any other id clicks that child
     * view.
     */
    private static void click(RecyclerView rv, Items it, int id) {
        // Looks the position up again on every call, since a grab or a reload reorders the list.
        // Calling rows also lays out every position, so the holder used next exists.
        int pos = rows(rv).indexOf(it.getContact() + " " + it.getMobile());
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /**
     * Returns null when no item has that id; callers pass ids they expect on that server list.
     */
    private static Items find(List<Items> items, String orderId) {
        for (Items it : items) {
            if (it.getOrder_id().equals(orderId)) {
                return it;
            }
        }
        return null;
    }

    /**
     * Each click is followed by getNextStartedActivity, which takes the recorded intent off the
     * queue, so the next assertion sees the intent from the following click.
     */
    private static void checkRowButtons(MainActivity main, RecyclerView rv, Items it, String status) {
        click(rv, it, R.id.img_call_quhuo);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + it.getO_mobile(), dial.getDataString());
        click(rv, it, R.id.img_call_shouhuo);
        assertEquals("tel:" + it.getMobile(), shadowOf(main).getNextStartedActivity().getDataString());
        click(rv, it, R.id.tv_luxian);
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutePlanningActivity.class.getName(), route.getComponent().getClassName());
        // The route bundle carries the list status and eight strings, statu1 to statu8: pickup lat
        // and lng, delivery lat and lng, pickup and delivery address, then pickup and delivery
        // house.
        Bundle b = route.getBundleExtra("bundle");
        assertEquals(status, b.getString("status"));
        String[] want = {it.getO_lat(), it.getO_lng(), it.getLat(), it.getLng(), it.getO_addr(), it.getAddr(),
            it.getO_house(), it.getHouse()};
        for (int i = 0; i < 8; i++) {
            assertEquals(want[i], b.getString("statu" + (i + 1)));
        }
        click(rv, it, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(it.getOrder_id(), details.getStringExtra("order_id"));
        assertEquals(status, details.getStringExtra("status"));
    }

    /** Job 7: the waiting list shows page 1, loads page 2 at its end; a grab reloads page 1; grab and cancel with the server down say 网络错误. */
    @Test
    public void waitingListPagesAndGrabMovesOrderToSecondList() throws Exception {
        Intent intent = signIn("13800000001");
        // This first activity loads page 1 now and is never refreshed, so later it still shows the
        // order that the second activity grabs.
        RecyclerView stale = list(main(intent, 0));
        MainActivity main = main(intent, 0);
        RecyclerView rv = list(main);
        List<Items> page1 = server(1, 1);
        // A page holds 10 orders. The waiting list holds 12 in all, so page 2 brings the last 2.
        assertEquals(10, page1.size());
        assertEquals(labels(page1), rows(rv));
        List<Items> all = new ArrayList<>(page1);
        all.addAll(server(1, 2));
        assertEquals(12, all.size());
        // Idling alone does not load page 2. It appears only after 1000 ms of looper time pass,
        // which shows that the load at the list's end is posted with a delay.
        shadowOf(getMainLooper()).idle();
        assertEquals(labels(page1), rows(rv));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> rows(rv).size() > 10);
        assertEquals(labels(all), rows(rv));
        checkDistances(rv, all);

        Items grabbed = all.get(0);
        // The first grab, made while the server is down, only gives 网络错误 and leaves the row in
        // place; the next click makes the real grab.
        whileDown(main, () -> click(rv, grabbed, R.id.tv_qiangdan));
        click(rv, grabbed, R.id.tv_qiangdan);
        awaitToast("抢单成功");
        await(() -> !rows(rv).contains(labels(all).get(0)));
        // After a grab the list matches a fresh page 1, so the page 2 rows shown before are
        // dropped rather than kept.
        assertEquals(labels(server(1, 1)), rows(rv));

        // The stale list still offers the grabbed order. The server refuses it with its own
        // message, and the stale rows stay as they were.
        click(stale, grabbed, R.id.tv_qiangdan);
        awaitToast("手慢了，该订单已被抢");
        assertEquals(labels(page1), rows(stale));

        MainActivity secondMain = main(intent, 1);
        RecyclerView second = list(secondMain);
        assertTrue(rows(second).contains(labels(all).get(0)));
        // In the second tab, tv_quxiao cancels the grab. A successful cancel removes the row from
        // this list.
        whileDown(secondMain, () -> click(second, grabbed, R.id.tv_quxiao));
        click(second, grabbed, R.id.tv_quxiao);
        awaitToast("取消成功");
        await(() -> !rows(second).contains(labels(all).get(0)));
    }

    /** Job 7: the waiting list's row buttons dial, open the route and the details. */
    @Test
    public void waitingRowDialsAndOpensRouteAndDetails() throws Exception {
        MainActivity main = main(signIn("13800000001"), 0);
        RecyclerView rv = list(main);
        // Checks the first page-1 waiting order that has a pickup address, and expects status "1"
        // in the route and details intents.
        checkRowButtons(main, rv, server(1, 1).stream().filter(it -> !it.getO_addr().isEmpty()).findFirst().get(), "1");
    }

    /** Job 7: start service in list 2 moves the order to list 3 (with the server down: 网络错误); its row buttons work. */
    @Test
    public void startServiceMovesOrderToThirdList() throws Exception {
        Intent intent = signIn("13800000001");
        MainActivity main = main(intent, 1);
        RecyclerView rv = list(main);
        // Order 1008 must be on the status-2 list; in this tab tv_qiangdan starts the service.
        Items it = find(server(2, 1), "1008");
        checkRowButtons(main, rv, it, "2");
        whileDown(main, () -> click(rv, it, R.id.tv_qiangdan));
        click(rv, it, R.id.tv_qiangdan);
        awaitToast("您已开始服务");
        await(() -> !rows(rv).contains(it.getContact() + " " + it.getMobile()));
        // A new activity opened on tab 2 loads the third list, where the started order now
        // appears.
        assertTrue(rows(list(main(intent, 2))).contains(it.getContact() + " " + it.getMobile()));
    }

    /** Job 7: finish in list 3 removes the order (with the server down: 网络错误); an empty answer empties the list and shows the empty view. */
    @Test
    public void finishEmptiesThirdList() throws Exception {
        MainActivity main = main(signIn("13800000001"), 2);
        RecyclerView rv = list(main);
        List<Items> items = server(3, 1);
        checkRowButtons(main, rv, find(items, "1009"), "3");
        // Only the first item is tried with the server down; the order stays listed, so the loop
        // below still finishes it.
        whileDown(main, () -> click(rv, items.get(0), R.id.tv_qiangdan));
        for (Items it : items) {
            click(rv, it, R.id.tv_qiangdan);
            // Waits for each row to go before the next click, so click finds positions in the list
            // as it now stands.
            await(() -> !rows(rv).contains(it.getContact() + " " + it.getMobile()));
        }
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(rv).isEmpty());
        ArrayList<View> empty = new ArrayList<>();
        // The empty view is searched for inside the RecyclerView, so the text must come from a
        // view the list itself shows.
        rv.findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
    }
}
