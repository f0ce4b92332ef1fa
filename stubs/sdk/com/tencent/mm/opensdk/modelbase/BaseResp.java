// Stand-in for the WeChat open SDK: base of the answers WeChat hands back through IWXAPI.handleIntent.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
}
