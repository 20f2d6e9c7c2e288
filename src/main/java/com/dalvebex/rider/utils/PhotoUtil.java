/*
 * Lets an Activity obtain a picture from the camera or the gallery and then shrink it. showPupop
 * opens a bottom popup whose camera and album options go through checkPermission. When the
 * permission is already granted, the popup is closed and getPhotoFormShot or getPhotoFormAlbum
 * starts the matching activity for result. The results reach the Activity's onActivityResult under
 * TAKE_PHOTO, TAKE_PHOTO_BELOW_KIT or CHOOSE_PHOTO. There handleImageOnKitkat can turn a picked
 * Uri into a File, and getSmallBitmap can downsample and recompress it. mPopWindow is assigned
 * only in showPupop, so that must run before anything that dismisses the popup.
 */
package com.dalvebex.rider.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvebex.rider.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

    /**
     * A single request code is used for both the camera and the storage permission dialogs.
     */
    private static final int CAMERA_CODE = 1;

    /**
     * These request codes go to startActivityForResult. TAKE_PHOTO_BELOW_KIT marks the file-Uri
     * capture used below SDK 20, whose output lands in a different file than imageFile.
     */
    private static final int TAKE_PHOTO = 11;
    private static final int TAKE_PHOTO_BELOW_KIT = 9;
    private static final int CHOOSE_PHOTO = 12;
    private Context context;
    private Activity activity;
    private String picName = "idpic.jpg";
    /**
     * A fixed file in the root of external storage that every capture reuses, so each new shot
     * replaces the previous one.
     */
    File imageFile = new File(Environment.getExternalStorageDirectory(), picName);
    /**
     * Holds the last output Uri handed to the camera or gallery; it is set by getPhotoFormShot and
     * getPhotoFormAlbum.
     */
    private Uri imageUri;

    private PopupWindow mPopWindow;
    private TextView tvCamera;
    private TextView tvShooseFrompics;
    private TextView tvCancel;

    public PhotoUtil(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
     * The cursor is closed whenever it is non-null.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * A null path only logs an error and leaves the ImageView unchanged.
     */
    private void displayImage(String imagePath, ImageView iv) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            iv.setImageBitmap(bitmap);
        } else {
            L.e("failed to get image");
        }
    }


    /**
     * Decodes in two passes: bounds only first, then pixels with a sample size. It then overwrites
     * the source file with JPEG quality 8. A file that does not decode is left as it is; it and
     * any exception yield null.
     */
    public Bitmap getSmallBitmap(File filePath, int width, int height) {
        Bitmap bitmap;
        try {
            String imagePath = filePath.getAbsolutePath();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Example: a source 4000 high and 2000 wide, with a request of 1000 wide by 1000 high,
            // gives ratios 4 and 2, so the sample size is 2. The decoder then produces roughly
            // 1000 by 2000.
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return null;
            }
            // This overwrites the same file it just decoded, so after the call the file holds only
            // the small, low-quality JPEG.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
                //通过压缩将bitmap写入输出流，质量参数为8
                bitmap.compress(Bitmap.CompressFormat.JPEG, 8, bos);
            }
            return bitmap;
        } catch (Exception e) {
            Log.d("wzc", "类:" + this.getClass().getName() + " 方法：" + Thread.currentThread().getStackTrace()[0].getMethodName() + " 异常 " + e);
        }

        return null;

    }

    /**
     * Takes the smaller of the two rounded ratios of source size to requested size. The result is
     * 1 when neither side exceeds the request. It reads outWidth and outHeight, so the options
     * must come from a bounds-only decode.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        try {
            // 源图片的高度和宽度
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
            // Example: a 1080x1920 source with a 540x960 request gives ratios 2 and 2, so the
            // sample size is 2.
            if (height > reqHeight || width > reqWidth) {
                // 计算出实际宽高和目标宽高的比率
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
                // 一定都会大于等于目标的宽和高。
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            return inSampleSize;
        } catch (Exception e) {
            Log.d("wzc", "类:" + this.getClass().getName() + " 方法：" + Thread.currentThread().getStackTrace()[0].getMethodName() + " 异常 " + e);
        }
        return 1;
    }

    /**
     * When the permission is missing, this only shows the request dialog and returns. The user
     * must tap the option again, or the Activity must act on the result, to continue. When the
     * permission is granted, CAMERA starts a capture and any other permission string opens the
     * album.
     */
    private void checkPermission(String permistion) {
        // 进行运行时权限处理
        //先去判断当前权限是否已允许
        if (ContextCompat.checkSelfPermission(activity, permistion) != PackageManager.PERMISSION_GRANTED) {
            //权限未同意，申请权限
            ActivityCompat.requestPermissions(activity, new String[]{permistion}, CAMERA_CODE);
        } else {
            //已同意
            if (permistion.equals(Manifest.permission.CAMERA)) {
                dismissPopup();
                getPhotoFormShot();
            } else {
                dismissPopup();
                getPhotoFormAlbum();
            }
        }
    }


    /**
     * 拍照获取照片
     */
    public void getPhotoFormShot() {

        // The target file is deleted and recreated so the camera writes into an empty file. An
        // IOException here is only printed, and the capture is launched anyway.
        try {
            // 文件是否存在
            if (imageFile.exists()) {
                // 删除
                imageFile.delete();
            }
            // 生成新文件
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From SDK 20 the file is shared through FileProvider. The authority string must match a
        // provider declared in the manifest, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= 20) {
            imageUri = FileProvider.getUriForFile(context,
                    "com.dalvebex.rider", imageFile);
            Intent intent = new Intent();

            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, TAKE_PHOTO);
        } else {
            // On older releases a plain file Uri is passed, and the separate request code tells
            // the result handler which location holds the photo.
            imageUri = Uri.parse("file:///sdcard/user_face.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, TAKE_PHOTO_BELOW_KIT);
        }


    }

    /**
     * 从相册获取照片
     */
    public void getPhotoFormAlbum() {
        // Passes a FileProvider Uri for the same idpic.jpg location, with crop and scale extras.
        // Whether the picker honours these extras is up to the receiving app, and the chosen image
        // comes back as the result Intent's data.
        File file = new File(Environment.getExternalStorageDirectory(), picName);
        imageUri = FileProvider.getUriForFile(context,"com.dalvebex.rider",file);
        Intent autoCutImg = new Intent("android.intent.action.GET_CONTENT");
        autoCutImg.putExtra("scale", true);
        autoCutImg.putExtra("crop", true);
        autoCutImg.setType("image/*");
        autoCutImg.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(autoCutImg, CHOOSE_PHOTO);
    }

    /**
     * 在4.4及以上使用，解析选择图片的路径
     */
    @TargetApi(19)
    public File handleImageOnKitkat(Intent data, ImageView iv, boolean isHeader) {
        // Resolves the picked Uri to a file path. A media-provider document becomes an _ID
        // selection on the external images table, and a downloads document becomes a
        // public-downloads content Uri with its numeric id appended. Other content Uris are
        // queried directly, and file Uris give their path as is.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //如果是document类型uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Example: the document id "image:42" splits to "42", giving the selection
                // "_id=42".
                String id = docId.split(":")[1];  //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Long.valueOf throws NumberFormatException when the downloads document id is not
                // purely numeric.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri，直接获取图片路径
            imagePath = uri.getPath();
        }
        // The preview is set only for header pictures; the File is returned in either case.
        if (isHeader) {
            displayImage(imagePath, iv);
        }
        return new File(imagePath);

    }
    /**
     * Inflates choose_pic_layout into a full-screen, focusable PopupWindow anchored at the bottom.
     * The camera and album options route to checkPermission, and cancel closes the popup.
     */
    public void showPupop(Activity activity, Context context){
        LayoutInflater minflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View closeView = minflater.inflate(R.layout.choose_pic_layout, null);
        tvCamera = (TextView) closeView.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    checkPermission(Manifest.permission.CAMERA);
            }
        });
        tvShooseFrompics = (TextView) closeView.findViewById(R.id.tv_shoose_frompics);
        tvShooseFrompics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        tvCancel = (TextView) closeView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        mPopWindow = new PopupWindow(closeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setContentView(closeView);
        mPopWindow.setFocusable(true);
        mPopWindow.setAnimationStyle(R.style.pop_add_ainm);
        // A semi-transparent black background dims the screen behind the options.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x70000000));
        mPopWindow.showAtLocation(closeView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Calling this before showPupop has run throws, because mPopWindow is still null then.
     */
    private void dismissPopup() {
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
