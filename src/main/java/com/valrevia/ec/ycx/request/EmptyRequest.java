/*
 * Request type that adds no fields to BasicRequest, so it carries no parameters.
 */
package com.valrevia.ec.ycx.request;

public class EmptyRequest extends BasicRequest {

}
