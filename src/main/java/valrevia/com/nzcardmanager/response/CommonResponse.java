/*
 * Base of the typed responses NZCardManager.post decodes: retcode decides success, and retmsg
 * becomes the failure message.
 */
package valrevia.com.nzcardmanager.response;

/**
 * Envelope of the card-manager server: retcode "000000" is success.
 */
public class CommonResponse {
    private String retcode;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
}
