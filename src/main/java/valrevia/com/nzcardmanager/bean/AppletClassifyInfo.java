package valrevia.com.nzcardmanager.bean;

/**
 * Applet category; no member is read.
 */
public class AppletClassifyInfo {
}
