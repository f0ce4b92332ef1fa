// Stand-in for the WeChat open SDK (sign-in and pay): base of the requests sent through IWXAPI.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
