/*
 * Builds a consent dialog that back and outside taps cannot dismiss, so the user has to pick one
 * of its two buttons. The positive button hands control to the PrivacyPolicyInterface. The
 * negative one needs the given context to be an Activity.
 */
package com.welsalia.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welsalia.common.myinterface.PrivacyPolicyInterface;

/**
 * Asks for consent to the privacy policy: 同意 goes on, 不同意 closes the screen that shows it.
 */
public class PrivacyPolicyDialog extends AlertDialog {

    public PrivacyPolicyDialog(final Context context, final PrivacyPolicyInterface privacyPolicyInterface) {
        super(context);
        setTitle("隐私政策");
        setMessage("请阅读并同意《隐私政策》和《用户协议》后开始使用。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                privacyPolicyInterface.onPrivacyPolicy();
            }
        });
        // With a context that is not an Activity, the cast throws ClassCastException when 不同意 is
        // tapped.
        setButton(BUTTON_NEGATIVE, "不同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }
}
