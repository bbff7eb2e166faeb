/*
 * Implements RemoteRepository by turning each call into one request on MelroLioApi or
 * MelroLioApiV2 and returning the resulting RxJava Observable, usually unchanged. For signed
 * calls, each method first builds the signature from its arguments with requestKeyGen and passes
 * it as the last request argument. Play counting also uses localPlayEventRepository. A successful
 * countPlay sends the stored play events through countLocalPlay, and a failed one records the play
 * in that store instead. getPlaylist and getPlaylistForUser stamp ids onto the returned playlist
 * and its music files before emitting it.
 */
package melrolio.suamusicaapp.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Destaque;
import melrolio.suamusicaapp.entities.Feed;
import melrolio.suamusicaapp.entities.Highlights;
import melrolio.suamusicaapp.entities.MappedLink;
import melrolio.suamusicaapp.entities.MusicFile;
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
import melrolio.suamusicaapp.local.model.LocalPlayEvent;
import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.remote.MelroLioApi;
import melrolio.suamusicaapp.remote.MelroLioApiV2;

/**
 * Every MelroLioApi call except uploadPlaylistImage is signed: requestKeyGen gets the values that
 * go into the request, in the same order and written as strings, with null values left out.
 * Changing a parameter or its order means changing both lists together. MelroLioApiV2 calls carry
 * no signature.
 */
public class RemoteRepositoryImpl implements RemoteRepository {

    public static final String TAG = "RemoteRepositoryImpl";

    private MelroLioApi api;
    private MelroLioApiV2 apiV2;
    private RequestKeyGen requestKeyGen;
    /**
     * Store for plays that could not be sent: countPlay writes to it when its request fails, and
     * reads and clears it after a success.
     */
    private LocalPlayEventRepository localPlayEventRepository;

    /**
     * Keeps the four collaborators as given and calls none of them, so a null argument only fails
     * in the first method that uses it.
     */
    @Inject
    public RemoteRepositoryImpl(MelroLioApi api, MelroLioApiV2 apiV2, RequestKeyGen requestKeyGen, LocalPlayEventRepository localPlayEventRepository) {
        this.api = api;
        this.apiV2 = apiV2;
        this.requestKeyGen = requestKeyGen;
        this.localPlayEventRepository = localPlayEventRepository;
    }

    /**
     * Requests a random slide index from 0 to 99 on every call, sending the same decimal text that
     * is signed; for example, 42 is signed and sent as "42".
     */
    @Override
    public Observable<Highlights> getHighlights() {
        int slide = new Random().nextInt(100);
        String signature = requestKeyGen.generateKey(Integer.toString(slide));
        return api.getSlideOfHighlights(Integer.toString(slide), signature);
    }

    /**
     * Unsigned V2 request with no arguments.
     */
    @Override
    public Observable<List<Destaque>> getDestaques() {
        return apiV2.getSlideOfHighlights();
    }

    /**
     * quantity is signed as its decimal text, for example 10 as "10", while the request receives
     * the int itself, so both must render to the same digits.
     */
    @Override
    public Observable<List<ProfileListItem>> getProfileList(String userId, int quantity, String exclude) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(quantity), exclude);
        return api.listTrendingProfiles(userId, quantity, exclude, signature);
    }

    @Override
    public Observable<melrolio.suamusicaapp.entities.response.Response> sendLocation(String ipAddress, String latitude, String longitude, String userId) {
        String signature = requestKeyGen.generateKey(ipAddress, latitude, longitude, userId);
        return api.sendLocation(ipAddress, latitude, longitude, userId, signature);
    }

    @Override
    public Observable<Void> followUnfollow(String userId, String followedId, String action) {
        String signature = requestKeyGen.generateKey(userId, followedId, action);
        return api.followUnfollow(userId, followedId, action, signature);
    }

    /**
     * The constant 1 is both signed as "1" and sent as the fifth request argument, so changing one
     * means changing the other; quantity and page go out as strings.
     */
    @Override
    public Observable<List<Feed>> getFeeds(String userId, int quantity, int page, String type) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(quantity), String.valueOf(page), type, String.valueOf(1));
        return api.getFeeds(userId, String.valueOf(quantity), String.valueOf(page), type, 1, signature);
    }


    /**
     * Signed variant that takes fullCd and categoryId as strings; page is turned into text for
     * both the signature and the request.
     */
    @Override
    public Observable<List<TrendingAlbum>> getFilteredTrendingAlbums(String type, int page, String fullCd, String period, String categoryId) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(page), fullCd, period, categoryId);
        return api.getTrendingAlbums(type, String.valueOf(page), fullCd, period, categoryId, signature);
    }

    @Override
    public Observable<List<TrendingAlbum>> getTrendingAlbums(String type, int page, int fullCd, String period, int categoryId) {
        // The V2 path takes the period before fullCd and page, and 6 albums per page.
        return apiV2.getTrendingAlbums(type, period, fullCd, page, categoryId, 6);
    }
    /**
     * type is sent as an int but signed as its decimal text, in third place, between quantity and
     * profileId.
     */
    @Override
    public Observable<FollowResponse> getFollows(String userId, int quantity, int type, String profileId, String exclude) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(quantity), String.valueOf(type), profileId, exclude);
        return api.getFollowFollowing(userId, quantity, type, profileId, exclude, signature);
    }

    @Override
    public Observable<SearchResponse<ProfileListItem>> searchProfiles(String userId, int page, String keywords) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(page), keywords);
        return api.searchProfiles(userId, page, keywords, signature);
    }

    @Override
    public Observable<SearchResponse<News>> searchNews(String userId, int page, String keywords) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(page), keywords);
        return api.searchNews(userId, page, keywords, signature);
    }

    /**
     * sort is signed last, after keywords, which matches its place in the request.
     */
    @Override
    public Observable<SearchResponse<Album>> searchAlbums(String userId, int page, String keywords, String sort) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(page), keywords, sort);
        return api.searchAlbums(userId, page, keywords, sort, signature);
    }


    @Override
    public Observable<List<News>> getNewsList(int page, String userId) {
        // A null user id is sent as null and left out of the signature, so only the page is signed.
        String signature = userId != null ? requestKeyGen.generateKey(String.valueOf(page), userId) : requestKeyGen.generateKey(String.valueOf(page));
        return api.getNews(page, userId, signature);
    }

    /**
     * Always sends the constant 1 after the news id, signed as "1".
     */
    @Override
    public Observable<News> getNews(String newsId) {
        String signature = requestKeyGen.generateKey(newsId, String.valueOf(1));
        return api.getNewsById(newsId, 1, signature);
    }

    @Override
    public Observable<IsFollowingResponse> isFollowing(String userId, String followedId) {
        String signature = requestKeyGen.generateKey(userId, followedId);
        return api.isFollowing(userId, followedId, signature);
    }

    @Override
    public Observable<MappedLink> getMappedLink(String link) {
        String signature = requestKeyGen.generateKey(link);
        return api.mapLink(link, signature);
    }

    /**
     * The profile being viewed comes first and the logged-in user second, in both the signature
     * and the request.
     */
    @Override
    public Observable<UserInfo> getUserInfo(String profileId, String loggedUserId) {
        String signature = requestKeyGen.generateKey(profileId, loggedUserId);
        return api.getUserProfileInfo(profileId, loggedUserId, signature);
    }

    @Override
    public Observable<MyPlaylistsResponse> getMyPlaylists(String userId, int page) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(page));
        return api.getMyPlaylists(userId, page, signature);
    }

    /**
     * The constant 1 follows the title in both lists; it is signed as "1" and sent as an int.
     */
    @Override
    public Observable<ResponsePlaylist> createPlaylist(String userId, String title) {
        String signature = requestKeyGen.generateKey(userId, title, String.valueOf(1));
        return api.createEmptyPlaylist(userId,title, 1, signature);
    }

    /**
     * The constant 2 sits right after userId, before playlistId and title, in both lists. The
     * other edit calls put 3 and 4 in the same place.
     */
    @Override
    public Observable<ResponsePlaylist> updatePlaylist(String userId, String title, String playlistId) {
        String signature = requestKeyGen.generateKey(userId,String.valueOf(2),playlistId,title);
        return api.titleEditPlaylist(userId,2,playlistId,title,signature);
    }

    /**
     * The constant 3 follows userId, and s3Key comes before s3Bucket in both lists.
     */
    @Override
    public Observable<ResponsePlaylist> updatePlaylistImage(String userId, String playlistId, String s3Key, String s3Bucket) {
        String signature = requestKeyGen.generateKey(userId,String.valueOf(3),playlistId,s3Key,s3Bucket);
        return api.imageEditPlaylist(userId, 3, playlistId, s3Key, s3Bucket,signature);
    }

    /**
     * The multipart parts map is sent as given with no signature; Java picks the map-taking
     * imageEditPlaylist overload by its argument type.
     */
    @Override
    public Observable<ResponseImagePlaylist> uploadPlaylistImage(Map<String, RequestBody> map) {
        return api.imageEditPlaylist(map);
    }

    /**
     * The constant 1 sits between userId and playlistId in both lists.
     */
    @Override
    public Observable<melrolio.suamusicaapp.entities.response.ResponsePlaylist> deletePlaylist(String userId, String playlistId) {
        String signature = requestKeyGen.generateKey(userId,String.valueOf(1),playlistId);
         return api.removePlaylist(userId, 1,playlistId, signature);
    }

    @Override
    public Observable<ResponsePlaylist> reorderPlaylist(String userId, String playlistId, List<String> musicIds) {
        // "[a, b, c]" -> "a,b,c"
        String payload = musicIds.toString().replaceAll("\\[|]","").replaceAll("\\s", "");
        // The joined ids are signed and sent as one string after the constant 4. An empty list
        // gives an empty payload, since "[]" loses both brackets.
        String signature = requestKeyGen.generateKey(userId,String.valueOf(4),playlistId,payload);
        return api.reorderMusicEditPlaylist(userId,4,playlistId,payload, signature);
    }


    /**
     * Observable.from over the music files is subscribed inside the outer doOnNext and runs
     * synchronously there, so every file already carries playlistId when the playlist reaches the
     * subscriber.
     */
    @Override
    public Observable<Playlist> getPlaylistForUser(String playlistId, String loggedUserId) {
        String signature = requestKeyGen.generateKey(playlistId, loggedUserId);
        // Parsed before the request is built, so a non-numeric playlistId throws
        // NumberFormatException here, at call time, not through the Observable.
        int id = Integer.parseInt(playlistId);
        // The actions below stamp the playlist with the id parsed above and each of its music
        // files with playlistId.
        return api.getPlaylistInfo(playlistId, loggedUserId, signature)
                .doOnNext((Action1<Playlist>) playlist -> playlist.setId(id))
                .doOnNext((Action1<Playlist>) playlist -> Observable.from(playlist.musicFiles())
                        .doOnNext((Action1<MusicFile>) musicFile -> musicFile.setPlaylistId(playlistId))
                        .subscribe());
    }

    /**
     * Unsigned V2 form of getPlaylistForUser, with the same id stamping on the playlist and its
     * music files.
     */
    @Override
    public Observable<Playlist> getPlaylist(String playlistId) {
        // Same parsing rule as getPlaylistForUser: playlistId must be a decimal int or this throws
        // at call time.
        int id = Integer.parseInt(playlistId);
        return apiV2.getPlaylist(playlistId)
                .doOnNext((Action1<Playlist>) playlist -> playlist.setId(id))
                .doOnNext((Action1<Playlist>) playlist -> Observable.from(playlist.musicFiles())
                        .doOnNext((Action1<MusicFile>) musicFile -> musicFile.setPlaylistId(playlistId))
                        .subscribe());
    }

    /**
     * The four ids are signed in request order: album, music, playlist, user.
     */
    @Override
    public Observable<Void> countDownload(String albumId, String musicId, String playlistId, String userId) {
        String signature = requestKeyGen.generateKey(albumId, musicId, playlistId, userId);
        return api.countDownload(albumId, musicId, playlistId, userId, signature);
    }

    @Override
    public Observable<Void> countPlay(String albumId, String musicId, String playlistId, String userId, boolean offline) {
        // The offline flag travels as the text "1" or "0" in both the signature and the request;
        // for example, true signs "1".
        String offlineFlag = offline ? "1" : "0";
        // The first request argument is the play-counts slot that countLocalPlay fills; here it is
        // null and stays out of the signature. retry(3) resubscribes up to three more times, so
        // the request is tried up to four times. After a success, onErrorComplete swallows any
        // error in draining the stored events, and the original item is still emitted.
        // onErrorResumeNext therefore only sees a failure of the request itself, and the
        // recordPlayEvent Completable, turned into an Observable, emits no item.
        String signature = requestKeyGen.generateKey(albumId, musicId, playlistId, userId, offlineFlag);
        // after a successful call, pending local play events are sent too;
        // if the call fails, the play is kept locally instead
        return api.countPlay(
                null,
                albumId,
                musicId,
                playlistId,
                userId,
                offlineFlag,
                signature)
                .retry(3L)
                .flatMap(v -> getLocalPlayEvents()
                        .flatMap(this::countLocalPlay)
                        .toCompletable().onErrorComplete().andThen(Observable.just(v)))
                .onErrorResumeNext(e -> localPlayEventRepository.recordPlayEvent(userId, albumId, musicId, playlistId).<Void>toObservable());
    }

    @Override
    public Observable<List<Suggestion>> getSuggestionsByQuery(SuggestionType type, String categoryId,
                                                              String excludeId) {
        // Only the identifier "cds" maps to "0"; every other suggestion type maps to "1". The
        // signature order typeId, excludeId, categoryId follows the request order.
        String typeId = type.identifier().equals("cds") ? "0" : "1";
        // A null category id is sent as null and left out of the signature.
        String signature = categoryId != null ?
                requestKeyGen.generateKey(typeId, excludeId, categoryId) : requestKeyGen.generateKey(typeId, excludeId);
        return api.getSuggestions(
                typeId,
                excludeId,
                categoryId,
                signature);
    }

    @Override
    public Observable<List<Suggestion>> getSuggestions(SuggestionType type, int categoryId, int excludeId) {
        // Both zero -> type only. A non-zero categoryId -> type, excludeId and categoryId, even
        // when excludeId is 0. Otherwise -> type and excludeId. For example, excludeId 5 with
        // categoryId 0 calls getSuggestions(type, 5).
        return excludeId == 0 && categoryId == 0 ? apiV2.getSuggestions(type.identifier()) : categoryId != 0 ? apiV2.getSuggestions(type.identifier(), excludeId, categoryId) : apiV2.getSuggestions(type.identifier(), excludeId);
    }

    /**
     * Signed album request for a logged-in user; getAlbum below is the unsigned V2 form that takes
     * only the album id.
     */
    @Override
    public Observable<Album> getAlbumForUser(String albumId, String loggedUserId) {
        String signature = requestKeyGen.generateKey(albumId, loggedUserId);
        return api.getAlbum(albumId, loggedUserId, signature);
    }

    @Override
    public Observable<Album> getAlbum(String albumId) {
        return apiV2.getAlbum(albumId);
    }

    /**
     * Signs the user id alone and calls the menu-info endpoint, not the profile-info one used by
     * getUserInfo.
     */
    @Override
    public Observable<UserInfo> getUserById(String userId) {
        String signature = requestKeyGen.generateKey(userId);
        return api.getUserMenuInfo(userId, signature);
    }

    /**
     * The user id is signed before the search term, as in the request.
     */
    @Override
    public Observable<PreSearchResult> getPreSearch(String userId, String searchTerm) {
        String signature = requestKeyGen.generateKey(userId, searchTerm);
        return api.preSearch(userId, searchTerm, signature);
    }

    @Override
    public Observable<ProtectedArtist> getProtectedArtist(String artistId) {
        String signature = requestKeyGen.generateKey(artistId);
        return api.getProtectedArtist(artistId, signature);
    }

    /**
     * The username and password both go into the signature, in that order, as well as into the
     * request.
     */
    @Override
    public Observable<UserLoginResponse> login(String username, String password) {
        String signature = requestKeyGen.generateKey(username, password);
        return api.userLogin(username, password, signature);
    }

    @Override
    public Observable<UserLoginResponse> facebookLogin(String facebookId, String facebookToken) {
        String signature = requestKeyGen.generateKey(facebookId, facebookToken);
        return api.facebookUserLogin(facebookId, facebookToken, signature);
    }

    /**
     * facebookId comes last in both lists, after name, email and password.
     */
    @Override
    public Observable<NewAccountResponse> registerAccount(String name, String email, String password,
                                                          String facebookId) {
        String signature = requestKeyGen.generateKey(name, email, password, facebookId);
        return api.newAccountLogin(name, email, password, facebookId, signature);
    }

    /**
     * The four ints are signed as decimal text in the order accountType, stateId, cityId, gender,
     * after the six strings; the request sends them as ints in the same order.
     */
    @Override
    public Observable<NewAccountResponse> completeAccount(String userId, String name, String birthDate, String facebookId, String twitter, String instagram, int accountType, int stateId, int cityId, int gender) {
        String signature = requestKeyGen.generateKey(userId, name, birthDate, facebookId, twitter, instagram, String.valueOf(accountType), String.valueOf(stateId), String.valueOf(cityId), String.valueOf(gender));
        return api.completeAccount(userId, name, birthDate, facebookId, twitter, instagram, accountType, stateId, cityId, gender, signature);
    }

    /**
     * Asks the album-profile endpoint for one page of the user's albums; page is signed as its
     * decimal text.
     */
    @Override
    public Observable<CdsInfoResponse> getCdsInfo(String userId, int page) {
        String signature = requestKeyGen.generateKey(userId, String.valueOf(page));
        return api.getAlbumProfile(userId, page, signature);
    }

    @Override
    public Observable<melrolio.suamusicaapp.entities.response.Response> recoverPassword(String email) {
        String signature = requestKeyGen.generateKey(email);
        return api.recoverPassword(email, signature);
    }

    /**
     * Source of stored plays that countPlay drains after a successful request.
     */
    private Observable<LocalPlayEvent> getLocalPlayEvents() {
        return localPlayEventRepository.getPlayEvents();
    }

    /**
     * Sends one stored play event. The signature covers the play counts, playlist id, user id and
     * "1"; the two null request arguments are left out.
     */
    private Observable<Void> countLocalPlay(LocalPlayEvent event) {
        // The play counts for this event, looked up by its id, are wrapped in a JSONObject and
        // turned into text. That text is signed first and sent in the slot that countPlay leaves
        // null.
        String playCountsJson = new JSONObject(localPlayEventRepository.getPlayCounts(event.getId())).toString();
        // Up to three retries follow a failure. If the request still fails, this event's
        // Observable ends empty, so countPlay's drain goes on to the next event, and because the
        // clearing action runs only on success, the stored events are kept. The clear blocks the
        // emitting thread with await until the store finishes.
        String signature = requestKeyGen.generateKey(playCountsJson, event.getPlaylistId(), event.getUserId(), "1");
        // After the request, the action below clears the stored events by user id and playlist id,
        // not by the event id.
        return api.countPlay(
                playCountsJson,
                null,
                null,
                event.getPlaylistId(),
                event.getUserId(),
                "1",
                signature)
                .retry(3L)
                .doOnNext((Action1<Void>) v -> localPlayEventRepository.clearPlaylistEvents(event.getUserId(), event.getPlaylistId()).await())
                .onErrorResumeNext(e -> Observable.empty());
    }

    /**
     * The signature and the request both take advertisingId before action, even though the
     * method's parameters put action first.
     */
    @Override
    public Observable<FCMResponse> registerFcmToken(String userId, String token, int action, String advertisingId) {
        String signature = requestKeyGen.generateKey(userId, token, advertisingId, String.valueOf(action));
        return api.sendFCMToken(userId, token, advertisingId, action, signature);
    }

    /**
     * Same order as registerFcmToken, with pushId in the token's place; action is signed last as
     * its decimal text.
     */
    @Override
    public Observable<FCMResponse> sendPushStats(String userId, String pushId, String
            advertisingId, int action) {
        String signature = requestKeyGen.generateKey(userId, pushId, advertisingId, String.valueOf(action));
        return api.receiveFCMMessage(userId, pushId, advertisingId, action, signature);
    }

    /**
     * Signs the user id alone and returns the playlist tabs as an ArrayList.
     */
    @Override
    public Observable<ArrayList<PlaylistTab>> getPlaylistTabs(String userId) {
        String signature = requestKeyGen.generateKey(userId);
        return api.getPlaylists(userId, signature);
    }
}
