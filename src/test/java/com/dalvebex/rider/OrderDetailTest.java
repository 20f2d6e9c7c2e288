/*
 * Opens OrderDetailsActivity with order_id and status extras for seeded orders. It checks the
 * shown details, how the layout follows the status, the grab, start, finish and cancel steps, the
 * dial, route and progress targets, and behaviour with the server down or with another rider's
 * order. Helpers wait for the order number to bind, reset toasts before each press, and idle the
 * looper before reading started intents.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.activity.OrderJDActivity;
import com.dalvebex.rider.activity.RoutePlanningActivity;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends RiderTest {

    /**
     * The await ends only once tv_order_no shows the id, which marks the details as loaded.
     */
    private static OrderDetailsActivity open(String id, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("order_id", id).putExtra("status", status);
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        await(() -> id.equals(text(a, R.id.tv_order_no)));
        return a;
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Returns the resource id behind the order-type image, for comparison with R.mipmap ids.
     */
    private static int image(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Resetting first stops awaitToast from matching an identical toast left by an earlier step.
     */
    private static void press(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        awaitToast(toast);
    }

    /**
     * Idling runs any work posted by the click before the next started intent is taken. It returns
     * null when nothing was started.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Job 8: the details of an untaken buy order, and 抢单 grabs it on the server (with it down: 网络错误). */
    @Test
    public void showsOrderAndGrabs() throws Exception {
        signIn("13800000001");
        OrderDetailsActivity a = open("1001", "1");
        assertEquals("北京市东城区王府井大街255号 一层食品区", text(a, R.id.tv_address_quhuo));
        assertEquals("商场服务台  13911110001", text(a, R.id.tv_namephone_quhuo));
        assertEquals("北京市东城区东四十条甲22号 3号楼2单元501", text(a, R.id.tv_address_shouhuo));
        assertEquals("陈女士  13911110002", text(a, R.id.tv_namephone_shouhuo));
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(a, R.id.tv_order_time)).getTime();
        // The shown time must be about 15 minutes (900000 ms) before now, within 5 minutes (300000
        // ms).
        assertEquals(System.currentTimeMillis() - 900000, shown, 300000);
        assertEquals("帮买两盒点心，要枣泥酥和牛舌饼。", text(a, R.id.tv_beizhu));
        // The three fields are joined, so the text reads 18.00 minus 2.00 giving 16.00.
        assertEquals("¥16.00(¥18.00-¥2.00)", text(a, R.id.tv_yingde) + text(a, R.id.tv_paotuifei) + text(a, R.id.tv_pinttaichouyong));
        assertEquals("¥18.00 ¥2.00", text(a, R.id.tv_money_pt) + " " + text(a, R.id.tv_money_xf));
        assertEquals(R.mipmap.ic_help_buy, image(a));
        assertEquals(View.VISIBLE, vis(a, R.id.lin_jprice));
        assertEquals("¥65.00", text(a, R.id.tv_feiyongyugu));
        // The grab is tried with the server down first, then succeeds, then is refused on a second
        // try.
        whileDown(a, () -> a.findViewById(R.id.tv_qd).performClick());
        press(a, R.id.tv_qd, "抢单成功");
        press(a, R.id.tv_qd, "手慢了，该订单已被抢");
    }

    /** Job 8: waiting text, pickup block, type image and action buttons follow the status extra. */
    @Test
    public void screenFollowsStatus() {
        signIn("13800000001");
        // Each row holds id, status, expected state and image. The state is the wait text, then
        // the button text plus +取消 when cancel shows, then 取货 when the pickup block shows,
        // separated by bars. With status 4 only the pickup block shows, which gives "||取货".
        Object[][] cases = {{"1004", "1", "等待骑手接单|抢单|", R.mipmap.ic_bangwoban},
                {"1008", "2", "等待骑手配送|开始服务+取消|取货", R.mipmap.ic_help_trans},
                {"1009", "3", "骑手配送中|完成|取货", R.mipmap.ic_bangwoqu},
                {"1012", "4", "||取货", R.mipmap.ic_auto}, {"1013", "5", "||取货", R.mipmap.ic_help_trans}};
        for (Object[] c : cases) {
            OrderDetailsActivity a = open((String) c[0], (String) c[1]);
            String state = (vis(a, R.id.re_wait) == View.GONE ? "" : text(a, R.id.tv_wait)) + "|"
                    + (vis(a, R.id.lin_btns) == View.GONE ? "" : text(a, R.id.tv_qd)
                    + (vis(a, R.id.tv_quxiao) == View.VISIBLE ? "+取消" : "")) + "|"
                    + (vis(a, R.id.re_quhuo) == View.VISIBLE ? "取货" : "");
            // The order id is the assertion message, so a failing row is named.
            assertEquals((String) c[0], c[2], state);
            // The cast makes both arguments Objects, so the Object overload of assertEquals
            // compares the Integer resource ids.
            assertEquals(c[3], (Object) image(a));
        }
    }

    /** Job 8: 开始服务, 完成 and 取消订单 move the order on the server, which refuses steps out of turn; with it down: 网络错误. */
    @Test
    public void startFinishAndCancel() {
        signIn("13800000001");
        // Order 1002 is grabbed from a status-1 screen, then reopened with status 2 for the next
        // steps.
        press(open("1002", "1"), R.id.tv_qd, "抢单成功");
        OrderDetailsActivity a = open("1002", "2");
        whileDown(a, a.findViewById(R.id.tv_qd)::performClick);
        whileDown(a, a.findViewById(R.id.tv_quxiao)::performClick);
        press(a, R.id.tv_qd, "您已开始服务");
        // Once service has started, the order can no longer be cancelled.
        press(a, R.id.tv_quxiao, "该订单当前不能取消");
        a = open("1002", "3");
        whileDown(a, a.findViewById(R.id.tv_qd)::performClick);
        press(a, R.id.tv_qd, "订单已完成");
        // A second finish on the same order is refused.
        press(a, R.id.tv_qd, "该订单当前不能完成");
        press(open("1003", "1"), R.id.tv_qd, "抢单成功");
        a = open("1003", "2");
        press(a, R.id.tv_quxiao, "取消成功");
        // Order 1003 is cancelled after its grab, so it can no longer be started.
        press(a, R.id.tv_qd, "该订单当前不能开始服务");
    }

    /** Jobs 8, 9: dial buttons, route button with statu1..8, and the progress row listing the order's logs. */
    @Test
    public void dialRouteAndProgressLog() {
        signIn("13800000001");
        OrderDetailsActivity a = open("1008", "2");
        Intent dial = tap(a, R.id.img_call_quhuo);
        // The pickup dial button starts ACTION_DIAL with a tel: URI for the pickup contact.
        assertEquals(Intent.ACTION_DIAL + " tel:13911110013", dial.getAction() + " " + dial.getDataString());
        assertEquals("tel:13911110014", tap(a, R.id.img_call_shouhuo).getDataString());
        Intent route = tap(a, R.id.tv_watch);
        assertEquals(RoutePlanningActivity.class.getName(), route.getComponent().getClassName());
        Bundle b = route.getBundleExtra("bundle");
        String[] want = {"2", "39.9150", "116.4110", "39.9030", "116.4270", "北京市东城区王府井大街138号", "北京市东城区北京站街13号", "北门服务台", "西街口"};
        assertEquals(want[0], b.getString("status"));
        // want[0] is compared with the "status" key and want[i] with "statu" plus i, using the
        // same index.
        for (int i = 1; i <= 8; i++) {
            assertEquals(want[i], b.getString("statu" + i));
        }
        Intent log = tap(a, R.id.re_wait);
        assertEquals(OrderJDActivity.class.getName(), log.getComponent().getClassName());
        OrderJDActivity jd = Robolectric.buildActivity(OrderJDActivity.class, log).setup().get();
        ViewGroup rows = jd.findViewById(R.id.ll_logs);
        // The progress screen lists exactly two logs, in the order asserted below.
        assertEquals(2, rows.getChildCount());
        assertEquals("订单已支付，等待骑手接单", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_log)).getText().toString());
        assertEquals("骑手张伟已接单", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_log)).getText().toString());
        // The log time must match the yyyy-MM-dd HH:mm pattern.
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.tv_log_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    /** Job 8: with the server down the details say 网络错误, and route, progress and dial do nothing. */
    @Test
    public void downServerLeavesDetailButtonsIdle() {
        signIn("13800000001");
        // The activity is built inside whileDown. tap must then return null for all four buttons,
        // meaning none of them started anything.
        Activity a = whileDown(() -> Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("order_id", "1008").putExtra("status", "2")).setup().get());
        for (int id : new int[] {R.id.tv_watch, R.id.re_wait, R.id.img_call_quhuo, R.id.img_call_shouhuo}) {
            assertNull(tap(a, id));
        }
    }

    /** Job 8: details of an order that is not the rider's show the server's refusal. */
    @Test
    public void othersOrderShowsServerMessage() {
        // Rider 02 opens order 1010, and the refusal toast is awaited.
        signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("order_id", "1010").putExtra("status", "4");
        Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        awaitToast("这不是您的订单");
    }
}
