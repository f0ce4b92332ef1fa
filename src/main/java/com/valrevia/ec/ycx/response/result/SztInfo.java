package com.valrevia.ec.ycx.response.result;

/**
 * Card state; no member is read.
 */
public class SztInfo {
}
