/*
 * Loads the area data used to pick a region, and saves a new delivery address after checking its
 * fields locally. Both requests run on an IO thread with callbacks on the main thread. A failed
 * check shows a tip and sends no request.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.UserAddressContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserAddressPresenter extends BasePresenter<UserAddressContract.View> implements UserAddressContract.Presenter {

    public UserAddressPresenter(UserAddressContract.View mView) {
        super(mView);
    }

    @Override
    public void getArea() {
        addDisposable(DataManager.getArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(areaResponse -> {
                    // Area data is passed on without a null check.
                    mView.getAreaSuccess(areaResponse.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void addAddress(String userName, String province, String city, String district, String address, String mobile) {
        // Fields are checked in a fixed order (name, mobile, region, then street address), and
        // only the first missing one is reported. For example, with a name but an empty mobile and
        // an empty city, the user sees only the contact prompt.
        if (TextUtil.isEmpty(userName)) {
            mView.showTip("请输入收货人姓名");
            return;
        }
        if (TextUtil.isEmpty(mobile)) {
            mView.showTip("请输入收货人联系方式");
            return;
        }
        // Province, city and district share one prompt, since any one of them being empty fails
        // the region check.
        if (TextUtil.isEmpty(province)
                || TextUtil.isEmpty(city)
                || TextUtil.isEmpty(district)) {
            mView.showTip("请选择所在地区");
            return;
        }
        if (TextUtil.isEmpty(address)) {
            mView.showTip("请输入详细收货地址");
            return;
        }
        addDisposable(DataManager.addAddress(userName, province, city, district, address, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The response body is ignored; success is signalled with no data.
                    mView.addAddressSuccess();
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
