package com.valrevia.ec.ycx.request;

/**
 * Body of queryFeedBackById; no caller sets a field.
 */
public class QueryFeedBackByIdRequest extends BasicRequest {
}
