/*
 * Request parameters for listing installed applets: a seid plus the mobile number and device id
 * tied to it, and client info.
 */
package valrevia.com.nzcardmanager.request;

public class GetInstalledAppletRequest extends CommonRequest {
    /**
     * All four fields start null; each setter stores its argument as given, and the class defines
     * no constructor besides the default.
     */
    private String seid;

    /**
     * seid对应使用的手机号
     */
    private String mobile;

    /**
     * seid对应使用的设备ID
     */
    private String virtual_id;

    /**
     * 客户端定制信息
     */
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVirtual_id() {
        return virtual_id;
    }

    public void setVirtual_id(String virtual_id) {
        this.virtual_id = virtual_id;
    }
}
