/*
 * Tests the account screens against the seeded backend, using the helpers inherited from
 * RiderTest. The static helpers chain together. main signs a rider in and sets up MainActivity.
 * open taps a row and builds whichever activity that tap started, with its intent. loaded waits
 * for the profile to arrive. shoot answers the camera intent with a written JPEG. awaitShown
 * compares drawn pixels against a colour. Each test picks a seeded rider by mobile number, so the
 * expected texts and colours belong to that rider.
 */
package com.dalvebex.rider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dalvebex.rider.activity.ForgetPwdActivity;
import com.dalvebex.rider.activity.IdentificationActivity;
import com.dalvebex.rider.activity.InfoManagerActivity;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.setting.BasicInfoActivity;
import com.dalvebex.rider.setting.SelfInfoActivity;
import com.dalvebex.rider.setting.SettingNameActivity;
import com.dalvebex.rider.setting.SettingPhoneActivity;
import com.dalvebex.rider.utils.Sputil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends RiderTest {

    /** The seeded face of 13800000001 (stubs/backend/attachs/face/rider1.png), the camera's picture and an album's. */
    static final int SEED_FACE = 0xFF1E88E5, SHOT = 0xFFFFC107, PICKED = 0xFF43A047;

    /** One external storage for all tests, as on a phone: FileProvider keeps the roots it found first. */
    @Before
    public void sdcard() throws Exception {
        // createDirectories does nothing if the folder exists, so every test and every run reuse
        // target/sdcard.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "sdcard")));
    }

    static ActivityController<MainActivity> main(String mobile) {
        // signIn's Intent is handed to the activity, and setup() takes it through create, start
        // and resume.
        return Robolectric.buildActivity(MainActivity.class, signIn(mobile)).setup();
    }

    static ActivityController<? extends Activity> open(Activity from, int row) throws Exception {
        click(from, row);
        // The started intent is built for real with its own extras, so the next screen sees
        // exactly what the tapped row sent.
        Intent next = awaitStarted(from);
        // asSubclass fails fast if the started component is not an Activity.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
    }

    static ActivityController<? extends Activity> info(String mobile) throws Exception {
        // The account screen for this rider: main screen, then the info-manager row, then a wait
        // until the profile is in.
        return loaded(open(main(mobile).get(), R.id.re_info_manager));
    }

    /**
     * Generic in T so callers keep the precise controller type and can still pause() and resume()
     * it.
     */
    static <T extends ActivityController<? extends Activity>> T loaded(T info) {
        // tv_verify stays empty until the profile reply has been bound, so non-empty text marks
        // the screen as loaded.
        await(() -> !text(info.get(), R.id.tv_verify).isEmpty());
        return info;
    }

    /** Taps a view once the taps before it have settled (ButterKnife drops taps that come too close). */
    static void click(Activity a, int id) {
        // Idling runs the main-looper tasks queued by earlier taps before this tap is performed.
        shadowOf(getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View popup(int id) {
        // The popup is the latest one the application has shown, i.e. the one opened by the
        // preceding click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Takes a picture through PhotoUtil's popup: the camera writes a JPEG to the file PhotoUtil gave it. */
    static void shoot(Activity a, int face) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, face);
        popup(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The result below carries no data, so the app can only find the picture in this file; it
        // must exist before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "idpic.jpg"))) {
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(SHOT);
            // JPEG at quality 90 shifts colours slightly, which is why awaitShown allows a
            // tolerance.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Waits until the middle of the view shows this colour (give or take JPEG's rounding), letting the cross-fade run. */
    static void awaitShown(View view, int colour) {
        await(() -> {
            // Every poll moves the main looper's clock on by 100 ms, so loads and the cross-fade
            // make progress between checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // A zero width means the view is not laid out yet, and a bitmap of it could not be
            // made.
            if (view.getWidth() == 0) {
                return false;
            }
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            int p = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // The sum of channel differences must stay under 24, with alpha ignored. For example,
            // a centre pixel of 0x1F87E6 against SEED_FACE 0x1E88E5 differs by 1+1+1 = 3 and
            // passes.
            return Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                    + Math.abs(Color.blue(p) - Color.blue(colour)) < 24;
        });
    }

    /** Job 13: the account screen shows the server's profile, the sex popup saves 女 (not while the server is down), each row opens its screen. */
    @Test
    public void accountScreenShowsProfileSavesSexAndOpensRows() throws Exception {
        Activity info = info("13800000001").get();
        assertEquals("张伟", text(info, R.id.tv_name));
        assertEquals("13800000001", text(info, R.id.tv_phone));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("熟悉东城、西城路况，准时送达。", text(info, R.id.tv_intro));
        assertEquals("已认证", text(info, R.id.tv_verify));
        // While the server is down the 女 choice must not stick, which the 男 check after this block
        // proves.
        whileDown(info, () -> {
            click(info, R.id.re_sex);
            popup(R.id.tv_women).performClick();
        });
        assertEquals("男", text(info, R.id.tv_sex));
        click(info, R.id.re_sex);
        popup(R.id.tv_women).performClick();
        await(() -> text(info, R.id.tv_sex).equals("女"));
        // A fresh InfoManagerActivity fetches the profile again, so 女 here means the server saved
        // it and the screen did not just redraw locally.
        assertEquals("女", text(loaded(Robolectric.buildActivity(InfoManagerActivity.class).setup()).get(), R.id.tv_sex));
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.re_face, R.id.re_name, R.id.re_phone, R.id.re_intro, R.id.re_verify, R.id.re_pwd};
        Class<?>[] screens = {BasicInfoActivity.class, SettingNameActivity.class, SettingPhoneActivity.class,
                SelfInfoActivity.class, IdentificationActivity.class, ForgetPwdActivity.class};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i]);
            // getNextStartedActivity removes the intent from the queue, so each turn sees only
            // what its own click started.
            next = shadowOf(info).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.re_verify) {
                // Under the "bundle" extra the VerifyBean travels as "bean"; this rider's is "1",
                // the record shown as 已认证.
                assertEquals("1", ((InfoManagerBean.VerifyBean) next.getBundleExtra("bundle").getSerializable("bean")).getVerify());
            }
        }
        // next is now the last row's intent, the password row; it must not carry "forget" as its
        // from extra.
        assertNotEquals("forget", next.getStringExtra("from"));
    }

    /** Job 14: drawer and account screen show the seeded face; a camera shot is uploaded and then shown on all three; so is an album file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraIsUploadedAndShown() throws Exception {
        // The controller is kept so main can later be paused and resumed to refresh the drawer.
        ActivityController<MainActivity> main = main("13800000001");
        awaitShown(main.get().findViewById(R.id.imageView), SEED_FACE);
        Activity info = loaded(open(main.get(), R.id.re_info_manager)).get();
        awaitShown(info.findViewById(R.id.img_face), SEED_FACE);
        Activity face = open(info, R.id.re_face).get();
        awaitShown(face.findViewById(R.id.img_face), SEED_FACE);
        shoot(face, R.id.img_face);
        awaitToast("头像上传成功");
        awaitShown(face.findViewById(R.id.img_face), SHOT);
        // A new account screen is built, so SHOT must come from the server's stored face, not from
        // this session's views.
        awaitShown(loaded(Robolectric.buildActivity(InfoManagerActivity.class).setup()).get().findViewById(R.id.img_face), SHOT);
        // The pause and resume cycle is what makes the main screen pick up the new face.
        main.pause().resume();
        awaitShown(main.get().findViewById(R.id.imageView), SHOT);

        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            picture.eraseColor(PICKED);
            // PNG is lossless, so PICKED arrives unchanged apart from any scaling.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(face, R.id.img_face);
        popup(R.id.tv_shoose_frompics).performClick();
        // Clears the camera upload's 头像上传成功, so the next wait matches only the album upload's
        // toast.
        ShadowToast.reset();
        // The album result carries the picked file as a file Uri in its data.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        awaitToast("头像上传成功");
        awaitShown(face.findViewById(R.id.img_face), PICKED);
    }

    /** Job 15: an empty name is refused without a request, a down server says 网络错误; a new name is saved and shown on return. */
    @Test
    public void nameIsCheckedSavedAndShown() throws Exception {
        ActivityController<MainActivity> main = main("13800000002");
        ActivityController<? extends Activity> info = loaded(open(main.get(), R.id.re_info_manager));
        Activity name = open(info.get(), R.id.re_name).get();
        click(name, R.id.tv_save);
        // An empty name yields this toast, and no request is made for it.
        assertEquals("请输入姓名", toast());
        ((EditText) name.findViewById(R.id.edit_name)).setText("李娜娜");
        whileDown(name, () -> click(name, R.id.tv_save));
        // A failed save keeps the screen open so the rider can retry.
        assertFalse(name.isFinishing());
        click(name, R.id.tv_save);
        await(name::isFinishing);
        // A successful save also writes the name to SP_name, which the main screen reads after
        // resume without waiting.
        assertEquals("李娜娜", Sputil.getValue("SP_name"));
        info.pause().resume();
        await(() -> text(info.get(), R.id.tv_name).equals("李娜娜"));
        main.pause().resume();
        assertEquals("李娜娜", text(main.get(), R.id.tv_name));
    }

    /** Job 17: the intro is checked, saved on the server (not while it is down) and prefilled from SP_intro on the next visit. */
    @Test
    public void introIsSavedAndPrefilled() throws Exception {
        ActivityController<? extends Activity> info = info("13800000003");
        Activity intro = open(info.get(), R.id.re_intro).get();
        click(intro, R.id.tv_save);
        assertEquals("请输入您的个人简介", toast());
        ((EditText) intro.findViewById(R.id.edit_intro)).setText("夜班骑手");
        whileDown(intro, () -> click(intro, R.id.tv_save));
        assertFalse(intro.isFinishing());
        click(intro, R.id.tv_save);
        await(intro::isFinishing);
        assertEquals("夜班骑手", Sputil.getValue("SP_intro"));
        // Opening the intro screen again prefills edit_intro from the stored SP_intro.
        assertEquals("夜班骑手", text(open(info.get(), R.id.re_intro).get(), R.id.edit_intro));
        info.pause().resume();
        await(() -> text(info.get(), R.id.tv_intro).equals("夜班骑手"));
    }

    /** Job 18: a refused record is resubmitted after the photo, name and number checks; it is then pending. */
    @Test
    public void identificationIsCheckedAndSubmitted() throws Exception {
        ActivityController<? extends Activity> info = info("13800000003");
        Activity id = open(info.get(), R.id.re_verify).get();
        EditText name = id.findViewById(R.id.edit_name);
        EditText number = id.findViewById(R.id.edit_idno);
        // This rider's refused record comes back with its name prefilled.
        assertEquals("王强", name.getText().toString());
        click(id, R.id.tv_confirm);
        assertEquals("请选择您的照片", toast());
        shoot(id, R.id.img_idpic);
        name.setText("");
        click(id, R.id.tv_confirm);
        assertEquals("请输入姓名", toast());
        name.setText("王强");
        // A lone space counts as no number, so the check trims before testing for empty.
        number.setText(" ");
        click(id, R.id.tv_confirm);
        assertEquals("请输入身份证号", toast());
        number.setText("110105198803033456");
        click(id, R.id.tv_confirm);
        awaitToast("提交成功");
        assertTrue(id.isFinishing());
        // The pending state is stored as "0", which the account screen shows as 审核中 after resume.
        assertEquals("0", Sputil.getValue("SP_verify"));
        info.pause().resume();
        await(() -> text(info.get(), R.id.tv_verify).equals("审核中"));
    }

    /** Job 18: an approved or pending record locks the form and shows its stored photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void approvedAndPendingRecordsLockTheForm() throws Exception {
        // Each entry holds a rider's mobile, the state text expected for that rider, and the
        // colour of that rider's stored ID photo.
        String[][] riders = {{"13800000001", "恭喜您，已认证成功", "#8E24AA"}, {"13800000002", "您的认证正在审核中", "#00897B"}};
        for (String[] rider : riders) {
            Activity id = open(info(rider[0]).get(), R.id.re_verify).get();
            assertEquals(View.GONE, id.findViewById(R.id.tv_confirm).getVisibility());
            assertEquals(rider[1], text(id, R.id.tv_very_state));
            // Locked fields are made unfocusable, so their text cannot be edited.
            assertFalse(id.findViewById(R.id.edit_name).isFocusable());
            assertFalse(id.findViewById(R.id.edit_idno).isFocusable());
            awaitShown(id.findViewById(R.id.img_wxb), Color.parseColor(rider[2]));
        }
    }
}
