/*
 * Update prompt that shows release notes and a version string, then downloads and installs a new
 * APK through AppUpdater. Confirm starts the download. The callback hides the confirm button and
 * drives the progress bar, and on finish it reveals an install button that hands the file to
 * AppUtils.installApk. Cancel ends the process. A force value of "1" hides force_box, and
 * force_btn is the control that closes the dialog without exiting.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.alert;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.AppUpdateCallback;
import com.king.app.updater.util.AppUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.File;

public class UpAppAlert extends CenterPopupView {
    private Context con;
    private String url = "";
    private String body = "";
    TextView tvContent;
    Button tvOk;
    LinearLayout up_div;
    ProgressBar progress_view;
    /**
     * force is compared with "1" in onCreate, so it must be non-null there.
     */
    private String version, force;
    private TextView content;
    private Button tv_cancel;
    Button tv_confirm;
    private LinearLayout force_box;
    private ImageButton force_btn;
    private TextView vs;

    public UpAppAlert(@NonNull Context context) {
        super(context);
    }

    public UpAppAlert(@NonNull Context context, String url, String body, String version, String force) {
        super(context);
        this.con = context;
        this.url = url;
        this.body = body;
        this.version = version;
        this.force = force;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_up_app;

    }

    @Override
    protected void onCreate() {
        super.onCreate();

        content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tvContent = findViewById(R.id.tvContent);
        tvOk = findViewById(R.id.tvOk);
        up_div = findViewById(R.id.up_div);
        progress_view = findViewById(R.id.progress);
        content = findViewById(R.id.tv_content);
        force_box = findViewById(R.id.force_box);
        force_btn = findViewById(R.id.force_btn);

        // Any value other than "1" leaves force_box at its layout visibility.
        if (force.equals("1")) {
            force_box.setVisibility(View.GONE);
        }
        force_btn.setOnClickListener(view -> {
            setVisibility(GONE);
            dismiss();
        });

        vs = findViewById(R.id.vs);
        content.setText(body);
        vs.setText(version);
        tv_cancel.setOnClickListener(view -> {
            // Exits the process with status 1 rather than dismissing the dialog.
            System.exit(1);
        });
        tv_confirm.setOnClickListener(view -> {
            new AppUpdater.Builder(con)//初始化
                    .setUrl(url)//设置apk下载地址
                    .build()//构建AppUpdater
                    .setUpdateCallback(new AppUpdateCallback() {
                        @Override
                        public void onStart(String url) {
                            // 下载开始时
                            super.onStart(url);
                            // Once the download starts the confirm button is gone, so the download
                            // cannot be started twice from this dialog.
                            tv_confirm.setVisibility(GONE);
                            up_div.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onProgress(long progress, long total, boolean isChange) {
                            // 下载中
                            float rate;
                            // A progress value of 0 is skipped. Example: 512 of 2048 bytes gives
                            // 0.25, times 100 is 25, so setProgress receives 25.
                            if (progress > 0) {
                                rate = (float) progress / total;
                                rate = rate * 100;
                                Log.e("百分比", rate + "");
                                progress_view.setProgress((int) rate);
                            }
                        }

                        @Override
                        public void onFinish(File file) {
                            // 下载结束时
                            tvContent.setText("下载完成,请及时安装!");
                            tvOk.setVisibility(View.VISIBLE);
                            // Installation waits for this tap. Finishing the download does not
                            // install the APK by itself.
                            tvOk.setOnClickListener(view -> {
                                // The authority is the package name plus
                                // ".AppUpdaterFileProvider". It must match a FileProvider declared
                                // in the manifest for the file to be shared with the installer.
                                AppUtils.installApk(getContext(), file, getContext().getPackageName() + ".AppUpdaterFileProvider");
                            });

                        }
                    })
                    .start();//开始更新
        });

    }


}
