/*
 * Holds only a brand name, null until setBrand is called.
 */
package com.valrevia.ec.ycx.request;

public class GetWatchModelRequest extends BasicRequest {
    private String brand;

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
