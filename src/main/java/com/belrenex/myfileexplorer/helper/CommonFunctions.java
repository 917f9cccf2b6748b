package com.belrenex.myfileexplorer.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens: the app's debug log and hiding the soft keyboard.
 */
public class CommonFunctions {

    public static final String TAG = "MYFILEX";

    public static void LogMYFILEX(String message) {
        Log.d(TAG, message);
    }

    /**
     * Hides the soft keyboard from the focused view, if there is one.
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
