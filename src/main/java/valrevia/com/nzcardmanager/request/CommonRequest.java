/*
 * Empty base type shared by the request parameter classes.
 */
package valrevia.com.nzcardmanager.request;

public class CommonRequest {
}
