/*
 * Declares getter and setter pairs for stored app settings: the user id, ad timing and per-session
 * ad flags, playback resume and the current video, and push notifications. @AllFavor marks the
 * interface for the Favor library to implement.
 */
package melrolio.suamusicaapp.entities;

import com.cocosw.favor.AllFavor;
import com.cocosw.favor.Default;

@AllFavor
public interface Settings {

	String getUserId();
	void setUserId(String userId);

	@Default("true")
	boolean getShowViewFollowArtists();
	void setShowViewFollowArtists(boolean show);

	/**
	 * The first ad interval defaults lower than the regular one, 120000 against 600000.
	 */
	@Default("120000")
	long getFirstAdInterval();

	void setFirstAdInterval(long time);

	@Default("600000")
	long getAdInterval();

	void setAdInterval(long time);

	long getLastAdExhibition();

	void setLastAdExhibition(long time);

	boolean getShowedAdInSession();

	void setShowedAdInSession(boolean showed);

	boolean getShowedPreRollInSession();

	void setShowedPreRollInSession(boolean showed);

	long getApplicationStartupTime();

	void setApplicationStartupTime(long time);

	@Default("true")
	boolean getShouldResumeAutomatically();

	void setShouldResumeAutomatically(boolean resume);

	String getCurrentYoutubeVideoId();

	void setCurrentYoutubeVideoId(String id);

	int getYoutubePlayingVideoDuration();

	void setYoutubePlayingVideoDuration(int seconds);

	@Default("true")
	boolean getPushEnabled();

	void setPushEnabled(boolean enabled);

}
