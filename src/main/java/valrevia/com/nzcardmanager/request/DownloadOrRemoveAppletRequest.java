/*
 * Parameter holder for one applet download or removal call: a device seid, an applet aid, client
 * info, and the state of the last APDU exchange together with a session id. Each field has a plain
 * getter and setter and no checks.
 */
package valrevia.com.nzcardmanager.request;

/**
 *
 * 下载应用、删除应用的请求
 */

public class DownloadOrRemoveAppletRequest extends CommonRequest {
    private String client_info;
    private String seid;
    private String aid;
    /**
     * last_apdu and last_rapdu are kept as strings, so any encoding of the command and reply bytes
     * is left to the caller.
     */
    private String last_apdu;
    private String last_rapdu;
    /**
     * Stays 0 until set, and session_id stays null until set.
     */
    private int last_apdu_count;
    private String session_id;

    public String getClient_info() {
        return client_info;
    }

    public void setClient_info(String client_info) {
        this.client_info = client_info;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getLast_apdu() {
        return last_apdu;
    }

    public void setLast_apdu(String last_apdu) {
        this.last_apdu = last_apdu;
    }

    public String getLast_rapdu() {
        return last_rapdu;
    }

    public void setLast_rapdu(String last_rapdu) {
        this.last_rapdu = last_rapdu;
    }

    public int getLast_apdu_count() {
        return last_apdu_count;
    }

    public void setLast_apdu_count(int last_apdu_count) {
        this.last_apdu_count = last_apdu_count;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
