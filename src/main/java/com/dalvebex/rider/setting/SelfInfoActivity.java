/*
 * Edits the rider's self-introduction. The field starts with the stored SP_intro. Save asks the
 * presenter to commit, and the presenter reads the text back through info(). commitSuc then closes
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
import com.dalvebex.rider.mvp.presenter.SelfInfoPresenter;
import com.dalvebex.rider.mvp.view.ISelfInfoView;
import com.dalvebex.rider.utils.Sputil;

/**
 * Changes the self-introduction. The presenter stores the saved text as SP_intro.
 */
public class SelfInfoActivity extends BaseActivity<SelfInfoPresenter> implements ISelfInfoView {

    private ImageView imgBack;
    private TextView tvTitle, tvSave;
    private EditText editIntro;
    private SelfInfoPresenter selfInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        initView();
    }

    @Override
    protected void initPresenter() {
        // This is the only place selfInfoPresenter is set; the Save click depends on it having
        // run.
        selfInfoPresenter = new SelfInfoPresenter(this, this);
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
        tvTitle.setText("个人简介");

        editIntro = (EditText) findViewById(R.id.edit_intro);
        // Sputil.getValue gives "" for a key that was never stored, so a rider without an intro
        // sees an empty field rather than null.
        editIntro.setText(Sputil.getValue("SP_intro"));
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selfInfoPresenter.commit();
            }
        });
    }

    @Override
    public String info() {
        // Read fresh at each commit and trimmed. Example: "  hi " is sent as "hi", and a field of
        // only spaces is sent as "".
        return editIntro.getText().toString().trim();
    }

    @Override
    public void commitSuc() {
        // Only closes the screen; storing SP_intro is left to the presenter, and the field reads
        // that key again the next time the screen opens.
        finish();
    }
}
