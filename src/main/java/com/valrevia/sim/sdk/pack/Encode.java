/*
 * Contract for splitting messages into typed packets and for framing authentication data.
 */
package com.valrevia.sim.sdk.pack;

import java.util.List;

public interface Encode {
	public List<byte[]> getMsgPackage(byte[] data, int type);

	public byte[] getMsgAuth(byte[] data);
}
