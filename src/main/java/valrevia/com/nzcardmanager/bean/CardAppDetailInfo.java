package valrevia.com.nzcardmanager.bean;

/**
 * Applet details; no member is read.
 */
public class CardAppDetailInfo {
}
