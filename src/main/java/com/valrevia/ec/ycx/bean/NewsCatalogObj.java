package com.valrevia.ec.ycx.bean;

/**
 * News catalog entry; no member is read.
 */
public class NewsCatalogObj {
}
