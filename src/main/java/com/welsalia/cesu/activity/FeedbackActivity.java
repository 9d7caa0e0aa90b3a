/*
 * Collects a feedback message and an optional phone number, then posts them as JSON to the
 * feedback endpoint along with app and device details. Submitting requires a non-empty message.
 * The screen clears its fields and closes only when the server answers with code 200.
 */
package com.welsalia.cesu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welsalia.cesu.R;
import com.welsalia.cesu.model.FeedbackRo;
import com.welsalia.cesu.model.PublicData;
import com.welsalia.common.base.BaseActivity;
import com.welsalia.common.net.GenericsCallback;
import com.welsalia.common.net.HttpBuiler;
import com.welsalia.common.net.JsonGenericsSerializator;
import com.welsalia.common.net.Url;
import com.welsalia.common.util.ChannlUtil;
import com.welsalia.common.util.PackInfoUtil;
import com.welsalia.common.util.TelephonyManagerUtil;
import com.welsalia.common.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {
    private EditText edtMessage;
    private EditText edtPhone;

    @Override
    protected void setView() {
        edtMessage = fvbi(R.id.edt_message);
        edtPhone = fvbi(R.id.edt_phone);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        // The back image closes the screen without sending anything.
        fvbi(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fvbi(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the message is checked; an empty phone field is still sent, as an empty
                // string.
                if (edtMessage.getText().toString().isEmpty()){
                    Toast.makeText(FeedbackActivity.this,"请输入反馈意见",Toast.LENGTH_SHORT).show();
                } else {
                    uplaodMessage();
                }
            }
        });
    }
    /**
     * Fills a FeedbackRo with the package name, install channel, version code, device identifier
     * and both text fields. It serialises the object with Gson, posts it as the request body and
     * parses the reply into PublicData.
     */
    private void uplaodMessage(){
        FeedbackRo data = new FeedbackRo();
        data.setAppId(getApplication().getPackageName());
        data.setChannel(ChannlUtil.getChannelName(this,"GT_INSTALL_CHANNEL"));
        data.setContent(edtMessage.getText().toString());
        data.setMjVersion(PackInfoUtil.getVersionCode(this));
        data.setPhone(edtPhone.getText().toString());
        data.setDeviceNumber(TelephonyManagerUtil.getUUId(this));
        Gson gson = new Gson();
        String json = gson.toJson(data);
        HttpBuiler.postStringBuilder(Url.feedbackUrl,"")
                .content(json)
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request error only a toast is shown, and the typed text is kept so
                        // the user can submit again.
                        ToastUtil.showShortToast(FeedbackActivity.this,"反馈失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                         // Any other code falls through with no message, leaving the fields filled
                         // and the screen open.
                         if (response.getCode()==200){
                             edtMessage.setText("");
                             edtPhone.setText("");
                             Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                             finish();
                         }
                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

}
