package com.valrevia.ec.ycx.request;

/**
 * Body of checkCardInfo; no caller sets a field.
 */
public class CheckCardRequest extends BasicRequest {
}
