/*
 * Read-only holder for a follow response: an excluded string and a list of ProfileListItem, kept
 * in protected fields.
 */
package melrolio.suamusicaapp.entities.response;

import java.util.List;

import melrolio.suamusicaapp.entities.ProfileListItem;

public class FollowResponse {

    protected String excluded;
    protected List<ProfileListItem> profiles;

    public String getExcluded() {
        return excluded;
    }

    public List<ProfileListItem> getProfiles() {
        return profiles;
    }

}
