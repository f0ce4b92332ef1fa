/*
 * Paged query for the applet store narrowed to a province, a city and a category id, along with
 * the device seid and client info; all setters store values as given.
 */
package valrevia.com.nzcardmanager.request;

/**
 *
 * 根据地区，获取应用商城
 */

public class GetCardAppStoreByProvinceRequest extends CommonRequest {
    private String tsm_province_code;
    private String tsm_city_code;
    /**
     * page_size has no initializer and stays 0 until set, while current_page starts at 1, so
     * paging is one-based by default.
     */
    private int page_size;
    private int current_page = 1;
    private String seid;
    private String client_info;

    /**
     * 应用分类
     */
    private String classify_id;

    /**
     * The province and city accessors are named getProvince, setProvince, getCity and setCity, but
     * they read and write tsm_province_code and tsm_city_code.
     */
    public String getProvince() {
        return tsm_province_code;
    }

    public void setProvince(String tsm_province_code) {
        this.tsm_province_code = tsm_province_code;
    }

    public String getCity() {
        return tsm_city_code;
    }

    public void setCity(String tsm_city_code) {
        this.tsm_city_code = tsm_city_code;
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

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }
}
