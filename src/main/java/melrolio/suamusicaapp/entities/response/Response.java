/*
 * Carries a single integer success value with a getter and setter.
 */
package melrolio.suamusicaapp.entities.response;

public class Response {

    protected int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
