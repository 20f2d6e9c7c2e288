package com.dalvebex.rider.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.BasicInfoPresenter;
import com.dalvebex.rider.mvp.view.IBasicIngoView;
import com.dalvebex.rider.utils.PhotoUtil;
import com.dalvebex.rider.utils.Sputil;

import java.io.File;

/**
 * Avatar screen. Tapping the avatar offers camera or album through PhotoUtil; the chosen file is
 * uploaded at once and shown once the upload succeeds.
 */
public class BasicInfoActivity extends BaseActivity<BasicInfoPresenter> implements IBasicIngoView {

    /**
     * The request codes PhotoUtil starts the camera and the album with.
     */
    private static final int TAKE_PHOTO = 11;
    private static final int TAKE_PHOTO_BELOW_KIT = 9;
    private static final int CHOOSE_PHOTO = 12;
    /**
     * PhotoUtil's camera writes to this file name in the external storage root.
     */
    private String picName = "idpic.jpg";
    private ImageView imgBack, imgFace;
    private TextView tvTitle;
    private PhotoUtil util;
    private BasicInfoPresenter basicInfoPresenter;
    /**
     * The file of the last upload.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        util = new PhotoUtil(this, this);
        initView();
    }

    @Override
    protected void initPresenter() {
        basicInfoPresenter = new BasicInfoPresenter(this, this);
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("头像");

        imgFace = (ImageView) findViewById(R.id.img_face);
        // Same attachment path as the drawer's avatar.
        Glide.with(this).load(System.getProperty("rider.attachsUrl", "https://www.shop.example/attachs/") + Sputil.getValue("SP_face")).into(imgFace);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util.showPupop(BasicInfoActivity.this, BasicInfoActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
            case TAKE_PHOTO_BELOW_KIT:
                if (resultCode == RESULT_OK) {
                    file = new File(Environment.getExternalStorageDirectory(), picName);
                    basicInfoPresenter.uploadFace(file);
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // false: the picked image is shown only after the upload succeeds.
                    file = util.handleImageOnKitkat(data, imgFace, false);
                    basicInfoPresenter.uploadFace(file);
                }
                break;
        }
    }

    @Override
    public void uploadSuc() {
        showToast("头像上传成功");
        Glide.with(this).load(file).into(imgFace);
    }
}
