package melrolio.suamusicaapp.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a username, kept in id, and a list of image URLs; the no-argument constructor starts the
 * list empty.
 */
public class InstagramProfile {
	public  String id;
	public  List<String> imagesUrl;
	
	public InstagramProfile(){
		imagesUrl = new ArrayList<>();
	}
	
	public InstagramProfile(String username, ArrayList<String> imagesUrl){
		id = username;
		this.imagesUrl = imagesUrl;
	}
	
}
