package melrolio.suamusicaapp.entities.response;

/**
 * Answer of the login calls (e-mail and Facebook): the status code and, on success, the user's id.
 */
public class UserLoginResponse extends Response {

    private String userid;

    public String getUserid() {
        return userid;
    }
}
