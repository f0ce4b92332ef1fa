package com.valrevia.ec.ycx.bean;

/**
 * System config entry; no member is read.
 */
public class SystemConfigObj {
}
