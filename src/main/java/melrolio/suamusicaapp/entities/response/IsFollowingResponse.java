/*
 * Turns the integer isfollowing field into a boolean; only the value 1 counts as following.
 */
package melrolio.suamusicaapp.entities.response;

public class IsFollowingResponse {
    int isfollowing;

    public boolean isFollowing() {
        return isfollowing == 1;
    }
}
