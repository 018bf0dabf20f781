/*
 * Lets the user pick a province, then an area within it, then a branch of the bank passed in by
 * the caller, and returns all three name/code pairs to the caller. Each click on a field starts a
 * worker thread that fetches a list from ShoudanService into a shared list field. The thread then
 * posts SHOW_ITEM_DIALOG with an Option_Type to the handler, which builds a picker from the
 * matching list. Picking a higher level clears the levels below it, so the choices always stay
 * consistent. Confirm checks the three choices in order and finishes with result code 816.
 */
package com.fenvetix.cashier.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.CustomListViewDialog;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenvetixRegisterBankBranchActivity extends BaseActivity {

    /**
     * Handler message code; msg.obj carries the Option_Type that names which cached list the
     * picker should show.
     */
    private final static int SHOW_ITEM_DIALOG = 820;


    /**
     * Intent extra keys read in initView; both values are cast to String, so the caller must put
     * String extras under these keys.
     */
    public static final String BANK_CODE = "bank_code";
    public static final String BANK_NAME = "bank_name";

    private String bankName;
    private String bankCode;

    private ImageView imgBack;

    private TextView tvBankName;

    private TextView tvLocalProvice;
    private TextView tvLocalCity;
    private TextView tvBankBranch;

    private TextView btnSure;   //确认按钮

    private BankBranchInfo currentBankBranchInfo;


    /**
     * Created with the activity on the main thread, so handleMessage and the dialog it opens run
     * on the UI thread even though the fetch threads send the messages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_ITEM_DIALOG) {    //显示选择对话框
                showItemDialog((Option_Type) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_register_bank_branch"));
        initView();
    }

    /**
     * Each current* field is set only from the picker and always together with its text view; the
     * lists are filled by the fetch threads and read by showItemDialog.
     */
    private LocalInfo currentProvice = null;
    private List<LocalInfo> provices = new ArrayList<LocalInfo>();

    private LocalInfo currentArea = null;
    private List<LocalInfo> areaInfos = new ArrayList<LocalInfo>();

    private List<BankBranchInfo> bankBranchInfos = new ArrayList<BankBranchInfo>();


    private void initView() {
        TextView textView = (TextView) findViewById(getId("fenvetix_cashier_id_titlebar_title"));
        textView.setText("商户开通");

        imgBack = (ImageView) findViewById(getId("fenvetix_cashier_id_titlebar_back"));
        imgBack.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        bankName = (String) intent.getSerializableExtra(BANK_NAME);
        bankCode = (String) intent.getSerializableExtra(BANK_CODE);

        tvBankName = (TextView) findViewById(getId("id"));
        tvBankName.setText(bankName);

        tvLocalProvice = (TextView) findViewById(getId("bank_local_provice"));  //省
        tvLocalProvice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The province list does not depend on any earlier choice, so it is fetched once
                // and the cached copy is reused on later clicks.
                if (provices != null && provices.size() > 0) {
                    FenvetixRegisterBankBranchActivity.this.showItemDialog(Option_Type.GET_PROVICE);
                } else {
                    getOpenBankArea(null);
                }
            }
        });

        tvLocalCity = (TextView) findViewById(getId("bank_local_city"));        //城市
        tvLocalCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty province text implies currentProvice is set, because both are set in
                // the same picker branch; the area list is fetched again on every click because it
                // depends on the chosen province.
                String provice = tvLocalProvice.getText().toString().trim();
                if (Util.isEmpty(provice)) {
                    showToast("请选择所在省市");
                    return;
                }
                getOpenBankArea(currentProvice.getCode());
            }
        });

        tvBankBranch = (TextView) findViewById(getId("bank_branch"));       //开户支行
        tvBankBranch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Branch lookup needs currentArea, which is set together with the city text, so
                // checking both texts guards the getCode call in getBranchBank.
                String provice = tvLocalProvice.getText().toString().trim();
                if (Util.isEmpty(provice)) {
                    showToast("请选择所在省市");
                    return;
                }
                String city = tvLocalCity.getText().toString().trim();
                if (Util.isEmpty(city)) {
                    showToast("请选择所在地区");
                    return;
                }
                getBranchBank();
            }
        });

        btnSure = (TextView) findViewById(getId("btn_sure"));
        btnSure.setText("确定");
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The checks run in order province, area, branch; the first missing choice shows
                // its toast and returns, so no partial result is ever set.
                if (currentProvice == null || Util.isEmpty(tvLocalProvice.getText().toString().trim())) {
                    showToast("请选择所在省市");
                    return;
                }
                bundle.putString("provice_name", currentProvice.getName());
                bundle.putString("provice_code", currentProvice.getCode());

                if (currentArea == null || Util.isEmpty(tvLocalCity.getText().toString().trim())) {
                    showToast("请选择所在地区");
                    return;
                }
                bundle.putString("area_name", currentArea.getName());
                bundle.putString("area_code", currentArea.getCode());

                if (currentBankBranchInfo == null || Util.isEmpty(tvBankBranch.getText().toString().trim())) {
                    showToast("请选择开户支行");
                    return;
                }
                bundle.putString("bank_branch_name", currentBankBranchInfo.getName());
                bundle.putString("bank_branch_code", currentBankBranchInfo.getCode());

                intent.putExtras(bundle);
                // The caller's onActivityResult must test for 816 to read the provice_*, area_*
                // and bank_branch_* keys.
                setResult(816, intent);
                finish();
            }
        });
    }

    /**
     * Runs the service call off the main thread. The list is emptied on any answer and refilled
     * only on retCode "0000", and the dialog is requested for any retCode, so a failed request shows
     * no branches rather than an earlier area's. Exceptions are only logged, and finally hides the
     * progress dialog on every path.
     */
    private void getBranchBank() {
        new Thread() {
            @Override
            public void run() {
                try {
                    showProgressDialog(null);
                    // currentArea is read when the thread runs, so it reflects the area chosen at
                    // the time of the click.
                    ResultForService resultForService = ShoudanService.getInstance().getBranchInfo(bankCode, currentArea.getCode());
                    bankBranchInfos.clear();
                    // A null retCode throws here; the catch only logs it, so neither the list
                    // refill nor the dialog happens.
                    if (resultForService.retCode.equals("0000")) {
                        // If retData is anything other than a JSONArray, the cast throws and the
                        // same catch path applies.
                        JSONArray jsonArray = (JSONArray) resultForService.retData;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject localInfo = (JSONObject) jsonArray.get(i);
                            BankBranchInfo branchInfo = new BankBranchInfo();
                            // optString yields an empty string for a missing key, so an entry
                            // without a name appears as a blank row.
                            branchInfo.setName(localInfo.optString("name"));
                            branchInfo.setCode(localInfo.optString("code"));
                            bankBranchInfos.add(branchInfo);
                        }
                    }
                    Message message = new Message();
                    message.what = SHOW_ITEM_DIALOG;
                    message.obj = Option_Type.GET_BRANCH;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    Log.e("getBranchBank", e.toString());
                } finally {
                    hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * A null parentCode fetches provinces; otherwise it fetches the areas under that province
     * code. Only a non-empty result replaces the cached list and opens the picker. On a null or
     * empty result nothing is shown and the earlier list stays.
     */
    private void getOpenBankArea(final String parentCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    showProgressDialog(null);
                    List<LocalInfo> localInfos = ShoudanService.getInstance().getLocalInfo(parentCode);
                    if (localInfos != null && localInfos.size() > 0) {
                        Message message = new Message();
                        message.what = SHOW_ITEM_DIALOG;
                        if (parentCode == null) {
                            provices.clear();
                            provices.addAll(localInfos);
                            message.obj = Option_Type.GET_PROVICE;
                        } else {
                            areaInfos.clear();
                            areaInfos.addAll(localInfos);
                            message.obj = Option_Type.GET_AREAR;
                        }
                        mHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    Log.e("getOpenBankArea", e.toString());
                } finally {
                    hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * Any type other than province or area falls through to the branch list.
     */
    private void showItemDialog(final Option_Type optionType) {
        int length;
        String[] items;
        if (optionType == Option_Type.GET_PROVICE) {
            length = provices.size();
            items = new String[length];
            for (int i = 0; i < length; i++) {
                items[i] = provices.get(i).getName();
            }
        } else if (optionType == Option_Type.GET_AREAR) {
            length = areaInfos.size();
            items = new String[length];
            for (int i = 0; i < length; i++) {
                items[i] = areaInfos.get(i).getName();
            }
        } else {
            length = bankBranchInfos.size();
            items = new String[length];
            for (int i = 0; i < length; i++) {
                items[i] = bankBranchInfos.get(i).getName();
            }
        }
        // Province and area lists are posted only when non-empty, so in practice only the branch
        // path reaches this empty case, which is why the toast speaks of branches.
        if (items.length <= 0) {
            showToast("暂无支行信息");
            return;
        }
        final CustomListViewDialog builder = new CustomListViewDialog(this);
        builder.setTitle("请选择");
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                builder.dismiss();
                if (optionType == Option_Type.GET_PROVICE) {
                    // position indexes the same list the items array was built from.
                    currentProvice = provices.get(position);
                    tvLocalProvice.setText(currentProvice.getName());
                    // Clearing the area and branch keeps confirm from returning choices that
                    // belong to the previous province.
                    tvLocalCity.setText("");    //地区
                    currentArea = null;
                    tvBankBranch.setText(""); //开户支行
                    currentBankBranchInfo = null;
                } else if (optionType == Option_Type.GET_AREAR) {
                    currentArea = areaInfos.get(position);
                    tvLocalCity.setText(currentArea.getName());
                    // The branch is cleared because branches are fetched per area.
                    tvBankBranch.setText(""); //开户支行
                    currentBankBranchInfo = null;
                } else if (optionType == Option_Type.GET_BRANCH) {
                    currentBankBranchInfo = bankBranchInfos.get(position);
                    tvBankBranch.setText(currentBankBranchInfo.getName());
                }

            }
        }, items);

        builder.show();
    }

    /**
     * Selects which cached list the picker reads and which selection an item click updates.
     */
    private enum Option_Type {
        GET_PROVICE,
        GET_AREAR,
        GET_BRANCH,
    }


    /**
     * Name/code pair for one branch, filled from the name and code fields of each JSON entry.
     */
    public static class BankBranchInfo {
        public BankBranchInfo() {
            super();
        }

        public BankBranchInfo(String name, String code) {
            super();
            this.name = name;
            this.code = code;
        }

        String name;
        String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

    /**
     * Name/code pair used for both provinces and areas; the code of a province is passed as
     * parentCode to fetch its areas.
     */
    public static class LocalInfo {
        public LocalInfo() {
            super();
        }

        public LocalInfo(String name, String code) {
            super();
            this.name = name;
            this.code = code;
        }

        String name;
        String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }


}
