/*
 * Base type for request bodies; it declares no fields or methods.
 */
package com.valrevia.ec.ycx.request;

public class BasicRequest {

}
