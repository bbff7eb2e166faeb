package melrolio.suamusicaapp.entities.response;

/**
 * Answer of the push token registration and push statistics calls.
 */
public class FCMResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
