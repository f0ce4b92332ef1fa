package valrevia.com.nzcardmanager.bean;

/**
 * Applet in the store; no member is read.
 */
public class CardAppInfo {
}
