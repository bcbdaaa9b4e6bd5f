// Replacement for the yijiupi developer switch's listener (see DevelopModel): gets the chosen environment.
package com.yijiupi.component.developmodel.api;

import com.yijiupi.component.developmodel.datavo.AuthUrlVo;

public interface OnAuthUrlSwitchListener {
    void onAuthUrlSwitch(AuthUrlVo authUrlVo);
}
