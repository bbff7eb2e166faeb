/*
 * Holds one profile entry with its string counts and integer flags; a flag equal to 1 means true
 * and any other value means false. follow and unfollow only change the local following flag.
 */
package melrolio.suamusicaapp.entities;

public class ProfileListItem {
	protected String id;
	protected String username;
	protected String cover;
	protected String foto;
	protected String excluded;
	protected String nome;

	protected String downloads;
	protected String plays;

	protected int isfollowing;
	protected int isverified;
	protected int blocked;
	
	public String photo() { return foto != null ? foto : cover; }
	/**
	 * A null id is reported as a fixed marker string, so this getter never returns null.
	 */
	public String id() { return id == null ? "_blocked_" : id; }
	public String username() {
		return username;
	}
	public String excluded() {
		return excluded;
	}
	public String name() {
		return nome;
	}
	public boolean isFollowing() {
		return isfollowing == 1;
	}
	public boolean isVerified() {
		return isverified == 1;
	}
	public String downloads() {
		return downloads;
	}
	public String plays() {
		return plays;
	}
	public void follow() {
		isfollowing = 1;
	}
	public void unfollow() {
		isfollowing = 0;
	}
	public boolean isProtectedArtist() {
		return blocked == 1;
	}

	@Override
	public boolean equals(Object o) {

		// Equality compares ids only. An item whose id is null never compares equal to anything.
		if (o instanceof ProfileListItem) {
			ProfileListItem other = (ProfileListItem) o;
			return other.id != null && other.id.equals(id);
		}
		return false;
	}
}
