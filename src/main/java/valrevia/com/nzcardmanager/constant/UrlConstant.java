/*
 * Holds the server endpoints used by the card manager as string constants, each built by appending
 * a path under /card to one shared base address.
 */
package valrevia.com.nzcardmanager.constant;

/**
 * Every field is a compile-time constant, so javac copies the values into classes that read them;
 * after changing the base address or a path, those classes must be recompiled as well or they keep
 * the old string.
 */
public class UrlConstant {
    public static final String BASE_URL = "https://cardmanager.example:8040";
    /**
     * 请求白名单
     */
    public static final String QUERY_WHITE_NAME =BASE_URL+"/card/valreviaApplet";
    /**
     * 获取蓝牙信息
     */
    public static final String GET_BLE_INFO =BASE_URL+"/card/getBluetoothInfo";
    /**
     * 获取卡片空间信息
     */
    public static final String GET_CARD_SPACE_INFO =BASE_URL+"/card/getCardSpaceInfo";
    /**
     * 获取预制应用列表
     */
    public static final String GET_PRESET_APP = BASE_URL + "/card/queryPresetApplet";
    /**
     * 获取历史应用列表
     */
    public static final String GET_HISTORY_APP = BASE_URL + "/card/getHistoryApplet";
    /**
     * 获取已安装应用列表
     */
    public static final String GET_INSTALLED_APP = BASE_URL + "/card/getInstalledApplet";
    /**
     * 获取应用列表
     */
    public static final String GET_CARD_APPSTORE = BASE_URL + "/card/getAppletStore";
    /**
     * 下载应用
     */
    public static final String DOWNLOAD_CARDAPP = BASE_URL + "/card/downloadApplet";
    /**
     * 删除应用
     */
    public static final String DELETE_CARDAPP = BASE_URL + "/card/removeApplet";
    /**
     * 获取应用明细
     */
    public static final String GET_CARDAPP_DETAILINFO = BASE_URL + "/card/getAppletInfo";

    /**
     * 获取应用分类
     */
    public static final String GET_APPLET_CLASSIFY = BASE_URL + "/card/getAppletClassify";


}
