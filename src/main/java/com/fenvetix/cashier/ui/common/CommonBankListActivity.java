/*
 * Shows a list of banks fetched from a service and returns the one the user taps to the calling
 * activity. initUI reads the preselected bank name and business id from the launch intent, then
 * getBankList runs the request on a background thread. That thread fills the shared lists and
 * posts message codes to defaultHandler, which changes views on the main thread. The adapter reads
 * lists directly, so it is attached only once UPDATE_UI arrives with at least one bank. A tap
 * returns the chosen OpenBankInfo under result code 2457, and onDestroy recycles the image loader.
 */
package com.fenvetix.cashier.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cashier.data.OpenBankInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.ScrollBitmap;
import com.fenvetix.cashier.util.ImageUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Bank picker that reports its choice through setResult, so it is meant to be started for a result
 * with the intent built by getIntent.
 */
public class CommonBankListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds no data of its own: getCount and getView read the enclosing activity's lists, so rows
     * always reflect that shared list.
     */
    public class BankListAdapter extends BaseAdapter {

        // 上下文
        private Context context;

        public class Holder {
            private TextView nameText;
            private ImageView imageView;
        }

        public BankListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the OpenBankInfo, so code that needs the bank, such
            // as onItemClick, indexes lists itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its two views cached in a Holder tag
            // only when convertView is null, and a reused row takes its cached Holder back.
            Holder holder;
            // 得到listview控件
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, getLayout("fenvetix_common_item_bank_list"), null);
                holder = new Holder();
                holder.nameText = (TextView) convertView.findViewById(getId("bank_list_item_text"));
                holder.imageView = (ImageView) convertView.findViewById(getId("bank_list_item_image"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            OpenBankInfo item = lists.get(position);
            // The image view's id is replaced with the row position, so each visible row's image
            // view carries its own index.
            holder.imageView.setId(position);
            holder.nameText.setText(item.bankname);
            holder.imageView.setVisibility(View.VISIBLE);
            // Both foreground and background images are cleared first so a recycled row does not
            // keep showing the previous bank's logo.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setBackgroundDrawable(null);

            Drawable drawable;
            // The bundled logo is looked up by bankaliasb plus ".png", e.g. an alias "abc" looks
            // for "abc.png".
            drawable = ImageUtil.getDrawbleFromAssets(item.bankaliasb + ".png");
            // 非预留图压缩图片并缓存
            if (drawable == null) {
                // With no bundled asset, the logo is fetched from the bankimg address through
                // mScrollBitmap; a bundled asset is set as the background instead.
                mScrollBitmap.loadImage(holder.imageView, item.bankimg, true);
            } else {
                holder.imageView.setBackgroundDrawable(drawable);
            }
            return convertView;
        }

    }

    /**
     * Extra key under which getIntent stores the business id and initUI reads it back.
     */
    private static final String busidKey = "busidKey";
    private ListView bankListView;
    private ArrayList<OpenBankInfo> lists = null;
    private CommonServiceManager manager;
    private BankListAdapter adapter;
    /**
     * Message codes the loading thread posts to defaultHandler so UI changes happen on the main
     * thread.
     */
    private final int DIALOG_SHOW = 0x0;
    private final int DIALOG_CANCEL = 0x1;
    private final int UPDATE_UI = 0x2;
    private final int ERROR_MSG = 0x3;
    private LinearLayout layout;
    private ScrollBitmap mScrollBitmap;
    private String bank = null;
    private String info = null;
    /**
     * Set by UPDATE_UI to the index of the row whose bankname equals the preselected bank; it
     * stays 999 when no row matches.
     */
    private int pos = 999;
    private String busId = "";

    /**
     * Stores the bank name under "selectBank" and the business id under busidKey, both read back
     * in initUI.
     */
    public static Intent getIntent(Context context, String bank, String busId) {
        Intent intent = new Intent(context, CommonBankListActivity.class);
        intent.putExtra("selectBank", bank);
        intent.putExtra(busidKey, busId);
        return intent;
    }

    @Override
    protected void initUI() {
        super.initUI();
        ((TextView) findViewById(getId("fenvetix_cashier_id_titlebar_title"))).setText("银行列表");
        // 获取业务id
        busId = getIntent().getStringExtra(busidKey);

        layout = (LinearLayout) findViewById(getId("linearLayout5"));
        // Kept invisible until the list arrives; UPDATE_UI makes it visible only when at least one
        // bank was parsed.
        layout.setVisibility(View.INVISIBLE);
        bankListView = (ListView) findViewById(getId("bank_list"));
        bankListView.setOnItemClickListener(this);
        bank = getIntent().getStringExtra("selectBank");
        lists = new ArrayList<OpenBankInfo>();
        // Created before getBankList so the loader exists by the time rows ask it for logos.
        mScrollBitmap = new ScrollBitmap(1, 5, null, this, false);
        // 获取银行列表
        getBankList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_zzhk1_bank_list"));
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (mScrollBitmap != null) {
            mScrollBitmap.recycle();
        }
        super.onDestroy();
    };

    // listView 里面item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OpenBankInfo info = lists.get(position);
        Intent intent = new Intent();
        intent.putExtra("openBankInfo", info);
        // Callers must match result code 2457 and read the bank from the "openBankInfo" extra.
        setResult(2457, intent);
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case DIALOG_SHOW:
                    showProgressDialog(null);
                    break;
                case DIALOG_CANCEL:
                    hideProgressDialog();
                    break;
                case UPDATE_UI:
                    // Finds the preselected bank by exact name, e.g. three banks whose second name
                    // equals bank gives pos 1; a null bank leaves pos unchanged.
                    if (lists.size() > 0) {
                        for(int i = 0; i < lists.size(); i++){
                            if(bank != null && lists.get(i).bankname.equals(bank)) {
                                pos = i;
                                break;
                            }
                        }
                        layout.setVisibility(View.VISIBLE);
                        // 适配器进行绑定listView
                        adapter = new BankListAdapter(CommonBankListActivity.this);
                        bankListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        layout.setVisibility(View.INVISIBLE);
                    }
                    hideProgressDialog();
                    break;
                case ERROR_MSG:
                    hideProgressDialog();
                    // info holds the service's errMsg, set by the loading thread before it posts
                    // ERROR_MSG.
                    showToast(info);
                    break;
            }
        };
    };

    /**
     * @Description: 获取银行列表
     */
    private void getBankList() {
        // The request and JSON parsing run off the main thread; every UI change goes through
        // defaultHandler, except the error path in the catch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                defaultHandler.sendEmptyMessage(DIALOG_SHOW);
                try {
                    ResultForService resultForService = null;
                    manager = CommonServiceManager.getInstance();
                    resultForService = manager.getBankListForPay("", busId);
                    info = resultForService.errMsg;
                    if (resultForService.retCode.equals("0000")) {
                        Object object = resultForService.retData;
                        // If retData is not a JSONArray, lists stays empty and UPDATE_UI keeps the
                        // layout hidden.
                        if (object instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) object;
                            OpenBankInfo openBankInfo = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                openBankInfo = OpenBankInfo.construct(jsonArray.getJSONObject(i));
                                lists.add(openBankInfo);
                            }
                        }
                        defaultHandler.sendEmptyMessage(UPDATE_UI);
                    } else {
                        defaultHandler.sendEmptyMessage(ERROR_MSG);
                    }
                } catch (Exception ex) {
                    defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
                    showErrorMessageAndFinish("获取列表失败");
                }
            }
        }).start();
    }
}
