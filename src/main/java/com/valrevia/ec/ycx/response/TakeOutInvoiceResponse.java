package com.valrevia.ec.ycx.response;

/**
 * Nothing beyond the envelope is read.
 */
public class TakeOutInvoiceResponse extends BasicResponse {
}
