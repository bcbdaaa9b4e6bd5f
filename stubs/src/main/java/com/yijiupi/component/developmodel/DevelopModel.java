/*
 * Replacement for the yijiupi developer-mode component: a log of the app's requests (the last 100
 * in LOGS) and the developer switch: a long press on the trigger view offers the environments
 * 正式环境 (mode 0) and 测试环境 (mode 1) and hands the choice, with the app's version code, to
 * the listener.
 */
package com.yijiupi.component.developmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import com.yijiupi.component.developmodel.api.OnAuthUrlSwitchListener;
import com.yijiupi.component.developmodel.datavo.AuthUrlVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevelopModel {
    private static final int MAX_LOGS = 100;
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<String>());

    public static void addLog(String url, String params, String response) {
        synchronized (LOGS) {
            LOGS.add(url + "\n" + params + "\n" + response);
            if (LOGS.size() > MAX_LOGS) {
                LOGS.remove(0);
            }
        }
    }

    public static void stepIntoDevelopMode(View trigger, final OnAuthUrlSwitchListener listener) {
        trigger.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Context context = v.getContext();
                new AlertDialog.Builder(context)
                        .setTitle("切换环境")
                        .setItems(new String[]{"正式环境", "测试环境"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onAuthUrlSwitch(new AuthUrlVo(which, versionCode(context)));
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
