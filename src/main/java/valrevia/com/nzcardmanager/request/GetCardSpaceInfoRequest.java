/*
 * Request parameters for the card's space information: the device seid and client info, both plain
 * strings that start null and are set without checks.
 */
package valrevia.com.nzcardmanager.request;

/**
 *
 * 获取卡片空间信息的请求参数
 */

public class GetCardSpaceInfoRequest extends CommonRequest {
    private String seid;
    private String client_info;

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
}
