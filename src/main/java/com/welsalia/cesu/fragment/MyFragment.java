/*
 * Fills the "my" page. Tapping the contact row copies a fixed contact email to the clipboard and
 * shows a toast. The privacy policy and user agreement rows open WebActivity with a url from Url
 * and a page title. The feedback row opens FeedbackActivity, and initData shows the app's version
 * name.
 */
package com.welsalia.cesu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsalia.cesu.R;
import com.welsalia.cesu.activity.FeedbackActivity;
import com.welsalia.common.activity.WebActivity;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.net.Url;
import com.welsalia.common.util.PackageUtils;

public class MyFragment extends BaseFragment {

    private LinearLayout llConstractUs;
    private TextView tvVersion;

    @Override
    protected void initView() {
        llConstractUs = (LinearLayout) fvbi(R.id.ll_my_constract_us);
        tvVersion = (TextView) fvbi(R.id.tv_app_version);
    }

    @Override
    protected void initClick() {
        llConstractUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText puts the email on the clipboard as plain text, replacing whatever was
                // copied before.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("contact@mail.example");
                Toast.makeText(getActivity(), "邮箱已复制!", Toast.LENGTH_LONG).show();
            }
        });

        fvbi(R.id.ll_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both document rows pass the same two keys, url and title, to WebActivity,
                // differing only in the values.
                Bundle _Bundle = new Bundle();
                _Bundle.putString("url", Url.privacyUrl);
                _Bundle.putString("title","隐私政策");
                toClass(getActivity(), WebActivity.class, _Bundle);
            }
        });
        fvbi(R.id.ll_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle _Bundle = new Bundle();
                _Bundle.putString("url", Url.userUlr);
                _Bundle.putString("title","用户协议");
                toClass(getActivity(), WebActivity.class, _Bundle);
            }
        });

        fvbi(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(getActivity(), FeedbackActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // The version name comes from PackageUtils and is set once, when the page's data is
        // initialised.
        tvVersion.setText(PackageUtils.getVersionName(getActivity()));
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my;
    }
}
