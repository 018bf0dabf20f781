package com.fenvetix.cashier.ui.component;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

/**
 * 从通讯录选手机号：onContactBookClick打开通讯录(requestCode 2)，结果中的号码填入输入框
 */
public class ContactBookHandler {

    public static final int REQUEST_CONTACT = 2;

    private final Activity activity;
    private final EditText editText;
    private final Intent data;
    public String numberFromPhoneBook = "";

    public ContactBookHandler(Activity activity, EditText editText, Intent data) {
        this.activity = activity;
        this.editText = editText;
        this.data = data;
    }

    public static void onContactBookClick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CONTACT);
    }

    public void setPhoneNumberToEditText() {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            String number = cursor.getString(0).replaceAll("\\D", "");
            // 去掉国家码86
            if (number.length() > 11 && number.startsWith("86")) {
                number = number.substring(number.length() - 11);
            }
            numberFromPhoneBook = number;
            editText.setText(number);
        }
        cursor.close();
    }
}
