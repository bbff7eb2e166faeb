package melrolio.suamusicaapp.entities.response;

/**
 * The Facebook user id and access token from a Facebook login, kept to log in to the app and
 * saved on the phone.
 */
public class FacebookLoginResponse {

    private final String facebookId;

    private final String facebookToken;

    public FacebookLoginResponse(String facebookId, String facebookToken) {
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }
}
