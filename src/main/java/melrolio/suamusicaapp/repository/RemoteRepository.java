package melrolio.suamusicaapp.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Destaque;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.Highlights;
import melrolio.suamusicaapp.entities.MappedLink;
import melrolio.suamusicaapp.entities.News;
import melrolio.suamusicaapp.entities.Playlist;
import melrolio.suamusicaapp.entities.PreSearchResult;
import melrolio.suamusicaapp.entities.ProfileListItem;
import melrolio.suamusicaapp.entities.ProtectedArtist;
import melrolio.suamusicaapp.entities.Suggestion;
import melrolio.suamusicaapp.entities.SuggestionType;
import melrolio.suamusicaapp.entities.TrendingAlbum;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.entities.response.CdsInfoResponse;
import melrolio.suamusicaapp.entities.response.FCMResponse;
import melrolio.suamusicaapp.entities.response.FollowResponse;
import melrolio.suamusicaapp.entities.response.IsFollowingResponse;
import melrolio.suamusicaapp.entities.response.MyPlaylistsResponse;
import melrolio.suamusicaapp.entities.response.NewAccountResponse;
import melrolio.suamusicaapp.entities.response.PlaylistTab;
import melrolio.suamusicaapp.entities.response.Response;
import melrolio.suamusicaapp.entities.response.ResponseImagePlaylist;
import melrolio.suamusicaapp.entities.response.ResponsePlaylist;
import melrolio.suamusicaapp.entities.response.SearchResponse;
import melrolio.suamusicaapp.entities.response.UserLoginResponse;

/**
 * Results and failures are delivered only through the returned Observables. Several calls encode
 * lists or options as plain strings, so callers must match each method's own parameter types.
 */
public interface RemoteRepository {
    Observable<UserLoginResponse> login(String userID, String facebookID);

    /**
     * gender is an int here but a String in registerAccount. The three trailing int values are
     * passed through as given.
     */
    Observable<NewAccountResponse> createAccount(String userId, String token, String name, String email, String facebookId, String genre, int gender, int blockAlbumui, int blockPlaylistui, int blockArtistui);

    Observable<NewAccountResponse> registerAccount(String name, String email, String gender, String senha);

    /**
     * user_id and hash are ints here, while refreshLogin and registerFcmToken take the user id as
     * a String.
     */
    Observable<FollowResponse> followUser(String token, int user_id, int hash, String followAction, String followType);

    Observable<UserLoginResponse> refreshLogin(String token, String user_id);

    Observable<FCMResponse> registerFcmToken(String token, String user_id, int selectedItem, String refreshedToken);

    Observable<Highlights> getHighlights();

    Observable<List<News>> getNewsList(int limit, String token);

    Observable<MyPlaylistsResponse> getMyPlaylists(String token, int user_id);

    Observable<List<Feed>> getFeeds(String token, int limit, int offset, String filter);

    Observable<List<TrendingAlbum>> getTrendingAlbums(String token, int limit, int offset, String filter, int category);

    Observable<List<TrendingAlbum>> getFilteredTrendingAlbums(String token, int limit, String filter, String category, String type);

    Observable<SearchResponse<Album>> searchAlbums(String query, int limit, String type, String include);

    Observable<List<ProfileListItem>> getProfileList(String channel, int status, String token);

    Observable<IsFollowingResponse> isFollowing(String followAction, String followType);

    /**
     * With a Void result, only completion or an error carries meaning for the caller.
     */
    Observable<Void> submitRequest(String token, String system, String version);

    Observable<FCMResponse> sendFcmMessage(String message, String system, String version, int limit);

    Observable<Response> sendRequest(String system, String version, String token, String ean);

    Observable<Void> sendFlaggedRequest(String token, String system, String version, String param, boolean flag);

    /**
     * Tracks are passed as a list here, but updatePlaylist takes them as a single String.
     */
    Observable<ResponsePlaylist> reorderPlaylist(String name, String description, List<String> tracks);

    /**
     * Each map entry is a separate RequestBody keyed by its name.
     */
    Observable<ResponseImagePlaylist> uploadPlaylistImage(Map<String, RequestBody> map);

    Observable<List<Suggestion>> getSuggestions(SuggestionType type, int limit, int start);

    Observable<List<Suggestion>> getSuggestionsByQuery(SuggestionType type, String name, String token);

    Observable<List<Destaque>> getDestaques();

    Observable<MappedLink> getMappedLink(String version);

    Observable<CdsInfoResponse> getCdsInfo(String token, int cds);

    Observable<SearchResponse<ProfileListItem>> searchProfiles(String token, int limit, String params);

    Observable<UserInfo> getUserInfo(String customerId, String countryCode);

    /**
     * tracks is a single String here, unlike the list taken by reorderPlaylist.
     */
    Observable<ResponsePlaylist> updatePlaylist(String name, String tracks, String customerId);

    Observable<ResponsePlaylist> updatePlaylistImage(String ean, String customerId, String musicId, String platform);

    Observable<Playlist> getPlaylist(String name);

    Observable<SearchResponse<News>> searchNews(String params, int limit,  String filter);

    Observable<ResponsePlaylist> createPlaylist(String ean, String customerId);

    Observable<Void> countDownload(String albumId, String musicId, String playlistId, String userId);

    Observable<Album> getAlbum(String newName);

    Observable<ResponsePlaylist> deletePlaylist(String params, String customerId);

    Observable<News> getNews(String params);

    Observable<UserInfo> getUserById(String customerId);

    Observable<Playlist> getPlaylistByOwner(String customerId,  String countryCode);

    Observable<ProtectedArtist> getProtectedArtist(String countryCode);

    Observable<Album> getAlbumByArtist(String params, String countryCode);

    Observable<Response> checkStatus(String system);

    /**
     * limit is a String here, while the other listing calls take an int.
     */
    Observable<PreSearchResult> getPreSearch(String limit, String listItems);

    /**
     * The result is typed as ArrayList rather than List.
     */
    Observable<ArrayList<PlaylistTab>> getPlaylistTabs(String s);
}
