/*
 * Sends the JPush broadcasts that the app's receiver listens for, with actions under
 * cn.jpush.android.intent. and limited to the app's package. It then checks what the receiver
 * does: store the registration id, play a sound asset through MediaPlayer, or open MainActivity
 * with a dialog. push idles the main looper after sending, so the receiver has run before any
 * assertion. Sound checks map each asset's file descriptor to "asset@" plus its start offset, so
 * assertPlays can tell which asset a player was handed.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvebex.rider.utils.Sputil;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PushReceiverTest extends RiderTest {

    /** Job 23: the REGISTRATION broadcast stores the push registration id as SP_regId. */
    @Test
    public void registrationStoresId() {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.REGISTRATION_ID", "1a0018970a8d1c2b");
        push("REGISTRATION", extras);
        assertEquals("1a0018970a8d1c2b", Sputil.getValue("SP_regId"));
    }

    /** Job 23: a received notification plays paiorder.mp3; a message whose extra names a sound plays that clip; each player is released at its end. */
    @Test
    public void notificationAndMessageSoundPlayTheirRings() throws IOException {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player's shadow as it is created, in order, so the last entry is the latest
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives every data source default media info, so any source is accepted and playback
        // advances with the looper clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A player's data source becomes "asset@" plus the descriptor offset, and the offset tells
        // the assets apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);

        push("NOTIFICATION_RECEIVED", notification());
        assertPlays(players, "paiorder.mp3");

        Bundle message = new Bundle();
        message.putString("cn.jpush.android.MESSAGE", "订单已取消");
        // The extra names cancelOrder.mp3, while the asset checked below is the lower-case
        // cancelorder.mp3.
        message.putString("cn.jpush.android.EXTRA", "{\"sound\":\"cancelOrder.mp3\"}");
        push("MESSAGE_RECEIVED", message);
        assertPlays(players, "cancelorder.mp3");
        // Two seconds of looper time let both clips finish. The END state shows that each player
        // was released when it completed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /** Job 23: opening the notification shows MainActivity with the new-order dialog. */
    @Test
    public void openedNotificationShowsNewOrderDialog() {
        push("NOTIFICATION_OPENED", notification());
        Application app = RuntimeEnvironment.getApplication();
        // The receiver starts MainActivity through the application, so its intent is recorded on
        // the application's shadow.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The dialog comes from building MainActivity with the received intent, not from the
        // broadcast alone.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("骑手来单啦", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    private static Bundle notification() {
        Bundle extras = new Bundle();
        extras.putInt("cn.jpush.android.NOTIFICATION_ID", 7);
        extras.putString("cn.jpush.android.ALERT", "有新的配送订单");
        return extras;
    }

    private static void push(String action, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The category and package both name the app, so only the app's own receiver gets the
        // broadcast.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtras(extras));
        shadowOf(getMainLooper()).idle();
    }

    private static void assertPlays(List<ShadowMediaPlayer> players, String asset) throws IOException {
        // The start offset of the asset, read the same way the receiver opens it, gives the string
        // the descriptor transform produced.
        long offset = RuntimeEnvironment.getApplication().getAssets().openFd(asset).getStartOffset();
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("asset@" + offset), last.getDataSource());
        // Checks only the newest player, which must hold this asset and have been started.
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }
}
