package app.example.gaode.com.mymodule;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MyUtil {
    /**
     * Writes the text to the info log under a fixed tag, then shows it as a short toast.
     */
    public static void logAndShowToast(Context context, String textString) {
        Log.i("info--->", textString);
        Toast.makeText(context, textString, Toast.LENGTH_SHORT).show();
    }

    @NotProguard
    public static void showToast(Context context, String textString) {
        logAndShowToast(context, textString);
    }
}
