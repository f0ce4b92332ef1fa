package valrevia.com.nzcardmanager.bean;

/**
 * One page of rows; no member is read.
 */
public class PageQueryResultObj<T> {
}
