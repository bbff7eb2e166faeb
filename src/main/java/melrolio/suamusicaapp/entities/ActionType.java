/*
 * Pairs unfollow and follow actions with the string identifier each one carries.
 */
package melrolio.suamusicaapp.entities;

public enum ActionType {

	UNFOLLOW("0"),FOLLOW("1");

    private String actionId;

	ActionType(String actionId){
		this.actionId = actionId;
	}

	public String actionId(){
        return actionId;
    }
}
