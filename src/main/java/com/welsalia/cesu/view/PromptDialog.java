/*
 * Builds a confirmation dialog whose positive button runs the PromptInterface callback. The caller
 * creates it and shows it.
 */
package com.welsalia.cesu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welsalia.cesu.myinterface.PromptInterface;

/**
 * Asks before clearing the history: 确定 calls the interface, 取消 only closes.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context, final PromptInterface promptInterface) {
        super(context);
        setMessage("确定清空全部历史记录吗？");
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                promptInterface.onPromptInterface();
            }
        });
        // A null listener is allowed here. AlertDialog dismisses itself on any button tap, so this
        // button closes the dialog without a callback.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
