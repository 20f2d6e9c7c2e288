/*
 * Binds order rows from Items entries with the same layout logic as the other order adapters,
 * showing pickup details and both distances only when a pickup address exists. It registers five
 * child click targets, including tv_quxiao, which is added by no other adapter here. The label of
 * tv_qiangdan comes from the status passed at construction. Its text for status 2 differs from
 * FirstAdapter's, so the same item reads differently depending on which adapter shows it.
 */
package com.dalvebex.rider.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvebex.rider.R;
import com.dalvebex.rider.bean.Items;

import java.util.List;

public class SecondAdapter extends BaseQuickAdapter<Items, BaseViewHolder> {

    /**
     * Left at 0 by the two-argument constructor. In that case no label is written, and tv_qiangdan
     * keeps whatever text it already had.
     */
    private int status;

    public SecondAdapter(int layoutResId, @Nullable List<Items> data) {
        super(layoutResId, data);
    }

    public SecondAdapter(int layoutResId, @Nullable List<Items> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, Items item) {
        bundData(helper, item);
    }

    private void bundData(BaseViewHolder helper, Items item) {
        // Positions are zero-based, so the first row is numbered "#1".
        helper.setText(R.id.tv_position, "#"+(helper.getAdapterPosition()+1));
        helper.setText(R.id.tv_transtime, item.getPei_time_label());
        helper.setText(R.id.tv_money_pt, "¥" + item.getPaotui_amount());
        helper.setText(R.id.tv_money_xf, "¥" + item.getReward_amount());
        // A null or empty O_addr collapses re_quhuo and hides the three distance views, which keep
        // their space. The end distance then goes to tv_distance2.
        if (TextUtils.isEmpty(item.getO_addr())){//取货地址为空
            helper.setGone(R.id.re_quhuo,false);
            helper.setVisible(R.id.tv_distance,false);
            helper.setVisible(R.id.tv_juliqd,false);
            helper.setVisible(R.id.tv_julizd,false);
            helper.setText(R.id.tv_distance2,item.getJuli_zhongdian());
        }else {//去取货、地址、联系电话
            // Resets every view the other branch changed, because row holders are reused for
            // different items.
            helper.setGone(R.id.re_quhuo,true);
            helper.setVisible(R.id.tv_distance,true);
            helper.setVisible(R.id.tv_juliqd,true);
            helper.setVisible(R.id.tv_julizd,true);
            helper.setText(R.id.tv_distance2,"");
            helper.setText(R.id.tv_juliqd,item.getJuli_qidian());
            helper.setText(R.id.tv_julizd,item.getJuli_zhongdian());
            helper.setText(R.id.tv_address_quhuo, item.getO_addr()+" "+item.getO_house());
            helper.setText(R.id.tv_namephone_quhuo, item.getO_contact()+" "+ item.getO_mobile());
        }
        helper.setText(R.id.tv_address_shouhuo, item.getAddr()+" "+item.getHouse());
        helper.setText(R.id.tv_namephone_shouhuo, item.getContact()+" "+item.getMobile());

        // A type outside these five sets no image, so img_state keeps its previous picture.
        if (item.getType().equals("buy")) {
            helper.setImageResource(R.id.img_state, R.mipmap.ic_help_buy);
        } else if (item.getType().equals("song")) {
            helper.setImageResource(R.id.img_state, R.mipmap.ic_help_trans);
        } else if (item.getType().equals("qu")) {
            helper.setImageResource(R.id.img_state, R.mipmap.ic_bangwoqu);
        } else if (item.getType().equals("other")) {
            helper.setImageResource(R.id.img_state, R.mipmap.ic_bangwoban);
        } else if (item.getType().equals("auto")) {
            helper.setImageResource(R.id.img_state, R.mipmap.ic_auto);
        }
        helper.addOnClickListener(R.id.img_call_quhuo);
        helper.addOnClickListener(R.id.img_call_shouhuo);
        helper.addOnClickListener(R.id.tv_luxian);
        helper.addOnClickListener(R.id.tv_qiangdan);
        // tv_quxiao is registered as a click target, but its text is not set here.
        helper.addOnClickListener(R.id.tv_quxiao);
        // Status 1, 2 and 3 each choose a label. Status 2 uses a different text from
        // FirstAdapter's.
        if (status == 1) {
            helper.setText(R.id.tv_qiangdan, "抢单");
        } else if (status == 2) {
            helper.setText(R.id.tv_qiangdan, "开始服务");
        } else if (status == 3) {
            helper.setText(R.id.tv_qiangdan, "完成");
        }
        
    }
}
