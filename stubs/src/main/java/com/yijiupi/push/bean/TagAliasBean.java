// Stand-in for the yijiupi push wrapper's alias/tag request (see YJPPushManager).
package com.yijiupi.push.bean;

import java.util.Set;

public class TagAliasBean {
    public ActionEnum action;
    public String alias;
    public Set<String> tags;

    public enum ActionEnum {
        添加Alias, 删除Alias, 添加Tag, 删除Tag
    }
}
