/*
 * Holds a map of cookie names to values, together with an expiry string.
 */
package melrolio.suamusicaapp.entities;

import java.util.Map;

public class SignedCookies {
	public Map<String, String> cookies;
	public String expires;
}
