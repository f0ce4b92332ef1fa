package com.valrevia.ec.ycx.bean;

/**
 * City entry; no member is read.
 */
public class CityApiObj {
}
