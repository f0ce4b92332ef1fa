package com.valrevia.ec.ycx.request;

/**
 * Body of querySysNoticeList; no caller sets a field.
 */
public class QuerySysNoticeListRequest extends BasicRequest {
}
