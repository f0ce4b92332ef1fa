package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.CardInfo;

/**
 * Like UnTakeOutInvoiceQueryResponse, the payload is a public field that callers read directly.
 */
public class QuerySztCardInfoResponse extends BasicResponse {
    public CardInfo data;
}
