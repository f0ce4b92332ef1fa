package valrevia.com.nzcardmanager.bean;

import java.util.ArrayList;

/**
 * One round of an applet download or removal. status_code "000000" is ok; an empty apdu_list ends it.
 * progress_percent is the percent reached, as text.
 */
public class AppletObj {
    private String status_code;
    private String status_desc;
    private ArrayList<String> apdu_list;
    private String session_id;
    private String progress_percent;

    public String getStatus_code() {
        return status_code;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public ArrayList<String> getApdu_list() {
        return apdu_list;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getProgress_percent() {
        return progress_percent;
    }
}
