/*
 * Request parameters for one applet's details: the device seid, the applet aid and client info,
 * each held as a string with a plain getter and setter and no validation.
 */
package valrevia.com.nzcardmanager.request;

/**
 *
 * 获取应用详情的请求参数
 */

public class GetCardAppDetailInfoRequest extends CommonRequest {
    private String seid;
    private String aid;
    private String client_info;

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

    public String getClient_info() {
        return client_info;
    }

    public void setClient_info(String client_info) {
        this.client_info = client_info;
    }
}
