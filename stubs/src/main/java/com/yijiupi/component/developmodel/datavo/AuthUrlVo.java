/*
 * Stand-in for the yijiupi developer switch's choice (see DevelopModel): the environment mode
 * (0 正式环境, 1 测试环境) and the app's version code.
 */
package com.yijiupi.component.developmodel.datavo;

public class AuthUrlVo {
    public int mode;
    public int version;

    public AuthUrlVo(int mode, int version) {
        this.mode = mode;
        this.version = version;
    }
}
