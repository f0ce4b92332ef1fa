package com.valrevia.ec.ycx.request;

/**
 * Body of sendSms; carries no fields of its own.
 */
public class SendSmsRequest extends BasicRequest {
}
