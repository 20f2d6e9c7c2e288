/*
 * Checks the order-history tabs and the statistics screen against the seeded orders of one rider.
 * rows() and openRow() read the list's laid-out children, so only bound rows count. The statistics
 * test recomputes the expected counts and sums from three finish times relative to SEEDED. It then
 * compares them with every label and value on both tabs.
 */
package com.dalvebex.rider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvebex.rider.activity.FormActivity;
import com.dalvebex.rider.activity.HistroyActivity;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets the list lay out every seeded row, since rows() can only read attached
 * children.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class HistoryFormTest extends RiderTest {

    /**
     * Epoch seconds when the class loads; the finish times below are offsets from it: 600 s,
     * 172800 s (2 days) and 3456000 s (40 days) back.
     */
    private static final long SEEDED = System.currentTimeMillis() / 1000;

    private static String rows(HistroyActivity a) {
        RecyclerView list = a.findViewById(R.id.recylerview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView addr = list.getChildAt(i).findViewById(R.id.tv_address_shouhuo);
            // A child without the address view adds nothing, so only order rows appear in the
            // joined string.
            s.append(addr == null ? "" : addr.getText() + ";");
        }
        return s.toString();
    }

    private static void openRow(HistroyActivity a, String id, String status) {
        RecyclerView list = a.findViewById(R.id.recylerview);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are joined into one string so a failure shows id and status together.
        assertEquals(id + " " + status, detail.getStringExtra("order_id") + " " + detail.getStringExtra("status"));
    }

    /** Job 11: 已完成 lists the rider's finished orders, 异常单 the cancelled one; a row opens its details. */
    @Test
    public void historyTabsListFinishedAndCancelledOrders() {
        signIn("13800000001");
        HistroyActivity a = Robolectric.buildActivity(HistroyActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("已完成 异常单", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        String finished = "北京市西城区宣武门外大街10号 南翼1502;北京市朝阳区朝阳门外大街18号 10层;北京市东城区和平里北街18号 2单元301;";
        await(() -> finished.equals(rows(a)));
        openRow(a, "1010", "4");
        tabs.getTabAt(1).select();
        await(() -> "北京市朝阳区东三环北路19号 20层;".equals(rows(a)));
        openRow(a, "1013", "5");
    }

    /** Job 12: the two tabs show the server's order counts and income per period; without login the refusal; a down server 网络错误. */
    @Test
    public void statisticsShowCountsAndIncome() {
        Robolectric.buildActivity(FormActivity.class).setup();
        awaitToast("请先登录");
        signIn("13800000001");
        FormActivity a = Robolectric.buildActivity(FormActivity.class).setup().get();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = LocalDate.now(zone);
        // Start of each period: today's midnight, this week's Monday, the first of the month, and
        // Long.MIN_VALUE, so the cumulative period counts everything.
        long[] from = {day.atStartOfDay(zone).toEpochSecond(),
                day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(zone).toEpochSecond(),
                day.withDayOfMonth(1).atStartOfDay(zone).toEpochSecond(), Long.MIN_VALUE};
        long[] finished = {SEEDED - 600, SEEDED - 172800, SEEDED - 3456000};
        String[] earned = {"18.00", "35.00", "28.50"};
        String[] counts = new String[4];
        String[] sums = new String[4];
        for (int p = 0; p < 4; p++) {
            int n = 0;
            // Starting from "0.00" keeps two decimals, so a period with no orders still prints
            // "0.00".
            BigDecimal sum = new BigDecimal("0.00");
            for (int i = 0; i < 3; i++) {
                // Whether the 2-day-old order falls in this week depends on today's date; the
                // cumulative period always takes all three, 18.00+35.00+28.50 = 81.50.
                if (finished[i] >= from[p]) {
                    n++;
                    sum = sum.add(new BigDecimal(earned[i]));
                }
            }
            counts[p] = String.valueOf(n);
            sums[p] = sum.toPlainString();
        }
        int[] labels = {R.id.tv_jrdd, R.id.tv_bzdd, R.id.tv_bydd, R.id.tv_ljdd};
        int[] values = {R.id.tv_jrdd1, R.id.tv_bzdd1, R.id.tv_bydd1, R.id.tv_ljdd1};
        assertEquals("3 81.50", counts[3] + " " + sums[3]);
        String[][] tabs = {{"今日订单量", "本周订单量", "本月订单量", "累计订单量"}, {"今日收入", "本周收入", "本月收入", "累计收入"}};
        for (int t = 0; t < 2; t++) {
            if (t == 1) {
                a.findViewById(R.id.tv_srtj).performClick();
            }
            String[] want = t == 0 ? counts : sums;
            String[] label = tabs[t];
            // Switching tabs rewrites the labels, so the test waits for the last one before it
            // reads any values.
            await(() -> label[3].equals(text(a, labels[3])));
            for (int p = 0; p < 4; p++) {
                assertEquals(label[p] + " " + want[p], text(a, labels[p]) + " " + text(a, values[p]));
            }
        }
        whileDown(a, () -> a.findViewById(R.id.tv_ddtj).performClick());
        whileDown(a, () -> a.findViewById(R.id.tv_srtj).performClick());
    }
}
