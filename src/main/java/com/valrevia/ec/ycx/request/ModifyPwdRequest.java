package com.valrevia.ec.ycx.request;

/**
 * Body of modifyPwd; no caller sets a field.
 */
public class ModifyPwdRequest extends BasicRequest {
}
