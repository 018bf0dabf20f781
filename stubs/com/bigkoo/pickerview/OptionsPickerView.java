// Stand-in for the pickerview library's three-level picker (com.bigkoo.pickerview), which no registry
// serves: a dialog with three linked wheels (the second and third follow the first) and a confirm
// button that reports the three positions. Its layout is the library's resource pickerview_options.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> level1;
    private List<? extends List<String>> level2;
    private List<? extends List<? extends List<String>>> level3;
    private final NumberPicker[] wheels = new NumberPicker[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1, List<? extends List<String>> options2, List<? extends List<? extends List<String>>> options3) {
        level1 = options1;
        level2 = options2;
        level3 = options3;
    }

    public void show() {
        Context context = builder.context;
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        View root = LayoutInflater.from(context).inflate(resource(context, "pickerview_options", "layout"), null);
        ((TextView) root.findViewById(resource(context, "picker_title", "id"))).setText(builder.title);
        for (int i = 0; i < 3; i++) {
            wheels[i] = root.findViewById(resource(context, "picker_options" + (i + 1), "id"));
        }
        String[] names = new String[level1.size()];
        for (int i = 0; i < names.length; i++) {
            T item = level1.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        fill(wheels[0], names);
        wheels[0].setOnValueChangedListener((p, o, n) -> follow());
        wheels[1].setOnValueChangedListener((p, o, n) -> follow());
        follow();
        root.findViewById(resource(context, "picker_submit", "id")).setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private static int resource(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void follow() {
        int a = wheels[0].getValue();
        fill(wheels[1], level2.get(a).toArray(new String[0]));
        fill(wheels[2], level3.get(a).get(wheels[1].getValue()).toArray(new String[0]));
    }

    private static void fill(NumberPicker wheel, String[] values) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(wheel.getValue(), values.length - 1));
    }
}
