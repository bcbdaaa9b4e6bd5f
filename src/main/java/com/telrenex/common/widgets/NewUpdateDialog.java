/*
 * Shows a non-cancelable upgrade dialog built from an RSAppInfo. The download button starts a
 * worker-thread fetch of the new APK into a file on external storage. Progress reaches mHandler,
 * which recolours and relabels the button and, on completion, checks the package name and
 * signatures before starting the system installer. A failed download opens a confirm dialog that
 * offers a web page instead. Closing this dialog or declining that page may run login(), which
 * either logs in again with saved credentials or sends the user to LoginActivity. The volatile
 * downloading flag is shared by the UI thread and the worker so a second tap cannot start a
 * parallel download.
 */
package com.telrenex.common.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.dialog.CustomDialog;
import com.telrenex.common.rqbean.RQlogin;
import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.RSAppInfo;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.common.tools.SystemConstants;
import com.telrenex.common.tools.ThreadExecutorsUtil;
import com.telrenex.common.tools.util;
import com.telrenex.login.activity.LoginActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.presenter.GetUserInfoPresenter;
import com.alvovo.tools.net.HttpRequest;
import com.alvovo.tools.okhttp.utils.FileUtil;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Request;

public class NewUpdateDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private TextView tvVersionName;
    private ImageView imgClose;
    private TextView tvContent;
    private Button downLoadBtn;
    /**
     * Both values are copied from RSAppInfo in the constructor; downloadUrl is later read on the
     * worker thread by downLoadApk.
     */
    public String downloadUrl;
    public String upgradeNotice;
    private HttpRequest request;
    /**
     * When true, closing the dialog or pressing cancel on the manual-download dialog never calls
     * login().
     */
    private boolean  isUserCheckVersion;
    /**
     * Set on the UI thread in onClick and cleared on the worker thread; volatile makes the
     * worker's reset visible to later clicks.
     */
    private volatile boolean downloading;

    /**
     * Message codes for mHandler: UPDATING carries a percentage in arg1, and UPDATE_FINISH carries
     * 100.
     */
    private final int UPDATING = 0x111;
    private final int UPDATE_FINISH = 0x112;
    private ProgressBar progressBar;


    /**
     * init must run before setShow because setShow uses the views that init looks up. With both
     * cancel options off, neither the back key nor an outside touch closes the dialog. When
     * isMustUpgrade hides the close icon, only a finished download dismisses it.
     */
    public NewUpdateDialog(Activity context, RSAppInfo rsAppInfo, boolean isUserCheckVersion) {
        super(context, R.style.MyToShopCarDialog);
        this.context = context;
        this.downloadUrl = rsAppInfo.downloadUrl;
        this.upgradeNotice = rsAppInfo.upgradeNotice;
        this.isUserCheckVersion = isUserCheckVersion;
        init(context);
        setShow(rsAppInfo);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void init(final Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.new_update_dialog_layout, null);
        setContentView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        imgClose = (ImageView) view.findViewById(R.id.img_close);
        tvVersionName = (TextView) view.findViewById(R.id.tv_versionName);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        downLoadBtn = (Button) view.findViewById(R.id.downLoadBtn);
        // The UPDATING handler recolours the button's GradientDrawable after calling mutate(), so
        // that drawable's state is not shared with other views using the same background resource.
        // Dismissing restores the white background and title text colour.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                downLoadBtn.setTextColor(context.getResources().getColor(R.color.main_title_color));
                // The cast requires the button background to be a GradientDrawable; any other
                // drawable makes onDismiss throw ClassCastException.
                GradientDrawable myGrad = (GradientDrawable) downLoadBtn.getBackground();
                myGrad.setColor(ContextCompat.getColor(context, R.color.white_v2));
            }
        });
    }


    public void setShow(RSAppInfo rsAppInfo) {
        imgClose.setVisibility(rsAppInfo.isMustUpgrade ? View.GONE : View.VISIBLE);
        // For example, currentVersion "2.0" is shown as "V2.0".
        tvVersionName.setText("V" + rsAppInfo.currentVersion);
        tvContent.setText(rsAppInfo.upgradeNotice);
        // Both views share this dialog as listener, and onClick tells them apart by view id.
        downLoadBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_close) {
            this.dismiss();
            // For example, a dialog opened automatically over a screen other than MainActivity
            // continues into login() after it closes.
            if (!(context instanceof MainActivity) && !isUserCheckVersion) {
                login();//登陆
            }

        } else if (i == R.id.downLoadBtn) {
            // Taps made while a download runs are ignored, so two workers never write the same
            // file at once.
            if (!downloading) {
                downloading = true;
                downLoadApk();
            }
        }
    }

    private void downLoadApk() {
        ThreadExecutorsUtil.execute(new Runnable() {
            @Override
            public void run() {
                //没有挂载SD卡，无法下载文件
                if (!util.isExternalStorageMounted()) {
                    // Clearing the flag on these early exits lets the user tap again; no message
                    // is shown.
                    downloading = false;
                    return;
                }
                // getUpdateFile creates the file if it is missing and returns null only when that
                // creation throws IOException.
                File file = getUpdateFile();
                if (file == null) {
                    downloading = false;
                    return;
                }
                HttpRequest.ProgressListener listener = new HttpRequest.ProgressListener() {

                    @Override
                    public void transferred(long transferred, long total) {
                        // Only transferred equal to total counts as finished; every other callback
                        // is sent as progress to mHandler, which is bound to the looper of the
                        // thread that built the dialog.
                        if (transferred != total) {
                            Message message = mHandler.obtainMessage();
                            message.what = UPDATING;
                            // Float division keeps fractions before the scale-up; for example, 512
                            // of 2048 gives 0.25 * 100 = 25, and 999 of 1000 truncates to 99.
                            message.arg1 = (int) (((float) transferred / (float) total) * 100);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = UPDATE_FINISH;
                            message.arg1 = 100;
                            mHandler.sendMessage(message);
                        }
                    }
                };
                try {
                    //在这个地方执行下载
                    request = HttpRequest.get(downloadUrl);
                    request.progress(listener);
                    // A non-OK response and any exception both lead to the manual-download dialog,
                    // shown on the main thread (this runs on a worker).
                    if (request.ok()) {
                        // receive writes the response into the file from getUpdateFile, and the
                        // listener set above reports its progress.
                        request.receive(file);
                    } else
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToOfficialWebSet();
                            }
                        });
                } catch (Exception e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.shortToast(context, "系统错误");
                            goToOfficialWebSet();
                        }
                    });
                } finally {
                    // Runs after success, a non-OK reply or an exception alike, so the button can
                    // start another attempt.
                    downloading = false;
                }
            }
        });

    }

    /***
     * 跳到官网手动下载
     */
    private void goToOfficialWebSet() {
        // The Activity is passed because the builder needs a window-owning context to show a
        // dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("系统信息")
                .setMessage("软件更新失败，点击确定将转到e酒批网站手工下载,请点击下载链接Android配送端,手工更新，点击取消继续使用软件")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // goTo opens the web page first, then this confirm dialog closes;
                                // the update dialog itself stays open.
                                goTo();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Inside MainActivity cancel only closes this dialog. Elsewhere,
                                // on an automatic check, it logs in first. On a user-started check
                                // outside MainActivity, this handler does nothing.
                                if (context instanceof MainActivity) {
                                    dialog.dismiss();

                                } else if (!isUserCheckVersion) {
                                    login();//登陆
                                    dialog.dismiss();
                                }

                            }
                        });
        builder.create().show();
    }


    /**
     * 外部浏览器打开官网
     */
    private void goTo() {
        // ACTION_VIEW with an http URI is handled by whatever app opens web links; startActivity
        // throws ActivityNotFoundException if none is installed.
        Intent it = new Intent("android.intent.action.VIEW", Uri.parse("http://downloads.example/"));
        getContext().startActivity(it);

    }


    private void login() {
        // Auto-login happens only when "isRemPass" is set, the last login chose to remember the
        // password, the user has not logged out since, and both the saved mobile and password are
        // non-empty. Every other case opens LoginActivity and finishes the current activity.
        boolean flag = SharedPreferencesTools.getSPInstance(context).getSharedPreferenceBool("isRemPass");
        LogUtils.d("TestIn", "flag : " + flag);
        if (flag) {
            UserLoginInfo info = SPStorage.getUserLoginInfo(context);
            if (info != null) {
                String userName = info.mobile;
                String passWord = info.pwd;
                if (userName != null && !userName.isEmpty() && passWord != null && !passWord.isEmpty()
                        && info.isPwdRemember && SPStorage.isLogin(context)) {
                    // The request is built from the saved mobile number and password read above.
                    RQlogin rQlogin = new RQlogin(context, userName, passWord, "203.0.113.1");
                    //进行登录
                    ApiUtils.post(context, ApiUrls.司机端登陆.getAuthorUrl(context), rQlogin, new ModelCallback() {
                        @Override
                        protected Class<?> getModleClass() {
                            return BizUserLoginResult.class;
                        }

                        @Override
                        public void before(Request request) {

                        }

                        @Override
                        public void after() {

                        }

                        @Override
                        public void onNetworknotvalide() {
                            // With no connection the user only sees a toast and stays on the
                            // current screen.
                            ToastUtils.longToast(context, "网络无连接");
                        }

                        @Override
                        public void onSuccess(RSBase t) {

                            BizUserLoginResult bizUserLoginResult = (BizUserLoginResult) t;
                            // A null result or one with null data is treated as a failed login and
                            // leads to the login screen.
                            if (bizUserLoginResult != null && bizUserLoginResult.data != null) {
                                // The login result is stored only for delivery users. Others get a
                                // toast and the login screen.
                                if (!bizUserLoginResult.data.isDeliveryUser()) {
                                    ToastUtils.longToast(context, "该用户没有登录权限");
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    context.finish();
                                } else {
                                    SPStorage.setBizUserResult(context, bizUserLoginResult);
                                    // The stored result must be saved before GetUserInfoPresenter
                                    // runs, since it is called right after with the same context.
                                    GetUserInfoPresenter.setUserInfo(context, false);
                                }
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                context.finish();
                            }
                        }

                        @Override
                        public void onSericeErr(RSBase t) {
                            // Server-side errors show the server's desc text and leave the user on
                            // the current screen.
                            ToastUtils.longToast(context, t.desc);
                        }

                        @Override
                        public void onSericeExp(Exception e) {
                            ToastUtils.longToast(context, "网络异常");
                        }
                    });

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.finish();
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            context.finish();
        }
    }

    /***
     * 获取要更新的文件
     *
     * @return
     */
    public File getUpdateFile() {
        // The path joins the external storage root with the name from getUpdateApkFileName. The
        // helper below runs before createNewFile, which throws IOException when the parent folder
        // does not exist.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getUpdateApkFileName());
        //创建父文件夹
        FileUtil.createJinXinFile();
        // An existing file is returned as is, so installApk's later call resolves to the same file
        // the download wrote.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    private String getUpdateApkFileName() {
        // Dots are stripped and the result is read as one integer. For example, apkVersion "1.2.3"
        // gives 123 + 1 = 124, so the file is "/ejp/telrenex124.apk". A version with non-digit
        // characters throws NumberFormatException.
        int targetVersion = Integer.valueOf(SystemConstants.apkVersion.replace(".", "")) + 1;
        return "/ejp/telrenex" + targetVersion + ".apk";
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread. Overriding
     * dispatchMessage handles each message directly, and only the two codes below have any effect.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == UPDATE_FINISH) {
                // On completion the bar is set to 100, installation is attempted, and dismiss then
                // triggers onDismiss, which restores the button colours.
                progressBar.setProgress(msg.arg1);
                downLoadBtn.setText("更新完成");
                ToastUtils.shortToast(context, "下载完成，准备安装...");
                installApk();
                NewUpdateDialog.this.dismiss();
            } else if (msg.what == UPDATING) {
                // The recolouring repeats on every progress message; the percentage in arg1 drives
                // both the bar and the label, e.g. "更新中（25%)".
                downLoadBtn.setTextColor(context.getResources().getColor(R.color.white_v2));
                GradientDrawable myGrad = (GradientDrawable) downLoadBtn.getBackground().mutate();
                myGrad.setColor(ContextCompat.getColor(context, R.color.image_checked_bg));
                progressBar.setProgress(msg.arg1);
                downLoadBtn.setText("更新中（" + msg.arg1 + "%)");

            }
        }
    };

    /**
     * 安装Apk
     */
    private void installApk() {
        // getUpdateFile resolves the same path the download used; if the file cannot be created or
        // found, nothing is installed.
        File apkfile = getUpdateFile();
        if (apkfile == null || !apkfile.exists()) {
            return;
        }
        // An APK whose package name or signatures differ from the running app is deleted and never
        // handed to the installer.
        if (!isSignedAsInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.telrenex.fileProvider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.parse("file://" + apkfile.toString());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        i.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private boolean isSignedAsInstalledApp(File apkfile) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // getPackageArchiveInfo parses the downloaded APK and returns null when it cannot be
            // read.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order. Any
            // exception in this check returns false, so installation is skipped.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

}
