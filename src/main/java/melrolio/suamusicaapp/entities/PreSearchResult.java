/*
 * Holds a pre-search response made of a status, an error text and three typed lists, and presents
 * the lists to callers as one flat indexed sequence. data() makes sure a Data object exists and
 * rebuilds its combined list on every call, putting albums first, then profiles, then news.
 * Callers walk indices from 0 to size()-1. At each index, getType picks the matching getter, and
 * isFirst and isLast show where a run of one item class starts or ends.
 */
package melrolio.suamusicaapp.entities;

import java.util.ArrayList;
import java.util.List;

import static java.util.Collections.emptyList;
import static java.util.Collections.unmodifiableList;
import static melrolio.suamusicaapp.entities.PreSearchResultType.ALBUM;
import static melrolio.suamusicaapp.entities.PreSearchResultType.INVALID;
import static melrolio.suamusicaapp.entities.PreSearchResultType.NEWS;
import static melrolio.suamusicaapp.entities.PreSearchResultType.PROFILE;

public class PreSearchResult {

	String status;
	String error;
	Data data;

	public class Data {

		private List<Object> all;

		List<ProfileListItem> user;
		List<Album> cds;
		List<News> news;

		/**
		 * Must run before size, getType, the getters or flags, because all of them read the
		 * combined list. A null source list counts as empty. Example: 2 cds, 1 user and 0 news
		 * give albums at indices 0 and 1 and the profile at index 2.
		 */
		void init() {
			all = new ArrayList<>();
			all.addAll(albums());
			all.addAll(users());
			all.addAll(news());
		}

		private List<ProfileListItem> users() {
			return user != null ? unmodifiableList(user) : emptyList();
		}

		private List<Album> albums() {
			return cds != null ? unmodifiableList(cds) : emptyList();
		}

		private List<News> news() {
			return news != null ? unmodifiableList(news) : emptyList();
		}

		public int size() {
			return all.size();
		}

		/**
		 * Any index at or past size() yields INVALID. Any item that is neither a ProfileListItem
		 * nor an Album is reported as NEWS.
		 */
		public PreSearchResultType getType(int i) {
			if (i >= size()) {
				return INVALID;
			}

			Object o = all.get(i);
			if (o instanceof ProfileListItem) {
				return PROFILE;
			}

			if (o instanceof Album) {
				return ALBUM;
			}

			return NEWS;
		}

		/**
		 * Each typed getter returns null instead of throwing when the index holds another type or
		 * lies past the end.
		 */
		public ProfileListItem getProfile(int i) {
			if (getType(i) != PROFILE) {
				return null;
			}

			return (ProfileListItem) all.get(i);
		}

		public Album getAlbum(int i) {
			if (getType(i) != ALBUM) {
				return null;
			}

			return (Album) all.get(i);
		}

		public News getNews(int i) {
			if (getType(i) != NEWS) {
				return null;
			}

			return (News) all.get(i);
		}

		static final int FIRST_ITEM = 0x1;

		static final int LAST_ITEM = 0x2;

		public boolean isFirst(int i) {
			return (flags(i) & FIRST_ITEM) == FIRST_ITEM;
		}

		public boolean isLast(int i) {
			return (flags(i) & LAST_ITEM) == LAST_ITEM;
		}

		/**
		 * Adds FIRST_ITEM when there is no previous item or it has a different runtime class, and
		 * adds LAST_ITEM the same way for the next item. Example: albums A0 and A1 followed by
		 * profile P2 give flags 1 for index 0, 2 for index 1, and 3 for index 2, which is both
		 * first and last.
		 */
		private int flags(int i) {
			if (i >= size()) return -1;

			int flag = 0x0;
			boolean validBefore = i > 0;
			boolean validAfter = i < size() - 1;
			Class clazz = all.get(i).getClass();

			// The short-circuit on validBefore keeps index 0 from reading all.get(-1).
			boolean firstItem = !validBefore || all.get(i - 1).getClass() != clazz;
			if (firstItem) {
				flag += FIRST_ITEM;
			}

			boolean lastItem = validAfter ? all.get(i + 1).getClass() != clazz : true;
			if (lastItem) {
				flag += LAST_ITEM;
			}

			return flag;
		}

	}
	public String status() {
		return status;
	}

	public String error() {
		return error;
	}

	/**
	 * Fills in empty lists when nothing was parsed. It rebuilds the combined list on every call,
	 * so changes to the source lists show up on the next call.
	 */
	public Data data() {
		if (data == null) {
			data = new Data();
			data.user = new ArrayList<>();
			data.cds = new ArrayList<>();
			data.news = new ArrayList<>();
		}

		data.init();
		return data;
	}

}
