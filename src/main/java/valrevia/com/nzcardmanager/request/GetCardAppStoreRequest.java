/*
 * Paged query for the applet store by region, carrying the device seid and client info; seid,
 * client_info and region start null until set.
 */
package valrevia.com.nzcardmanager.request;

/**
 *
 * 获取应用商城的请求参数
 */

public class GetCardAppStoreRequest extends CommonRequest {
    private String seid;
    private String client_info;
    private String region;
    /**
     * Defaults ask for page 1 with 20 entries per page; the setters overwrite either value without
     * range checks, so zero or negative numbers pass through unchanged.
     */
    private int page_size = 20;
    private int current_page = 1;

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getClient_info() {
        return client_info;
    }

    public void setClient_info(String client_info) {
        this.client_info = client_info;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }
}
