/*
 * Changes the rider's name. Save asks the presenter to commit, and the presenter reads the trimmed
 * text through name(). On success, commitNameSuc stores the name it is given as SP_name and closes
 * the screen.
 */
package com.dalvebex.rider.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.mvp.presenter.SettingNamePresenter;
import com.dalvebex.rider.mvp.view.ISettingNameView;
import com.dalvebex.rider.utils.Sputil;

/**
 * Changes the rider's name. The saved name is kept as SP_name for the drawer.
 */
public class SettingNameActivity extends BaseActivity<SettingNamePresenter> implements ISettingNameView {

    private ImageView imgBack;
    private TextView tvTitle, tvSave;
    private EditText editName;
    private SettingNamePresenter settingNamePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        initView();
    }

    @Override
    protected void initPresenter() {
        // This is the only place settingNamePresenter is set; the Save click depends on it.
        settingNamePresenter = new SettingNamePresenter(this, this);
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
        tvTitle.setText("修改姓名");

        // The field starts empty; unlike the intro screen, it is not filled from the stored
        // SP_name.
        editName = (EditText) findViewById(R.id.edit_name);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingNamePresenter.commitName();
            }
        });
    }

    @Override
    public String name() {
        // Example: " abc " is returned as "abc", and a blank field gives "".
        return editName.getText().toString().trim();
    }

    @Override
    public void commitNameSuc(String name) {
        // Stores the name the presenter passes back, not the field's text. Sputil.putString
        // removes SP_name if that name is null.
        Sputil.putString("SP_name", name);
        finish();
    }
}
