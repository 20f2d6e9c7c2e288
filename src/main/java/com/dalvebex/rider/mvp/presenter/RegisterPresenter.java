/*
 * Backs the registration screen: it reads form values from RegisterActivity, validates them, and
 * posts registration and SMS-code requests, reporting results through the activity's callbacks.
 * getCity loads the server's province and city tree, keeps it in provinces and preselects the
 * first city. selectAddress then opens a province-and-city picker and looks up the picked city
 * name in that tree to get its id, so the lookup only finds anything after getCity has succeeded.
 * The picked city id and name, and on successful registration the login credentials, are written
 * to preferences through Sputil.
 */
package com.dalvebex.rider.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.dalvebex.rider.activity.RegisterActivity;
import com.dalvebex.rider.base.BaseIview;
import com.dalvebex.rider.base.BasePresenter;
import com.dalvebex.rider.bean.ProvinceBean;
import com.dalvebex.rider.bean.RegisterBean;
import com.dalvebex.rider.bean.Result;
import com.dalvebex.rider.utils.ApiService;
import com.dalvebex.rider.utils.L;
import com.dalvebex.rider.utils.MethodUtils;
import com.dalvebex.rider.utils.RetrofitUtil;
import com.dalvebex.rider.utils.Sputil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter {


    /**
     * The view as RegisterActivity; the constructor's cast throws ClassCastException for any other
     * view.
     */
    private RegisterActivity registerActivity;
    /** The server's city list, where a picked city's id is looked up. */
    private List<ProvinceBean> provinces = new ArrayList<>();

    public RegisterPresenter(Activity activity, BaseIview view) {
        super(activity, view);
        registerActivity = (RegisterActivity) view;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: user name, phone present,
     * phone format via MethodUtils.isMobile, code, password, then an exact match of both password
     * entries.
     */
    public void register() {
        if (TextUtils.isEmpty(registerActivity.userName())) {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(registerActivity.phone())) {
            showToast("请输入手机号");
            return;
        }
        if (!MethodUtils.isMobile(registerActivity.phone())) {
            showToast("请输入格式正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(registerActivity.code())) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(registerActivity.password())) {
            showToast("请输入密码");
            return;
        }

        if (!registerActivity.password().equals(registerActivity.passwordAgain())) {
            showToast("密码不一致，请重新输入");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("from", "paotui");
            object.put("uname", registerActivity.userName());
            object.put("mobile", registerActivity.phone());
            object.put("sms_code", registerActivity.code());
            object.put("passwd", registerActivity.password());
            // Location comes from the values stored under SP_lat and SP_lng at call time, not from
            // a fresh position fix.
            object.put("lat", Sputil.getValue("SP_lat"));
            object.put("lng", Sputil.getValue("SP_lng"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).register("staff/entry/combine", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<RegisterBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        registerActivity.showDataView();
                        registerActivity.registerFailed();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<RegisterBean> result) {
                        L.e("result==", result.toString());
                        registerActivity.showDataView();
                        // On success the returned data goes to Sputil.putRegisterInfo. The phone
                        // number, not the user name, is stored as SP_userName, and the password as
                        // SP_userPwd, before registerSuccess is called.
                        if (result.error.equals("0")) {
                            showToast("注册成功");
                            Sputil.putRegisterInfo(result.data);
                            Sputil.putString("SP_userName", registerActivity.phone());
                            Sputil.putString("SP_userPwd", registerActivity.password());
                            registerActivity.registerSuccess();
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Requests the city tree with a null token. On success it needs a non-empty list whose first
     * province has at least one city, because get(0) on an empty list throws
     * IndexOutOfBoundsException. That first province and city are sent to the activity as
     * defaults.
     */
    public void getCity() {
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).getCity("staff/data/city", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<List<ProvinceBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result<List<ProvinceBean>> result) {
                        L.e("result==", result.toString());
                        L.e("bean==", String.valueOf(result.data));
                        registerActivity.showDataView();
                        if (result.error.equals("0")) {
                            // Kept so selectAddress can map a picked city name back to its id.
                            provinces = result.data;
                            registerActivity.getCitySuc(result.data.get(0).getProvince_name(),result.data.get(0).getChildren().get(0).getCity_name(),
                                    result.data.get(0).getChildren().get(0).getCity_id());
                        } else {
                            showToast(result.message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Validates the phone the same way register does, then asks the server to send a code. A
     * non-zero error code calls sendSmsFailed without showing the server message.
     */
    public void sendEmsCode() {

        if (TextUtils.isEmpty(registerActivity.phone())) {
            showToast("请输入手机号");
            return;
        }
        if (!MethodUtils.isMobile(registerActivity.phone())) {
            showToast("请输入格式正确的手机号");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", registerActivity.phone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        registerActivity.showLoadingView();
        Subscription subscription = RetrofitUtil.getRetrofit().create(ApiService.class).sendSms("magic/sendsms", Sputil.getValue("SP_token"), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        registerActivity.showDataView();
                        registerActivity.sendSmsFailed();
                        showToast("网络错误");
                    }

                    @Override
                    public void onNext(Result result) {
                        L.e("result==", result.toString());
                        registerActivity.showDataView();
                        if (result.error.equals("0")) {
                            registerActivity.sendSmsSuccess();
                        } else {
                            registerActivity.sendSmsFailed();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Opens the picker preset to the given province and city, showing only those two levels. The
     * id parameter is the fallback city id for when the picked name is not found in provinces.
     */
    public void selectAddress(String mProvinceName, String mCityName, String id) {
        CityPicker cityPicker = new CityPicker.Builder(registerActivity)
                .textSize(16)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province(mProvinceName)
                .city(mCityName)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)//循环滚动
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The picker passes its values as varargs; only the province at index 0 and the
                // city at index 1 are used below.
                String province = citySelected[0];
                String city=citySelected[1];
                String district=citySelected[2];
                String postcode=citySelected[3];
                registerActivity.tvLocation.setText(province.trim()+"-"+city.trim());
                String cityId = id;
                // Scans every province without breaking, so if two provinces hold a city with the
                // same trimmed name, the last one's id wins. With no match, or before getCity has
                // filled provinces, cityId keeps the passed id. For example, picking a city
                // missing from the tree stores id unchanged.
                for (ProvinceBean provinceBean : provinces) {
                    for (ProvinceBean.ChildrenBean child : provinceBean.getChildren()) {
                        if (child.getCity_name().equals(city.trim())) {
                            cityId = child.getCity_id();
                        }
                    }
                }
                // Both values are written on every selection, replacing any earlier pick.
                Sputil.putString("SP_cityId",cityId);
                Sputil.putString("SP_cityName",city.trim());
            }
        });
    }

}
