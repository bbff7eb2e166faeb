/*
 * Declares a set of operations, each returning an rx Observable that callers subscribe to for an
 * entity, a list or a response type. No behaviour lives here, since every implementation decides
 * how each call is carried out. Inputs are plain values: user, playlist, album and profile ids are
 * String, page numbers are int, and one upload takes okhttp3 RequestBody values.
 */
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

public interface RemoteRepository {
    Observable<UserLoginResponse> login(String username, String password);

    /**
     * accountType, stateId, cityId and gender are int, and every other argument, birthDate
     * included, is a String, so the ten values must be passed in exactly this order.
     */
    Observable<NewAccountResponse> completeAccount(String userId, String name, String birthDate, String facebookId, String twitter, String instagram, int accountType, int stateId, int cityId, int gender);

    Observable<NewAccountResponse> registerAccount(String name, String email, String password, String facebookId);

    Observable<FollowResponse> getFollows(String userId, int quantity, int type, String profileId, String exclude);

    Observable<UserLoginResponse> facebookLogin(String facebookId, String facebookToken);

    /**
     * Its int action comes before advertisingId, the reverse of sendPushStats; the String
     * arguments share one type, so swapping any two of them still compiles.
     */
    Observable<FCMResponse> registerFcmToken(String userId, String token, int action, String advertisingId);

    Observable<Highlights> getHighlights();

    Observable<List<News>> getNewsList(int page, String userId);

    Observable<MyPlaylistsResponse> getMyPlaylists(String userId, int page);

    Observable<List<Feed>> getFeeds(String userId, int quantity, int page, String type);

    /**
     * Same shape as getFilteredTrendingAlbums, but fullCd and categoryId are int here and String
     * there.
     */
    Observable<List<TrendingAlbum>> getTrendingAlbums(String type, int page, int fullCd, String period, int categoryId);

    Observable<List<TrendingAlbum>> getFilteredTrendingAlbums(String type, int page, String fullCd, String period, String categoryId);

    Observable<SearchResponse<Album>> searchAlbums(String userId, int page, String keywords, String sort);

    Observable<List<ProfileListItem>> getProfileList(String userId, int quantity, String exclude);

    Observable<IsFollowingResponse> isFollowing(String userId, String followedId);

    /**
     * Like countPlay and countDownload, it returns Observable<Void>, which carries no usable
     * value, so callers can act only on completion or error.
     */
    Observable<Void> followUnfollow(String userId, String followedId, String action);

    Observable<FCMResponse> sendPushStats(String userId, String pushId, String advertisingId, int action);

    Observable<Response> sendLocation(String ipAddress, String latitude, String longitude, String userId);

    Observable<Void> countPlay(String albumId, String musicId, String playlistId, String userId, boolean offline);

    Observable<ResponsePlaylist> reorderPlaylist(String userId, String playlistId, List<String> musicIds);

    /**
     * Keys are String and values are okhttp3 RequestBody; the result is a ResponseImagePlaylist
     * rather than the ResponsePlaylist returned by the other playlist edits.
     */
    Observable<ResponseImagePlaylist> uploadPlaylistImage(Map<String, RequestBody> map);

    /**
     * categoryId and excludeId are int here but String in getSuggestionsByQuery, with the same
     * return type.
     */
    Observable<List<Suggestion>> getSuggestions(SuggestionType type, int categoryId, int excludeId);

    Observable<List<Suggestion>> getSuggestionsByQuery(SuggestionType type, String categoryId, String excludeId);

    Observable<List<Destaque>> getDestaques();

    Observable<MappedLink> getMappedLink(String link);

    Observable<CdsInfoResponse> getCdsInfo(String userId, int page);

    Observable<SearchResponse<ProfileListItem>> searchProfiles(String userId, int page, String keywords);

    /**
     * Takes the profile id plus the logged-in user's id, like getPlaylistForUser and
     * getAlbumForUser, whereas getUserById, getPlaylist and getAlbum take a single id.
     */
    Observable<UserInfo> getUserInfo(String profileId, String loggedUserId);

    Observable<ResponsePlaylist> updatePlaylist(String userId, String title, String playlistId);

    Observable<ResponsePlaylist> updatePlaylistImage(String userId, String playlistId, String s3Key, String s3Bucket);

    Observable<Playlist> getPlaylist(String playlistId);

    Observable<SearchResponse<News>> searchNews(String userId, int page, String keywords);

    /**
     * createPlaylist, updatePlaylist, updatePlaylistImage, reorderPlaylist and deletePlaylist all
     * answer with ResponsePlaylist.
     */
    Observable<ResponsePlaylist> createPlaylist(String userId, String title);

    Observable<Void> countDownload(String albumId, String musicId, String playlistId, String userId);

    Observable<Album> getAlbum(String albumId);

    Observable<ResponsePlaylist> deletePlaylist(String userId, String playlistId);

    Observable<News> getNews(String newsId);

    Observable<UserInfo> getUserById(String userId);

    Observable<Playlist> getPlaylistForUser(String playlistId, String loggedUserId);

    Observable<ProtectedArtist> getProtectedArtist(String artistId);

    Observable<Album> getAlbumForUser(String albumId, String loggedUserId);

    Observable<Response> recoverPassword(String email);

    Observable<PreSearchResult> getPreSearch(String userId, String searchTerm);

    /**
     * The only method typed to return ArrayList; every other list-returning method here uses List.
     */
    Observable<ArrayList<PlaylistTab>> getPlaylistTabs(String userId);
}
