/*
 * Replacement for the yijiupi push wrapper: sets or clears the device's push alias and tags
 * through JPush (JPushInterface.setAliasAndTags). A register without a bean or value does
 * nothing; an unregister clears whatever is set, with or without a bean.
 */
package com.yijiupi.push.manager;

import android.content.Context;
import android.util.Log;

import com.yijiupi.push.bean.TagAliasBean;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class YJPPushManager {
    private static final YJPPushManager INSTANCE = new YJPPushManager();

    public static YJPPushManager getInstance() {
        return INSTANCE;
    }

    public void registerAlias(Context context, TagAliasBean bean) {
        send(context, TagAliasBean.ActionEnum.添加Alias, bean);
    }

    public void registerTag(Context context, TagAliasBean bean) {
        send(context, TagAliasBean.ActionEnum.添加Tag, bean);
    }

    public void unregisterAlias(Context context, TagAliasBean bean) {
        send(context, TagAliasBean.ActionEnum.删除Alias, bean);
    }

    public void unregisterTag(Context context, TagAliasBean bean) {
        send(context, TagAliasBean.ActionEnum.删除Tag, bean);
    }

    private void send(Context context, final TagAliasBean.ActionEnum action, TagAliasBean bean) {
        String alias = null;
        Set<String> tags = null;
        switch (action) {
            case 添加Alias:
                alias = bean == null ? null : bean.alias;
                break;
            case 添加Tag:
                tags = bean == null ? null : bean.tags;
                break;
            case 删除Alias:
                alias = "";
                break;
            case 删除Tag:
                tags = new HashSet<>();
                break;
        }
        if (alias == null && tags == null) {
            return;
        }
        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("YJP_PUSH", action + " code=" + code + " alias=" + alias + " tags=" + tags);
            }
        });
    }
}
