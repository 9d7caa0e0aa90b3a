/*
 * Shows one saved speed-test result, passed in as a serialized History extra under "data". setView
 * binds the widgets, then setData fills them. The download speed drives the headline speed, the
 * bandwidth sentence and a four-level download gauge; the delay drives a three-level gauge. The
 * upload speed drives a four-level gauge and picks which one of four transport icons is
 * highlighted. The three format helpers share one rule: values under 1024 print as KB/S, and
 * larger ones are divided by 1024 and print as MB/S, both with two decimals.
 */
package com.welsalia.cesu.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.cesu.R;
import com.welsalia.cesu.model.History;
import com.welsalia.cesu.view.RxRoundProgressBar;
import com.welsalia.common.base.BaseActivity;

import java.text.DecimalFormat;

public class HistoryInfoActivity extends BaseActivity {

    private TextView tvNetType;
    private TextView tvDate;
    private TextView tvNetSpeed;
    private TextView tvNetSpeedMessage;
    private TextView tvIpAddress;
    private TextView tvNetworkDelay;
    private TextView tvNetworkDelayMessage;
    private TextView tvDownloadSpeed;
    private TextView tvDownloadSpeedMessage;
    private TextView tvUploadSpeed;
    private TextView tvUpSpeedMessage;
    private ImageView imgBike;
    private ImageView imgCar;
    private ImageView imgRail;
    private ImageView imgAircraft;
    /**
     * Each gauge is used as a level scale rather than a raw reading: setData sets max 2 for delay
     * and 3 for download and upload, and progress is a level index.
     */
    private RxRoundProgressBar rrpbNetworkDelay;
    private RxRoundProgressBar rrpbDownload;
    private RxRoundProgressBar rrpbUpload;

    @Override
    protected void setView() {
        setTitle("测试结果");
        tvNetType = fvbi(R.id.tv_history_info_type);
        tvDate = fvbi(R.id.tv_history_info_date);
        tvNetSpeed = fvbi(R.id.tv_history_info_speed);
        tvNetSpeedMessage = fvbi(R.id.tv_history_info_speed_message);
        tvIpAddress = fvbi(R.id.tv_history_info_ip_address);
        tvNetworkDelay = fvbi(R.id.tv_history_info_network_delay);
        tvNetworkDelayMessage = fvbi(R.id.tv_history_info_network_delay_message);
        rrpbNetworkDelay = fvbi(R.id.rrpb_network_delay);
        tvDownloadSpeed = fvbi(R.id.tv_history_info_download_speed);
        tvDownloadSpeedMessage = fvbi(R.id.tv_history_info_download_speed_message);
        rrpbDownload = fvbi(R.id.rrpb_download_speed);
        tvUploadSpeed = fvbi(R.id.tv_history_info_upload_speed);
        tvUpSpeedMessage = fvbi(R.id.tv_history_info_upload_speed_message);
        rrpbUpload = fvbi(R.id.rrpb_upload_speed);
        imgBike = fvbi(R.id.img_history_info_bike);
        imgCar = fvbi(R.id.img_history_info_car);
        imgRail = fvbi(R.id.img_history_info_rail);
        imgAircraft = fvbi(R.id.img_history_info_aircraft);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // The delay gauge's max is set before the intent check, so it holds even without an extra;
        // the other two maxima are set inside the check.
        rrpbNetworkDelay.setMax(2);
        if (intent != null) {
            // The cast assumes the caller stored a History under this key.
            History history = (History) intent.getSerializableExtra("data");
            tvNetType.setText(history.getType());
            tvDate.setText(history.getDate());
            double downSpeed = history.getDownloadSpeed();
            // The headline speed shown at the top is the download speed alone.
            setSpeedText(downSpeed);
            // The int cast truncates toward zero. For example, downSpeed 2048 gives 7.84 × 2048 /
            // 1024 = 15.68, which is shown as 15.
            int bandwidth = (int) (7.84 * downSpeed / 1024);
            tvNetSpeedMessage.setText(String.format("测试完成，相当于%sM宽带", bandwidth + ""));
            tvIpAddress.setText(String.format("IP:%s", history.getIp()));
            int networkDelay = history.getNetworkDelay();
            tvNetworkDelay.setText(String.format("网络延迟%dms", networkDelay));
            // A lower delay gives a higher level: under 20 ms gives 2, 20 to 59 ms gives 1, and 60
            // ms or more gives 0. For example, 45 ms lands in the middle branch.
            if (networkDelay < 20) {
                tvNetworkDelayMessage.setText("延时较短，玩游戏十分流畅");
                rrpbNetworkDelay.setProgress(2);
            } else if (networkDelay < 60) {
                tvNetworkDelayMessage.setText("正常延时，玩游戏较为流畅");
                rrpbNetworkDelay.setProgress(1);
            } else {
                tvNetworkDelayMessage.setText("延时较高，玩游戏体验较差");
                rrpbNetworkDelay.setProgress(0);
            }
            rrpbDownload.setMax(3);
            setDownSpeedText(downSpeed);
            // The cut-offs are 2048, 6144 and 10240, in the same units as the KB/S text, and they
            // give levels 0 to 3. For example, 8000 is not under 6144 but is under 10240, so it
            // gets level 2.
            if (downSpeed < 2048) {
                tvDownloadSpeedMessage.setText("网速较慢，可以观看标清视频");
                rrpbDownload.setProgress(0);
            } else if (downSpeed < 6 * 1024) {
                tvDownloadSpeedMessage.setText("网速一般，可以观看高清视频");
                rrpbDownload.setProgress(1);
            } else if (downSpeed < 10 * 1024) {
                tvDownloadSpeedMessage.setText("网速较快，可以观看超清视频");
                rrpbDownload.setProgress(2);
            } else {
                tvDownloadSpeedMessage.setText("网速飞快，可以观看蓝光视频");
                rrpbDownload.setProgress(3);
            }
            double UploadSpeed = history.getUploadSpeed();
            setUpSpeedText(UploadSpeed);
            rrpbUpload.setMax(3);
            // Upload uses different cut-offs from download: 1024, 6144 and 20480. Only the
            // matching transport icon gets its selected image; the other three keep what the
            // layout gives them.
            if (UploadSpeed < 1024) {
                rrpbUpload.setProgress(0);
                tvUpSpeedMessage.setText("发送一张10MB照片需要20S");
                imgBike.setImageResource(R.mipmap.img_history_info_bike_selectl_bg);
            } else if (UploadSpeed < 6 * 1024) {
                rrpbUpload.setProgress(1);
                tvUpSpeedMessage.setText("发送一张10MB照片需要3.33S");
                imgCar.setImageResource(R.mipmap.img_history_info_car_select_bg);
            } else if (UploadSpeed < 20 * 1024) {
                rrpbUpload.setProgress(2);
                tvUpSpeedMessage.setText("发送一张10MB照片需要0.66S");
                imgRail.setImageResource(R.mipmap.img_history_info_rail_select_bg);
            } else {
                rrpbUpload.setProgress(3);
                tvUpSpeedMessage.setText("发送一张10MB照片小于0.5S");
                imgAircraft.setImageResource(R.mipmap.img_history_info_aircraft_select_bg);
            }
        }
    }

    @Override
    protected void setClick() {
        setBack();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_history_info;
    }

    /**
     * For example, 1536 becomes 1536 / 1024 = 1.5 and prints as 1.50MB/S, while 512 prints as
     * 512.00KB/S. The pattern ".00" requires no integer digit, so a value below 1 has no leading
     * zero: 0.5 prints as .50KB/S.
     */
    private void setSpeedText(double speed) {
        DecimalFormat df = new DecimalFormat(".00");
        if (speed < 1024) {
            tvNetSpeed.setText(String.format("%sKB/S", df.format(speed) + ""));
        } else {
            tvNetSpeed.setText(String.format("%sMB/S", df.format(1.0 * speed / 1024) + ""));
        }
    }

    /**
     * Same KB/MB rule as setSpeedText, with a download label in front.
     */
    private void setDownSpeedText(double speed) {
        DecimalFormat df = new DecimalFormat(".00");
        if (speed < 1024) {
            tvDownloadSpeed.setText(String.format("下载速度%sKB/S", df.format(speed) + ""));
        } else {
            tvDownloadSpeed.setText(String.format("下载速度%sMB/S", df.format(1.0 * speed / 1024) + ""));
        }
    }

    /**
     * Same KB/MB rule as setSpeedText, with an upload label in front.
     */
    private void setUpSpeedText(double speed) {
        DecimalFormat df = new DecimalFormat(".00");
        if (speed < 1024) {
            tvUploadSpeed.setText(String.format("上传速度%sKB/S", df.format(speed) + ""));
        } else {
            tvUploadSpeed.setText(String.format("上传速度%sMB/S", df.format(1.0 * speed / 1024) + ""));
        }
    }
}
