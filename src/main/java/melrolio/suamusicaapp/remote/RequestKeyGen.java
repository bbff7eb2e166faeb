package melrolio.suamusicaapp.remote;

import javax.inject.Inject;

import melrolio.suamusicaapp.utils.helper.MD5Helper;

/**
 * Signs a request: the values it sends, in field order and with nulls left out, joined by commas
 * and salted, the same way JSONParser.signParams signs the legacy calls.
 */
public class RequestKeyGen {

    @Inject
    public RequestKeyGen() {
    }

    public String generateKey(String... values) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (String value : values) {
            if (value == null) {
                continue;
            }
            if (!first) {
                joined.append(',');
            }
            joined.append(value);
            first = false;
        }
        return MD5Helper.md5(joined + "SIGNING_SALT_PLACEHOLDER");
    }
}
