// Stand-in for Tencent search's result base type (see com.tencent.lbssearch.TencentSearch).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
