/*
 * Shows simple AlertDialogs with an OK button labelled 确定 and optionally a cancel button labelled
 * 取消. Each overload posts the dialog building to the Handler from ContextManager, so it returns
 * before the dialog appears and the caller's thread does not build the view. The title defaults to
 * 提示 when none is given. The listeners receive the button clicks, and a null listener leaves the
 * button to just close the dialog. question builds exactly the same dialog as the message, OK and
 * cancel form of show.
 */
package com.example.pdfreaderandroidclient.tools;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.example.pdfreaderandroidclient.manager.ContextManager;

public class MessageBoxTool {

    // 消息对话框(提示)
    public static void show(Context context, final String message) {
        // The context is captured by the Runnable and used later, when the posted task runs, to
        // build the dialog.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    // 消息对话框(提示)
    public static void show(Context context, final String title, final String message) {
        // Same as the one-message form, but with the caller's title in place of 提示.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    // 消息对话框(提示)
    public static void show(Context context, final String message, final DialogInterface.OnClickListener listener) {
        // The listener receives the OK click; passing null makes this the same as the one-message
        // form.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", listener)
                        .show();
            }
        });
    }

    // 消息对话框(提示)
    public static void show(Context context, final String message, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        // Adds a negative button; each listener is called only for its own button.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", okListener)
                        .setNegativeButton("取消", cancelListener)
                        .show();
            }
        });
    }

    // 消息对话框(提示)
    public static void show(Context context, final String title, final String message, final DialogInterface.OnClickListener listener) {
        // Caller's title plus an OK listener, and no cancel button.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", listener)
                        .show();
            }
        });
    }

    // 消息对话框(提示)
    public static void show(Context context, final String title, final String message, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        // Full form: the caller's title with both OK and cancel listeners.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", okListener)
                        .setNegativeButton("取消", cancelListener)
                        .show();
            }
        });
    }

    // 消息对话框(询问)
    public static void question(Context context, final String message, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        // Same dialog as show(context, message, okListener, cancelListener); only the method name
        // signals that the message asks a question.
        ContextManager.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // 构造对话框
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", okListener)
                        .setNegativeButton("取消", cancelListener)
                        .show();
            }
        });
    }
}

// ****************************************************************** the end ******************************************************************
