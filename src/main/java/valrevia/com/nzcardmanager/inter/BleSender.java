package valrevia.com.nzcardmanager.inter;

/**
 * Synchronous. One call sends one buffer and returns the reply bytes for it.
 */
public interface BleSender {
    /**
     * 蓝牙数据发送接口
     * @param sendData 要发送的数据
     * @return 返回数据
     */
    byte[] sendData(byte[] sendData);
}
