/*
 * Sets the rider's withdrawal account. onCreate builds the views and then asks the presenter for
 * the account types. getBanksSuc adds one radio button per type, each tagged with its
 * BankBean.ItemsBean. On save, the checked button's tag supplies the type and title, which go to
 * setBank with the trimmed account name and number; setBankSuc then closes the screen.
 */
package com.dalvebex.rider.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvebex.rider.R;
import com.dalvebex.rider.base.BaseActivity;
import com.dalvebex.rider.bean.BankBean;
import com.dalvebex.rider.mvp.presenter.SettingBankPresenter;
import com.dalvebex.rider.mvp.view.ISettingBankView;

import java.util.List;

/**
 * Withdrawal account. The account types come from the server, one radio button each; the chosen
 * type is saved with the account name and number.
 */
public class SettingBankActivity extends BaseActivity<SettingBankPresenter> implements ISettingBankView {

    private ImageView imgBack;
    private TextView tvTitle, tvSave;
    private RadioGroup rgBank;
    private EditText editAccountName, editAccount;
    private SettingBankPresenter settingBankPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bank);
        initView();
        // Called after initView because getBanksSuc adds its buttons to rgBank, which must already
        // be found by then.
        settingBankPresenter.getBanks();
    }

    @Override
    protected void initPresenter() {
        settingBankPresenter = new SettingBankPresenter(this, this);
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
        tvTitle.setText("提现账户");

        rgBank = (RadioGroup) findViewById(R.id.rg_bank);
        editAccountName = (EditText) findViewById(R.id.edit_account_name);
        editAccount = (EditText) findViewById(R.id.edit_account);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 until a type is checked; there is no button to read the type from then.
                if (rgBank.getCheckedRadioButtonId() == -1) {
                    showToast("请选择账户类型");
                    return;
                }
                // The checked id is one generated in getBanksSuc, so findViewById returns the
                // button carrying that type's item. The cast holds because only ItemsBean tags are
                // set on these buttons.
                BankBean.ItemsBean item = (BankBean.ItemsBean) findViewById(rgBank.getCheckedRadioButtonId()).getTag();
                // Account name and number are passed as typed after trimming; an empty field is
                // passed on as "".
                settingBankPresenter.setBank(item.getType(),
                        editAccountName.getText().toString().trim(),
                        editAccount.getText().toString().trim(),
                        item.getTitle());
            }
        });
    }

    @Override
    public void setBankSuc() {
        // Closes without storing anything locally, unlike the name and phone screens.
        finish();
    }

    @Override
    public void getBanksSuc(List<BankBean.ItemsBean> bankBeanList) {
        // Buttons are appended to whatever rgBank already holds, so a second call adds a second
        // set beside the first.
        for (BankBean.ItemsBean item : bankBeanList) {
            RadioButton radioButton = new RadioButton(this);
            // generateViewId gives each button a distinct id. RadioGroup needs these ids to keep a
            // single button checked, and the save click looks the button up by its id.
            radioButton.setId(View.generateViewId());
            radioButton.setText(item.getTitle());
            // The button carries its type, read back on save.
            radioButton.setTag(item);
            rgBank.addView(radioButton);
        }
    }
}
