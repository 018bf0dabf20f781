package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.shoukuanhy.R;

import java.util.List;

/**
 * 结果页、详情页的条目列表，每个TransferInfoEntity一行(名称、图标、值)
 */
public class VerticalListView extends TableLayout {

    public enum IconType {
        UNKNOWN("未知"),
        WECHAT("微信"),
        ALIPAY("支付宝"),
        BAIDUPAY("百度钱包"),
        UNIONPAY("银联");

        private final String type;

        IconType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public VerticalListView(Context context) {
        super(context);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addList(Context context, List<TransferInfoEntity> entities) {
        addList(context, entities, false, Color.TRANSPARENT);
    }

    /**
     * @param backgroundColor 每行的背景色
     */
    public void addList(Context context, List<TransferInfoEntity> entities, boolean isModify, int backgroundColor) {
        if (entities == null) {
            return;
        }
        setColumnShrinkable(1, true);
        for (TransferInfoEntity entity : entities) {
            TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.fenvetix_transfer_info_list_item2, null);
            row.setBackgroundColor(backgroundColor);
            TextView name = (TextView) row.findViewById(R.id.name);
            TextView value = (TextView) row.findViewById(R.id.value);
            ImageView image = (ImageView) row.findViewById(R.id.image);
            row.findViewById(R.id.look_sign_order).setVisibility(View.GONE);
            name.setText(entity.getName() == null ? "" : entity.getName().replace(":", ""));
            value.setText(entity.getValue());
            value.setHint(entity.getValueHint());
            if (entity.getValueColor() != -1) {
                value.setTextColor(entity.getValueColor());
            } else if (entity.isDiffColor()) {
                value.setTextColor(getResources().getColor(R.color.fenvetix_amount_color));
            }
            image.setVisibility(entity.getType() == null || entity.getType() == IconType.UNKNOWN ? View.GONE : View.VISIBLE);
            addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            if (entity.isNeedDevider()) {
                View line = new View(context);
                line.setBackgroundResource(R.drawable.fenvetix_divide_line);
                addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
