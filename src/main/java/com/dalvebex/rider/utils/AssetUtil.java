/*
 * Plays one of five bundled notification clips from the app's assets, using a new MediaPlayer for
 * each call. The caller's file name is matched against known names and mapped to its lowercase
 * asset name before the asset descriptor is opened and handed to the player.
 */
package com.dalvebex.rider.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AssetUtil {
    /**
     * 播放asset 目录下音频文件
     */
    public static void playRing(Context context, String fileName) {
        // The player is released when the clip ends or fails to open.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetManager am = context.getAssets();
            String assetName = "";
            // Matching is exact and case-sensitive. For example, "newOrder.mp3" maps to
            // "neworder.mp3", while "neworder.mp3" itself matches no branch.
            if (fileName.equals("cancelOrder.mp3")){
                assetName = "cancelorder.mp3";
            } else if (fileName.equals("cuiOrder.mp3")){
                assetName = "cuiorder.mp3";

            }else if (fileName.equals("newMsg.mp3")){
                assetName = "newmsg.mp3";

            }else if (fileName.equals("newOrder.mp3")){
                assetName = "neworder.mp3";

            }else if (fileName.equals("paiOrder.mp3")){
                assetName = "paiorder.mp3";

            }
            // The offset and length are passed because an asset descriptor can point into the
            // packaged APK rather than at a whole file.
            AssetFileDescriptor afd = am.openFd(assetName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare() runs synchronously and must come before start(); an IOException it throws
            // lands in the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }
}
