package melrolio.suamusicaapp.entities;

/**
 * Maps following and followers lists to identifiers 1 and 2; from() turns any value other than 1
 * into FOLLOWERS.
 */
public enum GetFollowType {

    FOLLOWING(1), FOLLOWERS(2);

    private final int identifier;

    private GetFollowType(int identifier) {
        this.identifier = identifier;
    }

    public int identifier() {
        return identifier;
    }

    public static GetFollowType from(int identifier) {
        return identifier == 1 ? FOLLOWING : FOLLOWERS;
    }
}
