/*
 * The library shows the province, city and district wheels together in one popup and confirms
 * once; here each step is its own dialog, so "取消" on either step, or dismissing the dialog, calls
 * no listener.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the citypickerview library's CityPicker, written from its caller
 * (RegisterPresenter.selectAddress). show() opens a dialog with one NumberPicker of provinces;
 * "下一步" opens a second dialog with one NumberPicker of that province's cities; "确定" there calls
 * onSelected(province, city, district, postcode). Both pickers start at the province and city
 * given to the Builder. The data is /citypicker/cities.json on the class path, which holds no
 * districts or postcodes, so those two are always "".
 */
public class CityPicker {

    private final Builder builder;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the province step.
     */
    public void show() {
        loadData();
        final NumberPicker picker = newPicker(provinces, provinces.indexOf(builder.province), builder.provinceCyclic);
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setCustomTitle(newTitle())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(picker.getValue());
                    }
                })
                .create();
        showColored(dialog);
    }

    private void showCities(final int provinceIndex) {
        final List<String> names = cities.get(provinceIndex);
        final NumberPicker picker = newPicker(names, names.indexOf(builder.city), builder.cityCyclic);
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setCustomTitle(newTitle())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(provinces.get(provinceIndex), names.get(picker.getValue()), "", "");
                        }
                    }
                })
                .create();
        showColored(dialog);
    }

    private void showColored(AlertDialog dialog) {
        dialog.show();
        if (builder.confirmTextColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(builder.confirmTextColor));
        }
        if (builder.cancelTextColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(builder.cancelTextColor));
        }
    }

    private TextView newTitle() {
        TextView title = new TextView(builder.context);
        float density = builder.context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        title.setPadding(pad, pad, pad, pad);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setText(builder.title);
        if (builder.titleBackgroundColor != null) {
            title.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        }
        return title;
    }

    /**
     * A picker over the names, at start (the first name when start is -1).
     */
    private NumberPicker newPicker(List<String> names, int start, boolean cyclic) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setWrapSelectorWheel(cyclic);
        picker.setValue(Math.max(start, 0));
        return picker;
    }

    private void loadData() {
        if (!provinces.isEmpty()) {
            return;
        }
        try {
            InputStream in = getClass().getResourceAsStream("/citypicker/cities.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.getJSONObject(i);
                provinces.add(province.getString("province_name"));
                JSONArray children = province.getJSONArray("children");
                List<String> names = new ArrayList<>();
                for (int j = 0; j < children.length(); j++) {
                    names.add(children.getJSONObject(j).getString("city_name"));
                }
                cities.add(names);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read /citypicker/cities.json", e);
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    /**
     * Takes the library's settings. textSize, textColor, districtCyclic, visibleItemsCount,
     * itemPadding and onlyShowProvinceAndCity are accepted but change nothing in this simple
     * dialog (there is no district column).
     */
    public static class Builder {

        private final Context context;
        private String title = "";
        private String titleBackgroundColor;
        private String confirmTextColor;
        private String cancelTextColor;
        private String province;
        private String city;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean flag) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
