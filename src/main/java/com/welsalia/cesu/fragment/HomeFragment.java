/*
 * Runs a network speed test from the home screen. A tap checks connectivity, labels the network
 * type, asks for storage and phone-state permissions on Android M and later, and then calls
 * downloadFile. That starts a background ping to measure delay, plus a TransferUploadObject
 * transfer whose callbacks report a running size that drives the gauge pointer, the round progress
 * bar and the live speed text. The shared size field holds the latest reported value and is copied
 * into downloadSpeed or uploadSpeed as each phase finishes. On upload finish a History record is
 * saved and HistoryInfoActivity opens with it; initData must already have built the rotate
 * animation and set the gauge maximum.
 */
package com.welsalia.cesu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welsalia.cesu.AppApplication;
import com.welsalia.cesu.R;
import com.welsalia.cesu.activity.HistoryInfoActivity;
import com.welsalia.cesu.model.History;
import com.welsalia.cesu.myinterface.SpeedInterface;
import com.welsalia.cesu.util.NetUtils;
import com.welsalia.cesu.util.TransferUploadObject;
import com.welsalia.cesu.view.RxRoundProgress;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.net.Url;
import com.welsalia.common.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeFragment extends BaseFragment {

    private TextView tvNetworkDelay;
    private TextView tvDownloadSpeed;
    private TextView tvUploadSpeed;
    private TextView tvStartSpeed;
    private ImageView imgNetworkDelay;
    private ImageView imgDownlaod;
    private ImageView imgUpload;
    private RotateAnimation rotate;
    private RxRoundProgress rrpSpeed;
    /**
     * The delay in ms for every runnable posted to mHandler; it stays 0 in this class, so the
     * posted updates run on the next pass of the handler's queue.
     */
    private int delay = 0;
    /**
     * The latest size reported by a transfer callback. Posted runnables read it when they run, not
     * when they were posted, and each finish callback copies it into its result.
     */
    private float size = 0;
    private boolean isZheng = true;
    Handler mHandler = new Handler();
    private LinearLayout llTachometerPointer;
    private TextView tvNetSpeed;
    private TextView tvNetSpeedUnit;
    private TextView tvNetworkState;
    /**
     * Written by the ping thread and read in the upload-finish callback, hence volatile.
     */
    private volatile int networkDelay;
    private double downloadSpeed;
    private double uploadSpeed;

    @Override
    protected void initView() {
        tvNetworkDelay = (TextView) fvbi(R.id.tv_home_network_delay);
        tvDownloadSpeed = (TextView) fvbi(R.id.tv_home_download_speed);
        tvUploadSpeed = (TextView) fvbi(R.id.tv_home_upload_speed);
        imgNetworkDelay = (ImageView) fvbi(R.id.img_network_delay);
        imgDownlaod = (ImageView) fvbi(R.id.img_download);
        imgUpload = (ImageView) fvbi(R.id.img_upload);
        rrpSpeed = (RxRoundProgress) fvbi(R.id.rrp_speed);
        tvStartSpeed = (TextView) fvbi(R.id.tv_start_speed);
        llTachometerPointer = (LinearLayout) fvbi(R.id.ll_tachometer_pointer);
        tvNetSpeed = (TextView) fvbi(R.id.tv_net_speed);
        tvNetSpeedUnit = (TextView) fvbi(R.id.tv_net_speed_company);
        tvNetworkState = (TextView) fvbi(R.id.tv_network_state);
    }

    @Override
    protected void initClick() {
        tvStartSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 0 aborts with a toast; 1 is labelled as wireless; 2, 3 and 4 show the
                // mobile operator name; any other code gets the unknown-type label.
                int netWorkState = NetUtils.getNetworkState(getActivity());
                // 判断网络情况
                if (netWorkState == 0) {
                    ToastUtil.showShortToast(getActivity(),"暂无网络请稍后重试");
                    return;
                }else if (netWorkState==2||netWorkState==3||netWorkState==4){
                    tvNetworkState.setText(NetUtils.getOperatorName(getActivity()));
                }else if (netWorkState==1){
                    tvNetworkState.setText("无线网络");
                }else {
                    tvNetworkState.setText("未知网络类型");
                }

                // Runtime permission requests apply only from Android M. Request code 1 is matched
                // in onRequestPermissionsResult, which starts the test when permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
                    } else {
                        downloadFile();
                    }
                } else {
                    downloadFile();
                }
            }
        });
    }

    /**
     * Resets all three results to spinning icons, starts the ping, then wires the transfer
     * callbacks and starts the transfer. Each icon is replaced by its text as that result arrives:
     * the delay from the ping handler, and the speeds from setSpeedResultText.
     */
    private void downloadFile() {
        tvStartSpeed.setText("测试中...");
        tvNetworkDelay.setVisibility(View.GONE);
        tvDownloadSpeed.setVisibility(View.GONE);
        tvUploadSpeed.setVisibility(View.GONE);
        imgNetworkDelay.setVisibility(View.VISIBLE);
        imgDownlaod.setVisibility(View.VISIBLE);
        imgUpload.setVisibility(View.VISIBLE);
        imgNetworkDelay.startAnimation(rotate);
        imgDownlaod.startAnimation(rotate);
        imgUpload.startAnimation(rotate);

        getNetworkDelay();
        // Callbacks only record size and post their view updates to mHandler instead of touching
        // the views directly.
        TransferUploadObject _TransferUploadObject = new TransferUploadObject(new SpeedInterface() {
            @Override
            public void onDownloadSpeed(long currentSize) {
                size = currentSize;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Maps size onto a 270-degree sweep over the gauge maximum of 20480. A
                        // size of 0 gives -132.5 degrees, 10240 gives 2.5, and 20480 gives 137.5;
                        // because size is a float the division keeps fractions.
                        float postition = size / (1024 * 20) * 270 - 132.5F;

                        setSpeedText();
                        llTachometerPointer.setRotation(postition);
                        rrpSpeed.setProgress(size);
                    }
                }, delay);
            }

            @Override
            public void onDownloadFinish() {
                // At this point size still holds the last reported download value, which becomes
                // the recorded download speed.
                downloadSpeed=size;
                setSpeedResultText(tvDownloadSpeed);
            }

            @Override
            public void onUploadSpeed(long currentSize) {
                size = currentSize;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Same pointer mapping as in the download callback, so both phases share
                        // one gauge scale.
                        float postition = size / (1024 * 20) * 270 - 132.5F;
                        setSpeedText();
                        llTachometerPointer.setRotation(postition);
                        rrpSpeed.setProgress(size);
                    }
                }, delay);
            }

            @Override
            public void onUploadFinish() {
                // The last reported upload value becomes the recorded upload speed; downloadSpeed
                // was set when the download phase finished.
                uploadSpeed=size;
                setSpeedResultText(tvUploadSpeed);
                // The date is stored as text in day/month/year form with a 24-hour time and no
                // seconds.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter =new SimpleDateFormat("dd/MM/yyyy HH:mm");
                String date=formatter.format(Calendar.getInstance().getTime());

                // The delay is the ping's avg in whole ms, or 0 if no reply has come by now.
                History _History = new History(
                        tvNetworkState.getText().toString(),
                        date,
                        networkDelay,
                        downloadSpeed,
                        uploadSpeed,
                        NetUtils.getLocalIpAddress(getActivity()));

                // save persists the record through LitePal, so HistoryFragment's findAll lists it.
                // The same object is then passed to the detail screen under the key "data", the
                // same key the history list uses.
                _History.save();
                Bundle _Bundle = new Bundle();
                _Bundle.putSerializable("data",_History);
                toClass( getActivity(), HistoryInfoActivity.class,_Bundle);
            }
        });
        // The transfer is given the object returned by getAppOss, so the host activity's
        // Application must be an AppApplication.
        AppApplication _AppApplication = (AppApplication) getActivity().getApplication();
        _TransferUploadObject.initService(getActivity(), _AppApplication.getAppOss());
        _TransferUploadObject.downloadFile();
    }

    /**
     * Runs a four-packet ping on a background thread. The parsed average is sent to a Handler
     * created here on the calling thread, which shows the delay and stops the delay spinner.
     */
    private void getNetworkDelay() {
        // Reset first, so a test whose ping gives no avg line records 0 rather than the previous
        // test's delay.
        networkDelay = 0;
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                tvNetworkDelay.setText(msg.obj.toString());
                imgNetworkDelay.clearAnimation();
                imgNetworkDelay.setVisibility(View.GONE);
                tvNetworkDelay.setVisibility(View.VISIBLE);
            }
        };
        new Thread() {
            @Override
            public void run() {
                super.run();
                Process process = null;
                String str;

                try {
                    // ping的地址，可以换成任何一种可靠的外网
                    process = Runtime.getRuntime().exec("ping -c 4 " + Url.pingUrl);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while ((str = bufferedReader.readLine()) != null) {
                        if (str.contains("avg")) {
                            // Searching from index 20 skips the slashes in the "min/avg/max/mdev"
                            // header of the summary line. i is then the slash after the min value,
                            // and j is the dot inside the avg value. For "rtt min/avg/max/mdev =
                            // 10.123/20.456/30.789/4.000 ms" the substring is "20", so the delay
                            // is the avg truncated to whole ms.
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            Message msg = new Message();
                            networkDelay = Integer.parseInt(str.substring(i + 1, j));
                            msg.obj = networkDelay + "ms";
                            // The delay text reaches the views only through this message, since
                            // the views are touched on the handler's thread and not on the ping
                            // thread.
                            handler.sendMessage(msg);
                        }
                    }
                    // Reached once the ping output ends. If an IOException is thrown, no message
                    // is sent and networkDelay stays 0.
                    process.destroy();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Below 1024, size is shown as is with KB/S; otherwise it is divided by 1024 and shown with
     * MB/S. The ".00" pattern always gives two decimals and no leading zero, so 512.5 shows
     * "512.50", 2560 shows "2.50" MB/S, and 0.5 shows ".50".
     */
    private void setSpeedText() {

        DecimalFormat c = new DecimalFormat(".00");
        if (size < 1024) {
            tvNetSpeed.setText(c.format(size));
            tvNetSpeedUnit.setText("KB/S");
        } else {
            tvNetSpeed.setText(c.format(size / 1024));
            tvNetSpeedUnit.setText("MB/S");
        }
    }
    /**
     * Shows a final speed in the given view and stops its spinner, posted to mHandler like the
     * gauge updates.
     */
    private void setSpeedResultText(TextView mTextView) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Identity decides the phase. The download view stops the download spinner; any
                // other view is treated as the upload result, which also ends the test by
                // restoring the start button label.
                if (mTextView == tvDownloadSpeed) {
                    imgDownlaod.clearAnimation();
                    imgDownlaod.setVisibility(View.GONE);
                } else {
                    imgUpload.clearAnimation();
                    imgUpload.setVisibility(View.GONE);
                    tvStartSpeed.setText("开始测试");
                }
                mTextView.setVisibility(View.VISIBLE);
                DecimalFormat c = new DecimalFormat(".00");
                // Same KB/S and MB/S split and two-decimal format as setSpeedText, with the unit
                // appended to the value.
                if (size < 1024) {
                    mTextView.setText(c.format(size) + "KB/S");
                } else {
                    mTextView.setText(c.format(size / 1024) + "MB/S");
                }
            }
        }, delay);
    }


    @Override
    protected void initData() {
        // Spins each icon about its own centre, one turn per second. An INFINITE repeat count means
        // it repeats until clearAnimation.
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setStartOffset(10);
        // 1024*20 is 20480, the same divisor used in the pointer mapping, so a full progress bar
        // lines up with the pointer's 137.5-degree end.
        rrpSpeed.setMax(1024*20); // 20m
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Code 1 is the request sent from the start click. The test runs only when both
                // requested permissions come back granted; otherwise a failure toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile();
                } else {
                    ToastUtil.showShortToast(getActivity(),"权限申请失败");
                    return;
                }
            }
        }
    }
}
