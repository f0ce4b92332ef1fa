package com.valrevia.ec.ycx.request;

/**
 * Body of updateRealNameInfo; no caller sets a field.
 */
public class UpdateRealNameInfoRequest extends BasicRequest {
}
