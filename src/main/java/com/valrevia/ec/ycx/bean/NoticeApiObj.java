package com.valrevia.ec.ycx.bean;

/**
 * System notice entry; no member is read.
 */
public class NoticeApiObj {
}
