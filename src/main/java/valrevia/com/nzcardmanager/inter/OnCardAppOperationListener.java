package valrevia.com.nzcardmanager.inter;

/**
 * Reports the outcome of one applet operation, with progress given as a float.
 */
public interface OnCardAppOperationListener {
    /**
     * 成功
     */
    void onSuccess();

    /**
     *
     * @param errCode 错误代码
     * @param msg 错误原因
     */
    void onFail(int errCode, String msg);

    /**
     * 进度
     * @param progress
     */
    void onProgress(float progress);
}
