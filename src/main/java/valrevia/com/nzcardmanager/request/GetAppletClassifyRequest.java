/*
 * Request parameters for fetching applet categories, filtered by a province code and a city code.
 */
package valrevia.com.nzcardmanager.request;

public class GetAppletClassifyRequest extends CommonRequest {
    /**
     * Both codes start null, and the setters accept any string without checks.
     */
    private String tsm_province_code;
    private String tsm_city_code;

    public String getTsm_province_code() {
        return tsm_province_code;
    }

    public void setTsm_province_code(String tsm_province_code) {
        this.tsm_province_code = tsm_province_code;
    }

    public String getTsm_city_code() {
        return tsm_city_code;
    }

    public void setTsm_city_code(String tsm_city_code) {
        this.tsm_city_code = tsm_city_code;
    }
}
