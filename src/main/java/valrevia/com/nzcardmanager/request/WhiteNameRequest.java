/*
 * Request body for NZCardManager.queryWhiteName, adding mobile to CommonRequest.
 */
package valrevia.com.nzcardmanager.request;

public class WhiteNameRequest extends CommonRequest {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
