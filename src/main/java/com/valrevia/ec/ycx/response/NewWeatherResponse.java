package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.response.result.NewWeatherResult;
import java.util.List;

/**
 * AMap weather answer: status "1" is usable and lives holds the live reports. It carries no retcode.
 */
public class NewWeatherResponse extends BasicResponse {
    private String status;
    private String info;
    private List<NewWeatherResult> lives;

    public String getStatus() {
        return status;
    }

    public List<NewWeatherResult> getLives() {
        return lives;
    }

    /**
     * AMap has no retcode, so status "1" stands for "000000".
     */
    public String getRetcode() {
        return "1".equals(status) ? "000000" : super.getRetcode();
    }

    public String getRetmsg() {
        return info;
    }
}
