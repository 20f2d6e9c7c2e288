/*
 * Runs the identity-verification screen, where a rider enters a name and an ID number and attaches
 * a photo before submitting. When it starts with a "bundle" extra holding a VerifyBean, the form
 * is prefilled, and for verify states "1" or "0" it is locked with a status message. The photo
 * comes from PhotoUtil's picker popup and arrives in onActivityResult, which stores it in file.
 * Confirming hands that file to IdentificationPresenter, and idName and idNumber expose the
 * trimmed text through IIdentificationView.
 */
package com.dalvebex.rider.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.InfoManagerBean;
import com.dalvebex.rider.mvp.presenter.IdentificationPresenter;
import com.dalvebex.rider.mvp.view.IIdentificationView;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.PhotoUtil;

import java.io.File;

public class IdentificationActivity extends BaseActivity<IdentificationPresenter> implements IIdentificationView {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_idno)
    EditText editIdno;
    @BindView(R.id.img_idpic)
    ImageView imgIdpic;
    @BindView(R.id.tv_cankaoimg)
    TextView tvCankaoimg;
    @BindView(R.id.img_wxb)
    ImageView imgWxb;
    @BindView(R.id.tv_very_state)
    TextView tvVeryState;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell apart the two
     * camera results, the gallery result and the camera permission request.
     */
    private static final int TAKE_PHOTO = 11;
    private static final int TAKE_PHOTO_BELOW_KIT=9;
    private static final int CHOOSE_PHOTO = 12;
    private static final int CAMERA_CODE = 1;
    private String picName = "idpic.jpg";
    private PhotoUtil util;
    private IdentificationPresenter presenter;
    /**
     * The selected or captured photo. It is null until a result arrives, and confirming is refused
     * while it is null.
     */
    private File file = null;
    private InfoManagerBean.VerifyBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        ButterKnife.bind(this);
        tvTitle.setText("身份认证");
        util = new PhotoUtil(this, this);
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            bean = (InfoManagerBean.VerifyBean) getIntent().getBundleExtra("bundle").getSerializable("bean");
            editName.setText(bean.getId_name());
            editIdno.setText(bean.getId_number());
            tvCankaoimg.setText("认证照片");
            // The stored photo name is appended to a base address read from the rider.attachsUrl
            // system property, with a built-in default if the property is not set.
            Glide.with(this).load(System.getProperty("rider.attachsUrl", "https://files.example/attachs/") + bean.getId_photo()).into(imgWxb);
            // Only "1" (verified) and "0" (under review) lock the form, by hiding confirm and
            // disabling the fields and the photo picker. Any other value leaves the form editable
            // with the prefilled data.
            if (bean.getVerify().equals("1")) {
                tvConfirm.setVisibility(View.GONE);
                tvVeryState.setVisibility(View.VISIBLE);
                tvVeryState.setText("恭喜您，已认证成功");
                editName.setFocusable(false);
                editIdno.setFocusable(false);
                imgIdpic.setClickable(false);
            } else if (bean.getVerify().equals("0")) {
                tvConfirm.setVisibility(View.GONE);
                tvVeryState.setVisibility(View.VISIBLE);
                tvVeryState.setText("您的认证正在审核中");
                editName.setFocusable(false);
                editIdno.setFocusable(false);
                imgIdpic.setClickable(false);
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter=new IdentificationPresenter(this,this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_CODE:
                // Only a denial of the first permission in the result is checked, and it is only
                // logged. Nothing else happens in this method when permission is granted.
                if (grantResults != null && grantResults.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        L.e("权限", "拒绝权限");
                        if (permissions[0].equals(Manifest.permission.CAMERA)) {
                            L.e("拒绝照相");
                        } else {
                            L.e("拒绝选择照片");

                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
            case TAKE_PHOTO_BELOW_KIT:
                // A cancelled or failed result leaves file unchanged, so an earlier photo stays
                // selected.
                if (resultCode == RESULT_OK) {
                    // The capture is read back from picName in the external storage root and shown
                    // scaled to 330 by 210. file is set before decoding, so it stays set even if
                    // the decode throws; the exception is only logged.
                    file = new File(Environment.getExternalStorageDirectory(), picName);
                    try {
                        imgIdpic.setImageBitmap(util.getSmallBitmap(file,330,210));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // handleImageOnKitkat receives the intent and imgIdpic, and returns the file
                    // that becomes the selection.
                    file = util.handleImageOnKitkat(data, imgIdpic, true);
                    L.e("file===",file.toString());
                }
                break;
        }
    }


    @OnClick({R.id.img_idpic,R.id.tv_confirm, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_idpic:
                util.showPupop(this, this);
                break;
            case R.id.tv_confirm:
                if (file==null){
                    showToast("请选择您的照片");
                    return;
                }
                presenter.identify(file);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public String idName() {
        return editName.getText().toString().trim();
    }

    @Override
    public String idNumber() {
        return editIdno.getText().toString().trim();
    }

    @Override
    public void idendifySuc() {
        file.delete();
        finish();
    }
}
