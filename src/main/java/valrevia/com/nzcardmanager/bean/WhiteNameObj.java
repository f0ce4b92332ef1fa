/*
 * Plain holder for an aid, a url and two int values, installed and white, with getters and setters
 * and no logic. It does not extend BaseBean, so its toString is Object's default.
 */
package valrevia.com.nzcardmanager.bean;

public class WhiteNameObj {
    private String aid;
    private int installed;
    private int white;

    private String url;

    public void setWhite(int white) {
        this.white = white;
    }

    public int getWhite() {
        return white;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public int getInstalled() {
        return installed;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
