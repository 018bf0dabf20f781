/*
 * Shows the mobile numbers the current user has recharged before, and lets the user pick one, edit
 * its label or delete it. onCreate builds the views, then getHistoryData queries the service on a
 * worker thread and fills the shared lists field. It posts message codes to defaultHandler, which
 * on the main thread toggles the loading layer, builds DataAdapter or shows an error toast.
 * Tapping a row hands its number back through the result and closes the screen. Tapping a row's
 * image opens an edit screen, and onActivityResult applies that screen's reply to lists and the
 * adapter.
 */
package com.fenvetix.cashier.ui.phone.mobilecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.ListViewBaseAdapter;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: FenvetixRechargeHistoryActivity
* @Description: 手机充值历史记录界面
*/
public class FenvetixRechargeHistoryActivity extends BaseActivity {

    private ListView listView;
    private RelativeLayout loadingLayout; // 正在加载
    private TextView tipsText;
    private LinearLayout listLayout;
    private DataAdapter adapter = null;

    /**
     * Each entry maps "phone" and "name". The worker thread in getHistoryData fills it; the
     * handler, the adapter and the click listeners read it on the main thread.
     */
    private List<Map<String, String>> lists; // 查询到的手机号数据
    /**
     * Error text from the last service response. It is written on the worker thread before
     * ERROR_MSG is sent, and the handler shows it as a toast.
     */
    private String info = "";

    /**
     * Message codes sent to defaultHandler, which switches on these four values.
     */
    private final int DIALOG_SHOW = 0; // 菊花
    private final int DIALOG_CANCEL = 1; // 隐藏菊花
    private final int UPDATE_UI = 2; // 更新手机号列表
    private final int ERROR_MSG = 3; // 处理错误信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(getLayout("fenvetix_activity_shoudan_mobile_recharge_history"));
	initUI();
	// Must follow initUI, because the worker thread adds to lists, which initUI creates, and the
	// handler uses the views initUI looks up.
	getHistoryData();
    }

    @Override
    protected void initUI() {
	initNavigation();
	showNavigationBack();
	setTitle("历史充值");
	loadingLayout = (RelativeLayout) findViewById(getId("dialog_layout"));

	listView = (ListView) findViewById(getId("data_list"));
	listView.setOnItemClickListener(onItemClick);
	tipsText = (TextView) findViewById(getId("tips_text"));
	listLayout = (LinearLayout) findViewById(getId("list_layout"));
	// Stays hidden until the handler's UPDATE_UI branch finds at least one record.
	listLayout.setVisibility(View.GONE);
	lists = new ArrayList<Map<String,String>>();
    }

    /**
     * @Title: getHistoryData
     * @Description: 获取历史记录
     */
    private void getHistoryData() {
	// The network call runs off the main thread, so every view change is posted to defaultHandler
	// instead of being made here.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    defaultHandler.sendEmptyMessage(DIALOG_SHOW);
		    // The query is keyed by the logged-in user's mobile number in Parameters.user.
		    ResultForService response = CommonServiceManager.getInstance().getRechargeMobile(Parameters.user.exMobileNum);
		    String stat = response.retCode;
		    Object resultValue = response.retData;
		    info = response.errMsg;
		    // For any other retCode no rows are read, and the handler shows errMsg.
		    if (stat.equals("0000")) {
			// If retData is not a JSONArray, no rows are added, and UPDATE_UI then shows the empty
			// tips text.
			if (resultValue instanceof JSONArray) {
			    JSONArray resultArray = (JSONArray) resultValue;
			    for (int i = 0; i < resultArray.length(); i++) {
				JSONObject temp = resultArray.getJSONObject(i);
				String phone = temp.getString("mobileNo");
				String name = temp.getString("mobileMark");
				// A missing label can arrive as the text "null". Both that text and a Java null
				// become an empty name, so the row shows no label.
				if (name == null || name.equals("null")){
				    name = "";
				}
				Map<String, String> data = new HashMap<String, String>();
				data.put("phone", phone);
				data.put("name", name);
				lists.add(data);
			    }
			}
			// Sent only after the loop, so the handler sees the complete list.
			defaultHandler.sendEmptyMessage(UPDATE_UI);
		    } else {
			defaultHandler.sendEmptyMessage(ERROR_MSG);
		    }
		} catch (Exception e) {
		    // Any exception, such as a network failure or a row without mobileNo or mobileMark,
		    // only hides the loading layer. No toast is shown, and rows added before the failure
		    // stay in lists without being displayed.
		    defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
		    Log.e("getHistoryData", e.toString());
		}
	    }
	}).start();
    }

    /**
     * Handles the reply from RechargeEditHistoryDataActivity, matched by the request code that
     * DataAdapter.OnClick uses. The reply either deletes the row at "position" or replaces that
     * row's name, then refreshes the adapter.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (data != null) {// 判断是否删除返回参数
	    if (requestCode == 1556 && resultCode == RESULT_OK) {
		boolean isDelete = data.getBooleanExtra("isdelete", false);
		int position = -1;
		try {
		    // The position comes back as a string because OnClick sends it that way. If parsing
		    // fails, it stays -1.
		    position = Integer.parseInt(data.getStringExtra("position"));
		} catch (Exception e) {
		    Log.e("onActivityResult", e.toString());
		}
		if (isDelete) {
		    lists.remove(position);
		    adapter.notifyDataSetChanged();
		    // Deleting the last row switches back to the empty tips text.
		    if (lists.size() == 0) {
			tipsText.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		    }
		} else {
		    String name = data.getStringExtra("name");
		    if (position != -1) {
			lists.get(position).put("name", name);
		    }
		    adapter.notifyDataSetChanged();
		}
	    }
	}
    }

    /**
     * Runs on the main thread and turns the worker thread's message codes into view updates.
     */
    private Handler defaultHandler = new Handler() {
	public void handleMessage(android.os.Message msg) {
	    switch (msg.what) {
	    case DIALOG_SHOW:// 菊花
		loadingLayout.setVisibility(View.VISIBLE);
		break;
	    case DIALOG_CANCEL:
		loadingLayout.setVisibility(View.GONE);
		break;
	    case UPDATE_UI:// 重绘手机号列表
		loadingLayout.setVisibility(View.GONE);
		// Example: with three records the tips are hidden and the list gets a new adapter; with
		// zero records the tips are shown.
		if (lists.size() > 0) {
		    tipsText.setVisibility(View.GONE);
		    listLayout.setVisibility(View.VISIBLE);
		    // The adapter is created only here, so it stays null when the query returned no rows
		    // or failed.
		    adapter = new DataAdapter(FenvetixRechargeHistoryActivity.this);
		    listView.setAdapter(adapter);
		} else {
		    tipsText.setVisibility(View.VISIBLE);
		    listLayout.setVisibility(View.GONE);
		}
		break;
	    case ERROR_MSG:// 错误提示
		loadingLayout.setVisibility(View.GONE);
		showToast(info);
		break;
	    default:
		break;
	    }
	};
    };
    
    /**
     * Puts the tapped row's number in the result intent under "phone" and closes this screen.
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    Intent intent = new Intent(FenvetixRechargeHistoryActivity.this,FenvetixRechargeOrderInputActivity.class);
	    String phone = lists.get(position).get("phone");
	    intent.putExtra("phone", phone);
	    setResult(RESULT_OK, intent);
	    finish();
	}
    };

    /**
     * @ClassName: DataAdapter
     * @Description: 历史数据加载类
     */
    public class DataAdapter extends ListViewBaseAdapter {

	private Context context;
	/**
	 * One listener serves every row's image. It reads the row index from the view tag that getView
	 * sets.
	 */
	public View.OnClickListener OnClick = new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		Intent intent = new Intent(context, RechargeEditHistoryDataActivity.class);
		// The Integer tag becomes a string for the extra, and onActivityResult parses it back.
		String position = "" + view.getTag();
		intent.putExtra("position", position);
		String phone = lists.get(Integer.parseInt(position)).get("phone");
		String name = lists.get(Integer.parseInt(position)).get("name");
		intent.putExtra("phone", phone);
		intent.putExtra("name", name);
		// onActivityResult checks for this request code before it applies the edit or delete.
		startActivityForResult(intent, 1556);
	    }
	};
	public DataAdapter(Context context) {
	    this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    Holder holder;
	    // Reuses recycled rows. The Holder stored as the view's tag avoids looking up the child
	    // views again.
	    if (convertView == null) {
		convertView = LinearLayout
			.inflate(context, getLayout("fenvetix_history_mobilenumber_list_item"), null);
		holder = new Holder();
		holder.nameText = (TextView) convertView.findViewById(getId("id_combination_left_text"));
		holder.phoneText = (TextView) convertView.findViewById(getId("id_combination_middle_text"));
		holder.imageView = (ImageView) convertView.findViewById(getId("id_combination_right_image"));
		convertView.setTag(holder);
	    } else {
		holder = (Holder) convertView.getTag();
	    }
	    // Called on every bind, because a recycled view may have been styled for a different
	    // position.
	    setViewStyle(position, convertView, getCount());
	    String name = lists.get(position).get("name");
	    // A name longer than six characters is cut to six plus "...". For example, "Grandmother"
	    // becomes "Grandm...".
	    if (!Util.isEmpty(name) && name.length() > 6) {
		name = name.substring(0, 6);
		name = name.concat("...");
	    }
	    holder.nameText.setText(name);
	    holder.phoneText.setText(lists.get(position).get("phone"));
	    // Tags are reset on every bind, so a recycled row reports its current position to OnClick.
	    holder.imageView.setTag(Integer.valueOf(position));
	    holder.imageView.setOnClickListener(OnClick);

	    holder.nameText.setTag(Integer.valueOf(position));
	    holder.phoneText.setTag(Integer.valueOf(position));
	    return convertView;
	}

	@Override
	public int getCount() {
	    return lists.size();
	}

	@Override
	public Object getItem(int position) {
	    // Returns the index itself, not the map; the callers here read lists directly.
	    return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	public class Holder {
	    private TextView nameText;
	    private ImageView imageView;
	    private TextView phoneText;
	}

    }
}
