/*
 * Shows the soft keyboard for one EditText, or hides it for the activity's window, through the
 * InputMethodManager system service.
 */
package com.example.pdfreaderandroidclient.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordTool {

    /**
     * showInput            显示输入法
     * @param editText       输入框
     **/
    public static void showInput(Activity activity, EditText editText) {
        // Focus comes first because showSoftInput acts on the view that has input focus.
        editText.requestFocus();                        // 控件得到焦点
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * hideInput             隐藏输入法
     **/
    public static void hideInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}

// ****************************************************************** the end ******************************************************************
