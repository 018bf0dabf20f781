/*
 * Collects a shipping address and submits it through the presenter. initData requests the
 * province/city/area list and, when an AddressBean arrives under "address", prefills the form.
 * getAreaSuccess stores the list, and the region picker cannot open until it does. The chosen
 * region is kept in prov, city and area, set either from the prefilled address or from the
 * AreaDialog callback. Confirm sends these with the typed name, street and phone.
 */
package com.selribex.app.ui.device;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.AddressBean;
import com.selribex.app.api.model.device.ProCityAreaBean;
import com.selribex.app.contract.device.UserAddressContract;
import com.selribex.app.presenter.device.UserAddressPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.device.AreaDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.view.CustomEditText;

import java.util.ArrayList;

public class UserAddressActivity extends BaseActivity<UserAddressPresenter> implements UserAddressContract.View {
  
  @InjectView(R.id.tv_title)
  TextView tvTitle;
  @InjectView(R.id.et_name)
  CustomEditText etName;
  @InjectView(R.id.et_phone)
  CustomEditText etPhone;
  @InjectView(R.id.tv_city)
  TextView tvCity;
  @InjectView(R.id.et_address)
  CustomEditText etAddress;
  
  private ArrayList<ProCityAreaBean> areaData; // 省市区信息
  /**
   * These region parts are sent on confirm; they stay null until a prefilled address or a picker
   * choice sets them.
   */
  String prov, city, area;
  
  
  @Override
  protected UserAddressPresenter getPresenter() {
    return new UserAddressPresenter(this);
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_address;
  }
  
  @Override
  protected void initView() {
    // Pans the window to keep the focused input visible when the soft keyboard opens, instead of
    // resizing the layout.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    tvTitle.setText("添加地址");
  }
  
  @Override
  protected void initData() {
    mPresenter.getArea();
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("address")) {
      AddressBean address = (AddressBean) getIntent().getExtras().getSerializable("address");
      if (address == null) {
        return;
      }
      etName.setText(address.getName());
      // Places the cursor after the prefilled name, so a four-character name leaves the cursor at
      // position 4.
      etName.setSelection(address.getName().length());
      etPhone.setText(address.getMobile());
      // The region text and fields are taken from the address only when some part is present and
      // their joined text is non-empty; otherwise the region view keeps its layout text and
      // gravity.
      if ((address.getProv() != null || address.getCity() != null || address.getArea() != null)
          && !TextUtil.isEmpty(address.getProv() + address.getCity() + address.getArea())) {
        tvCity.setText(address.getProv() + address.getCity() + address.getArea());
        tvCity.setGravity(Gravity.RIGHT);
        prov = address.getProv();
        city = address.getCity();
        area = address.getArea();
      }
      etAddress.setText(address.getAddress());
    }
  }
  
  @Override
  protected void initListener() {
  
  }
  
  @Override
  protected void reloadData() {
  
  }
  
  @Override
  public void getAreaSuccess(ArrayList<ProCityAreaBean> data) {
    areaData = data;
  }
  
  @OnClick({R.id.iv_back, R.id.rl_city, R.id.tv_confirm})
  public void onViewClicked(View view) {
    if (antiShake.check()) {
      return;
    }
    switch (view.getId()) {
      case R.id.iv_back:
        AppManager.getInstance().finishActivity();
        break;
      case R.id.rl_city:
        // Until getAreaSuccess has stored the region list, taps on the region row do nothing.
        if (areaData == null) {
          return;
        }
        closeKeyboard();
        // The picker's callback updates the stored parts and shows them joined and right-aligned,
        // so parts A, B and C display as ABC.
        AreaDialog dialog = new AreaDialog(this, areaData, (prov, city, area) -> {
          this.prov = prov;
          this.city = city;
          this.area = area;
          tvCity.setText(prov + city + area);
          tvCity.setGravity(Gravity.RIGHT);
        });
        dialog.showPickerView();
        break;
      case R.id.tv_confirm:
        mPresenter.addAddress(etName.getText().toString(), prov, city, area, etAddress.getText().toString(), etPhone.getText().toString());
        break;
    }
  }
  
  @Override
  public void addAddressSuccess() {
    showTip("添加成功");
    AppManager.getInstance().finishActivity();
  }
}
