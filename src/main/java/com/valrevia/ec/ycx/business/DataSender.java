/*
 * Synchronous card channel: it takes one command's bytes and returns the reply bytes.
 */
package com.valrevia.ec.ycx.business;

public interface DataSender {

    byte[] sendData(byte[] data);
}
