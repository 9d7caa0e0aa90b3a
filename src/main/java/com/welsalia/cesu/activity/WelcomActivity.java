/*
 * Entry screen that first gates the app on privacy consent, then fetches remote control settings
 * before moving to MainActivity. A stored "isAgress" flag decides whether the consent dialog
 * appears. Once the user agrees, the flag is saved so later launches go straight to the fetch.
 * Both the success and error paths of the fetch open MainActivity and finish this screen, so a
 * failed fetch does not block startup.
 */
package com.welsalia.cesu.activity;

import com.welsalia.cesu.AppApplication;
import com.welsalia.cesu.MainActivity;
import com.welsalia.cesu.R;
import com.welsalia.cesu.model.AppOss;
import com.welsalia.cesu.model.AppOssEntity;
import com.welsalia.common.AHZYApplication;
import com.welsalia.common.base.BaseActivity;
import com.welsalia.common.myinterface.PrivacyPolicyInterface;
import com.welsalia.common.net.ConvertUtil;
import com.welsalia.common.net.GenericsCallback;
import com.welsalia.common.net.HttpBuiler;
import com.welsalia.common.net.JsonGenericsSerializator;
import com.welsalia.common.net.Url;
import com.welsalia.common.util.SPUtils;
import com.welsalia.common.util.ToastUtil;
import com.welsalia.common.view.PrivacyPolicyDialog;

import okhttp3.Call;

public class WelcomActivity extends BaseActivity {

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {
        // The flag defaults to false when it was never stored, so the first launch always shows
        // the dialog.
        if ((Boolean) SPUtils.get(this, "isAgress",false)) {
            getAppOss();
        } else {
            showDialog();
        }
    }

    /**
     * 打开协议，同意协议打开主页
     */
    private void showDialog() {
        // Only the agree callback is handled here. On agreement, the application's openGS runs,
        // then the flag is persisted, then the fetch starts, in that order.
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this, new PrivacyPolicyInterface() {
            @Override
            public void onPrivacyPolicy() {
                ((AHZYApplication) getApplication()).openGS();
                SPUtils.put(WelcomActivity.this,"isAgress",true);
                getAppOss();
            }
        });
        privacyPolicyDialog.show();
    }

    /**
     * 获取控制信息
     */
    private void getAppOss(){
        // A converted result is stored on AppApplication for later screens. Calling finish() after
        // toClass closes this screen, so Back does not return to it.
        HttpBuiler.getBuilder(Url.getAppOssUrl,"")
                .build()
                .execute(new GenericsCallback<AppOssEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the toast, startup continues to MainActivity without any stored
                        // settings.
                        ToastUtil.showShortToast(WelcomActivity.this,"网络访问失败");
                        toClass(WelcomActivity.this, MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onResponse(AppOssEntity response, int id) {
                        AppOss appOss=new ConvertUtil<AppOss>(WelcomActivity.this).convert(response);
                        // When conversion yields null, its message is toasted and MainActivity
                        // still opens, as on the error path.
                        if (appOss!=null){
                            ((AppApplication)getApplication()).setAppOss(appOss);
                        }
                        toClass(WelcomActivity.this, MainActivity.class);
                        finish();
                    }
                });

    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_welcom;
    }
}
