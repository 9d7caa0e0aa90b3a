/*
 * Runs an animated, timed network security check screen from one button whose text also serves as
 * its state. A tap on the start label spins the fan, and a Runnable that re-posts itself on
 * mHandler moves position from 0 to 5, one step every delay milliseconds. Each step finishes one
 * row and starts the spinner on the next, and after the sixth step the button shows its second
 * label. A tap on that label shows a finished result and, after a delay, a 100% signal; a tap on
 * the third label resets every view and position. The values shown come only from getRandom and
 * fixed strings.
 */
package com.welsalia.cesu.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsalia.cesu.R;
import com.welsalia.common.base.BaseFragment;

import java.util.Random;

public class SecurityFragment extends BaseFragment {

    private   ImageView imgFan;
    private   TextView  tvStart;

    private   ImageView imgSignalIntensity;
    private   TextView  tvSignalIntensity;
    private   TextView  tvSignalIntensityStatus;

    private   ImageView imgSecurity1;
    private   ImageView imgSecurity2;
    private   ImageView imgSecurity3;
    private   ImageView imgSecurity4;
    private   ImageView imgSecurity5;
    private   ImageView imgSecurityStart;

    private   TextView  tvSecurity1;
    private   TextView  tvSecurity2;
    private   TextView  tvSecurity3;
    private   TextView  tvSecurity4;
    private   TextView  tvSecurity5;

    private   LinearLayout llSucess;

    private   TextView  tvResult;

    private RotateAnimation rotateBig;
    private RotateAnimation rotateSmall;
    /**
     * Milliseconds between check steps, and also the wait before the signal shows 100% after the
     * second tap. Six steps take 6 × 800 = 4800 ms in all.
     */
    private        int  delay    = 800;
    /**
     * Index of the next check step to run. It counts from 0 to 6 and must go back to 0 before
     * another run, which the third button state does.
     */
    private        int  position = 0;
    Handler mHandler = new Handler();

    @Override
    protected void initView() {
        // Each cast assumes the id in fragment_security belongs to a view of that widget type; a
        // mismatch throws ClassCastException here.
        imgFan = (ImageView) fvbi(R.id.img_fan);
        tvStart = (TextView) fvbi(R.id.tv_start_test);

        tvSignalIntensity = (TextView) fvbi(R.id.tv_signal_intensity);
        imgSignalIntensity = (ImageView) fvbi(R.id.img_signal_intensity);
        tvSignalIntensityStatus = (TextView) fvbi(R.id.tv_signal_intensity_status);

        imgSecurity1 = (ImageView) fvbi(R.id.img_security_1);
        imgSecurity2 = (ImageView) fvbi(R.id.img_security_2);
        imgSecurity3 = (ImageView) fvbi(R.id.img_security_3);
        imgSecurity4 = (ImageView) fvbi(R.id.img_security_4);
        imgSecurity5 = (ImageView) fvbi(R.id.img_security_5);
        tvSecurity1 = (TextView) fvbi(R.id.tv_security_1);
        tvSecurity2 = (TextView) fvbi(R.id.tv_security_2);
        tvSecurity3 = (TextView) fvbi(R.id.tv_security_3);
        tvSecurity4 = (TextView) fvbi(R.id.tv_security_4);
        tvSecurity5 = (TextView) fvbi(R.id.tv_security_5);
        tvResult = (TextView) fvbi(R.id.tv_test_result);
        llSucess = (LinearLayout) fvbi(R.id.ll_security_sucess);
        imgSecurityStart = (ImageView) fvbi(R.id.img_security_start);

    }

    @Override
    protected void initClick() {

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text acts as the state machine. While it shows the in-progress
                // label none of these branches match, so taps during a run do nothing and cannot
                // post a second chain of steps.
                if (tvStart.getText().toString().equals("一键检测")){
                    tvStart.setText("检测中...");
                    imgFan.startAnimation(rotateBig);

                    imgSignalIntensity.setVisibility(View.VISIBLE);
                    tvSignalIntensityStatus.setVisibility(View.GONE);
                    imgSignalIntensity.startAnimation(rotateSmall);

                    // mHandler is made with no argument as the fragment is created on the UI
                    // thread, so each step below also runs there and may touch views.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Case 0 shows the signal percentage and starts row 1. Cases 1 to 4
                            // each mark row n with the same fixed text and start the spinner on
                            // row n+1. Case 5 only finishes row 5.
                            switch (position) {
                                case 0:
                                    // getRandom(60, 99) yields a whole number from 60 to 99
                                    // inclusive, which is shown as, for example, 72%.
                                    tvSignalIntensity.setText(SecurityFragment.getRandom(60, 99) + "%");
                                    imgSignalIntensity.setVisibility(View.GONE);
                                    imgSignalIntensity.clearAnimation();
                                    tvSignalIntensityStatus.setText("待加强");
                                    tvSignalIntensityStatus.setVisibility(View.VISIBLE);

                                    // rotateSmall is one shared Animation object. Each step clears
                                    // it from the previous view before starting it on the next
                                    // one.
                                    imgSecurity1.startAnimation(rotateSmall);
                                    imgSecurity1.setVisibility(View.VISIBLE);
                                    tvSecurity1.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    imgSecurity1.clearAnimation();
                                    imgSecurity1.setImageResource(R.mipmap.security_safe_bg);
                                    tvSecurity1.setVisibility(View.VISIBLE);
                                    tvSecurity1.setText("安全");

                                    imgSecurity2.startAnimation(rotateSmall);
                                    imgSecurity2.setVisibility(View.VISIBLE);
                                    tvSecurity2.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    imgSecurity2.clearAnimation();
                                    imgSecurity2.setImageResource(R.mipmap.security_safe_bg);
                                    tvSecurity2.setVisibility(View.VISIBLE);
                                    tvSecurity2.setText("安全");

                                    imgSecurity3.startAnimation(rotateSmall);
                                    imgSecurity3.setVisibility(View.VISIBLE);
                                    tvSecurity3.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    imgSecurity3.clearAnimation();
                                    imgSecurity3.setImageResource(R.mipmap.security_safe_bg);
                                    tvSecurity3.setVisibility(View.VISIBLE);
                                    tvSecurity3.setText("安全");

                                    imgSecurity4.startAnimation(rotateSmall);
                                    imgSecurity4.setVisibility(View.VISIBLE);
                                    tvSecurity4.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    imgSecurity4.clearAnimation();
                                    imgSecurity4.setImageResource(R.mipmap.security_safe_bg);
                                    tvSecurity4.setVisibility(View.VISIBLE);
                                    tvSecurity4.setText("安全");

                                    imgSecurity5.startAnimation(rotateSmall);
                                    imgSecurity5.setVisibility(View.VISIBLE);
                                    tvSecurity5.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    imgSecurity5.clearAnimation();
                                    imgSecurity5.setImageResource(R.mipmap.security_safe_bg);
                                    tvSecurity5.setVisibility(View.VISIBLE);
                                    tvSecurity5.setText("安全");
                                    break;
                                default:
                                    break;
                            }

                            // Posting this same Runnable again makes it run six times, at 800,
                            // 1600, up to 4800 ms. When position reaches 6 the chain stops, and
                            // the fan's endless rotation has to be cleared by hand.
                            position++;
                            if (position < 6) {
                                mHandler.postDelayed(this, delay);
                            }else {
                                imgFan.clearAnimation();
                                tvStart.setText("修复");
                                tvResult.setVisibility(View.VISIBLE);
                            }
                        }
                    }, delay);
                }else if (tvStart.getText().toString().equals("修复")) {
                    // The second state marks the check as finished and spins the signal icon again
                    // while the delayed update below is pending.
                    tvResult.setText("经过6项安全检测，该网络未发现安全隐患");

                    imgSignalIntensity.setVisibility(View.VISIBLE);
                    tvSignalIntensityStatus.setVisibility(View.GONE);
                    imgSignalIntensity.startAnimation(rotateSmall);
                    // This Runnable is posted once, but the label changes at once below. A tap on
                    // the third label within delay ms therefore depends on
                    // removeCallbacksAndMessages to drop it before it writes 100%.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            tvSignalIntensity.setText("100%");
                            imgSignalIntensity.clearAnimation();
                            imgSignalIntensity.setVisibility(View.GONE);
                            tvSignalIntensityStatus.setVisibility(View.VISIBLE);
                            tvSignalIntensityStatus.setText("已增强");
                        }
                    }, delay);
                    tvStart.setText("继续上网");
                    llSucess.setVisibility(View.VISIBLE);
                    imgSecurityStart.setVisibility(View.GONE);
                }else if (tvStart.getText().toString().equals("继续上网")){
                    // Passing null removes every pending Runnable and message on mHandler, whether
                    // it is a check step or the 100% update, so none of them can overwrite the
                    // reset below.
                    mHandler.removeCallbacksAndMessages(null);
                    llSucess.setVisibility(View.GONE);

                    tvResult.setText("该网络可能存在安全风险");
                    tvResult.setVisibility(View.INVISIBLE);
                    imgSecurityStart.setVisibility(View.VISIBLE);

                    imgSignalIntensity.setVisibility(View.GONE);
                    imgSecurity1.setVisibility(View.GONE);
                    imgSecurity2.setVisibility(View.GONE);
                    imgSecurity3.setVisibility(View.GONE);
                    imgSecurity4.setVisibility(View.GONE);
                    imgSecurity5.setVisibility(View.GONE);

                    // The row images go back to the pending picture because each finished step
                    // replaced it with security_safe_bg.
                    imgSecurity1.setImageResource(R.mipmap.img_security_small_bg);
                    imgSecurity2.setImageResource(R.mipmap.img_security_small_bg);
                    imgSecurity3.setImageResource(R.mipmap.img_security_small_bg);
                    imgSecurity4.setImageResource(R.mipmap.img_security_small_bg);
                    imgSecurity5.setImageResource(R.mipmap.img_security_small_bg);

                    tvSignalIntensityStatus.setText("待检测");
                    tvSecurity1.setText("待检测");
                    tvSecurity2.setText("待检测");
                    tvSecurity3.setText("待检测");
                    tvSecurity4.setText("待检测");
                    tvSecurity5.setText("待检测");

                    // Without this reset the next run would start at case 6 and reach the default
                    // branch, skipping every row.
                    position = 0;
                    tvStart.setText("一键检测");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The click handler reads rotateBig and rotateSmall, so both must be built before the
        // first tap.
        initAnimation();
    }

    private void initAnimation() {
        // RELATIVE_TO_PARENT puts the pivot at half the parent's width and height, measured from
        // the fan view's own top-left corner. It is not the fan's centre unless the two sizes
        // match.
        rotateBig = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        rotateBig.setInterpolator(new LinearInterpolator());
        // With the linear interpolator this gives a steady 360 degrees per 1000 ms, or 0.36
        // degrees per millisecond.
        rotateBig.setDuration(1000);//设置动画持续时间
        // INFINITE repeats forever, so every view started with these animations has to call
        // clearAnimation to stop.
        rotateBig.setRepeatCount(Animation.INFINITE);//设置重复次数
        // Each start waits 10 ms before the first frame turns.
        rotateBig.setStartOffset(10);

        // RELATIVE_TO_SELF 0.5 spins each small icon around its own centre, whatever its parent's
        // size.
        rotateSmall = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateSmall.setInterpolator(new LinearInterpolator());
        rotateSmall.setDuration(1000);//设置动画持续时间
        rotateSmall.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateSmall.setStartOffset(10);
    }

    /**
     * Requires max > 0 and min <= max. nextInt throws IllegalArgumentException for max <= 0, and a
     * range of max - min + 1 = 0 divides by zero.
     */
    public static String getRandom(int min, int max) {
        Random random = new Random();
        // The value nextInt(max) gives, from 0 to max-1, is folded into 0..(max-min) by the
        // remainder and then shifted by min. For (60, 99), 85 % 40 = 5 gives 65.
        return String.valueOf(random.nextInt(max) % (max - min + 1) + min);
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_security;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Handler outlives the view hierarchy, so pending steps are removed here and cannot
        // touch views after they are gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
