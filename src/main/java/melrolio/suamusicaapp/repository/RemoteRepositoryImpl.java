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
    private LocalPlayEventRepository localPlayEventRepository;

    /**
     * All four dependencies are injected; localPlayEventRepository holds plays that could not be
     * sent yet.
     */
    @Inject
    public RemoteRepositoryImpl(MelroLioApi api, MelroLioApiV2 apiV2, RequestKeyGen requestKeyGen, LocalPlayEventRepository localPlayEventRepository) {
        this.api = api;
        this.apiV2 = apiV2;
        this.requestKeyGen = requestKeyGen;
        this.localPlayEventRepository = localPlayEventRepository;
    }

    @Override
    public Observable<Highlights> getHighlights() {
        // nextInt(100) gives 0 to 99. The same decimal string is both signed and sent, e.g. 42 ->
        // "42".
        int slide = new Random().nextInt(100);
        String signature = requestKeyGen.generateKey(Integer.toString(slide));
        return api.getSlideOfHighlights(Integer.toString(slide), signature);
    }

    @Override
    public Observable<List<Destaque>> getDestaques() {
        return apiV2.getSlideOfHighlights();
    }

    @Override
    public Observable<List<ProfileListItem>> getProfileList(String type, int page, String filter) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(page), filter);
        return api.listTrendingProfiles(type, page, filter, signature);
    }

    @Override
    public Observable<melrolio.suamusicaapp.entities.response.Response> sendRequest(String accessAndroid, String lat, String lng, String accessOS) {
        String signature = requestKeyGen.generateKey(accessAndroid, lat, lng, accessOS);
        return api.sendLocation(accessAndroid, lat, lng, accessOS, signature);
    }

    @Override
    public Observable<Void> submitRequest(String token, String action, String userId) {
        String signature = requestKeyGen.generateKey(token, action, userId);
        return api.followUnfollow(token, action, userId, signature);
    }

    @Override
    public Observable<List<Feed>> getFeeds(String access, int page, int order, String userId) {
        // The constant 1 is part of the request, so it has to appear in the signature too.
        String signature = requestKeyGen.generateKey(access, String.valueOf(page), String.valueOf(order), userId, String.valueOf(1));
        return api.getFeeds(access, String.valueOf(page), String.valueOf(order), userId, 1, signature);
    }


    @Override
    public Observable<List<TrendingAlbum>> getFilteredTrendingAlbums(String type, int page, String order, String filter, String token) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(page), order, filter, token);
        return api.getTrendingAlbums(type, String.valueOf(page), order, filter, token, signature);
    }

    @Override
    public Observable<List<TrendingAlbum>> getTrendingAlbums(String type, int page, int latitude, String filter, int longitude) {
        // Argument order differs from this method's parameters: filter comes before latitude, and
        // page sits between latitude and longitude.
        return apiV2.getTrendingAlbums(type, filter, latitude, page, longitude, 6);
    }
    @Override
    public Observable<FollowResponse> followUser(String type, int page, int line_page, String filter, String token) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(page), String.valueOf(line_page), filter, token);
        return api.getFollowFollowing(type, page, line_page, filter, token, signature);
    }

    @Override
    public Observable<SearchResponse<ProfileListItem>> searchProfiles(String type, int order, String page) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(order), page);
        return api.searchProfiles(type, order, page, signature);
    }

    @Override
    public Observable<SearchResponse<News>> searchNews(String type, int order, String page) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(order), page);
        return api.searchNews(type, order, page, signature);
    }

    @Override
    public Observable<SearchResponse<Album>> searchAlbums(String type, int page, String token, String order) {
        String signature = requestKeyGen.generateKey(type, String.valueOf(page), token, order);
        return api.searchAlbums(type, page, token, order, signature);
    }


    @Override
    public Observable<List<News>> getNewsList(int order, String page) {
        // A null page is sent as null and left out of the signature, so only the order is signed.
        String signature = page != null ? requestKeyGen.generateKey(String.valueOf(order), page) : requestKeyGen.generateKey(String.valueOf(order));
        return api.getNews(order, page, signature);
    }

    @Override
    public Observable<News> getNews(String news) {
        String signature = requestKeyGen.generateKey(news, String.valueOf(1));
        return api.getNewsById(news, 1, signature);
    }

    @Override
    public Observable<IsFollowingResponse> isFollowing(String id, String user) {
        String signature = requestKeyGen.generateKey(id, user);
        return api.isFollowing(id, user, signature);
    }

    @Override
    public Observable<MappedLink> getMappedLink(String link) {
        String signature = requestKeyGen.generateKey(link);
        return api.mapLink(link, signature);
    }

    @Override
    public Observable<UserInfo> getUserInfo(String header, String userId) {
        String signature = requestKeyGen.generateKey(header, userId);
        return api.getUserProfileInfo(header, userId, signature);
    }

    @Override
    public Observable<MyPlaylistsResponse> getMyPlaylists(String header, int userId) {
        String signature = requestKeyGen.generateKey(header, String.valueOf(userId));
        return api.getMyPlaylists(header, userId, signature);
    }

    @Override
    public Observable<ResponsePlaylist> createPlaylist(String userAccess, String fileId) {
        String signature = requestKeyGen.generateKey(userAccess, fileId, String.valueOf(1));
        return api.createEmptyPlaylist(userAccess,fileId, 1, signature);
    }

    @Override
    public Observable<ResponsePlaylist> updatePlaylist(String userAccess, String action, String name) {
        String signature = requestKeyGen.generateKey(userAccess,String.valueOf(2),name,action);
        return api.titleEditPlaylist(userAccess,2,name,action,signature);
    }

    @Override
    public Observable<ResponsePlaylist> updatePlaylistImage(String userAccess, String title, String payload, String action) {
        String signature = requestKeyGen.generateKey(userAccess,String.valueOf(3),title,payload,action);
        return api.imageEditPlaylist(userAccess, 3, title, payload, action,signature);
    }

    @Override
    public Observable<ResponseImagePlaylist> uploadPlaylistImage(Map<String, RequestBody> map) {
        return api.imageEditPlaylist(map);
    }

    @Override
    public Observable<melrolio.suamusicaapp.entities.response.ResponsePlaylist> deletePlaylist(String userAccess, String payload) {
        String signature = requestKeyGen.generateKey(userAccess,String.valueOf(1),payload);
         return api.removePlaylist(userAccess, 1,payload, signature);
    }

    /**
     * Removing all whitespace also joins words inside an item, e.g. ["a b", "c"] -> "ab,c". An
     * empty list gives an empty payload, and a null list throws before anything is sent.
     */
    @Override
    public Observable<ResponsePlaylist> reorderPlaylist(String userAccess, String title, List<String> items) {
        // "[a, b, c]" -> "a,b,c"
        String payload = items.toString().replaceAll("\\[|]","").replaceAll("\\s", "");
        String signature = requestKeyGen.generateKey(userAccess,String.valueOf(4),title,payload);
        return api.reorderMusicEditPlaylist(userAccess,4,title,payload, signature);
    }


    @Override
    public Observable<Playlist> getPlaylistByOwner(String userAccess, String userId) {
        String signature = requestKeyGen.generateKey(userAccess, userId);
        // Parsed before the request is built, so a non-numeric userAccess throws
        // NumberFormatException here, at call time, not through the Observable.
        int id = Integer.parseInt(userAccess);
        // The actions below stamp the playlist with the id parsed above and each of its music
        // files with userAccess as playlist id.
        return api.getPlaylistInfo(userAccess, userId, signature)
                .doOnNext((Action1<Playlist>) playlist -> playlist.setId(id))
                .doOnNext((Action1<Playlist>) playlist -> Observable.from(playlist.musicFiles())
                        .doOnNext((Action1<MusicFile>) musicFile -> musicFile.setPlaylistId(userAccess))
                        .subscribe());
    }

    @Override
    public Observable<Playlist> getPlaylist(String userAccess) {
        // Same parsing rule as getPlaylistByOwner: userAccess must be a decimal int or this throws
        // at call time.
        int id = Integer.parseInt(userAccess);
        return apiV2.getPlaylist(userAccess)
                .doOnNext((Action1<Playlist>) playlist -> playlist.setId(id))
                .doOnNext((Action1<Playlist>) playlist -> Observable.from(playlist.musicFiles())
                        .doOnNext((Action1<MusicFile>) musicFile -> musicFile.setPlaylistId(userAccess))
                        .subscribe());
    }

    @Override
    public Observable<Void> countDownload(String type, String playlistId, String hash, String userAccess) {
        String signature = requestKeyGen.generateKey(type, playlistId, hash, userAccess);
        return api.countDownload(type, playlistId, hash, userAccess, signature);
    }

    /**
     * The leading null request argument is not part of the signature. The plays recorded on
     * failure are later sent by countLocalPlay.
     */
    @Override
    public Observable<Void> sendFlaggedRequest(String playCount, String userAccess, String playlistId, String hash, boolean action) {
        // The flag is sent and signed as "1" or "0", never as "true"/"false".
        String actionStr = action ? "1" : "0";
        String signature = requestKeyGen.generateKey(playCount, userAccess, playlistId, hash, actionStr);
        // after a successful call, pending local play events are sent too;
        // if the call fails, the play is kept locally instead
        return api.countPlay(
                null,
                playCount,
                userAccess,
                playlistId,
                hash,
                actionStr,
                signature)
                .retry(3L)
                .flatMap(v -> getLocalPlayEvents()
                        .flatMap(this::countLocalPlay)
                        .toCompletable().onErrorComplete().andThen(Observable.just(v)))
                .onErrorResumeNext(e -> localPlayEventRepository.recordPlayEvent(hash, playCount, userAccess, playlistId).<Void>toObservable());
    }

    @Override
    public Observable<List<Suggestion>> getSuggestionsByQuery(SuggestionType type, String query,
                                                              String userAccess) {
        // Only the "cds" identifier maps to "0"; every other type sends "1". A null type throws
        // NullPointerException here.
        String actionStr = type.identifier().equals("cds") ? "0" : "1";
        // A null query is sent as null and left out of the signature.
        String signature = query != null ?
                requestKeyGen.generateKey(actionStr, userAccess, query) : requestKeyGen.generateKey(actionStr, userAccess);
        return api.getSuggestions(
                actionStr,
                userAccess,
                query,
                signature);
    }

    @Override
    public Observable<List<Suggestion>> getSuggestions(SuggestionType type, int order, int userId) {
        // Both zero -> type only. A non-zero order -> type, userId and order, even when userId is
        // 0. Otherwise -> type and userId. For example, userId 5 with order 0 calls
        // getSuggestions(type, 5).
        return userId == 0 && order == 0 ? apiV2.getSuggestions(type.identifier()) : order != 0 ? apiV2.getSuggestions(type.identifier(), userId, order) : apiV2.getSuggestions(type.identifier(), userId);
    }

    @Override
    public Observable<Album> getAlbumByArtist(String artistId, String albumName) {
        String signature = requestKeyGen.generateKey(artistId, albumName);
        return api.getAlbum(artistId, albumName, signature);
    }

    @Override
    public Observable<Album> getAlbum(String albumId) {
        return apiV2.getAlbum(albumId);
    }

    @Override
    public Observable<UserInfo> getUserById(String token) {
        String signature = requestKeyGen.generateKey(token);
        return api.getUserMenuInfo(token, signature);
    }

    @Override
    public Observable<PreSearchResult> getPreSearch(String userAccess, String route) {
        String signature = requestKeyGen.generateKey(userAccess, route);
        return api.preSearch(userAccess, route, signature);
    }

    @Override
    public Observable<ProtectedArtist> getProtectedArtist(String userAccess) {
        String signature = requestKeyGen.generateKey(userAccess);
        return api.getProtectedArtist(userAccess, signature);
    }

    @Override
    public Observable<UserLoginResponse> login(String password, String user) {
        String signature = requestKeyGen.generateKey(password, user);
        return api.userLogin(password, user, signature);
    }

    @Override
    public Observable<UserLoginResponse> refreshLogin(String facebookId, String facebookToken) {
        String signature = requestKeyGen.generateKey(facebookId, facebookToken);
        return api.facebookUserLogin(facebookId, facebookToken, signature);
    }

    @Override
    public Observable<NewAccountResponse> registerAccount(String token, String user, String type,
                                                          String password) {
        String signature = requestKeyGen.generateKey(token, user, type, password);
        return api.newAccountLogin(token, user, type, password, signature);
    }

    @Override
    public Observable<NewAccountResponse> createAccount(String token, String user, String type, String password, String action, String filter, int sex, int month, int line_page, int page) {
        String signature = requestKeyGen.generateKey(token, user, type, password, action, filter, String.valueOf(sex), String.valueOf(month), String.valueOf(line_page), String.valueOf(page));
        return api.completeAccount(token, user, type, password, action, filter, sex, month, line_page, page, signature);
    }

    @Override
    public Observable<CdsInfoResponse> getCdsInfo(String nome, int titulo) {
        String signature = requestKeyGen.generateKey(nome, String.valueOf(titulo));
        return api.getAlbumProfile(nome, titulo, signature);
    }

    @Override
    public Observable<melrolio.suamusicaapp.entities.response.Response> checkStatus(String check) {
        String signature = requestKeyGen.generateKey(check);
        return api.recoverPassword(check, signature);
    }

    private Observable<LocalPlayEvent> getLocalPlayEvents() {
        return localPlayEventRepository.getPlayEvents();
    }

    /**
     * Sends one stored play event. The signature covers playCount, title, name and "1"; the two
     * null request arguments are left out.
     */
    private Observable<Void> countLocalPlay(LocalPlayEvent event) {
        // All stored counts for this event id are serialised into one JSON object string, and that
        // same string is signed.
        String playCount = new JSONObject(localPlayEventRepository.getPlayCounts(event.getId())).toString();
        String signature = requestKeyGen.generateKey(playCount, event.getPlaylistId(), event.getUserId(), "1");
        // After the request, the action below clears the stored events by name and title, not by
        // the event id.
        return api.countPlay(
                playCount,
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

    @Override
    public Observable<FCMResponse> registerFcmToken(String id, String token, int status, String keepsRegistered) {
        String signature = requestKeyGen.generateKey(id, token, keepsRegistered, String.valueOf(status));
        return api.sendFCMToken(id, token, keepsRegistered, status, signature);
    }

    @Override
    public Observable<FCMResponse> sendFcmMessage(String access, String id, String
            token, int keepsRegistered) {
        String signature = requestKeyGen.generateKey(access, id, token, String.valueOf(keepsRegistered));
        return api.receiveFCMMessage(access, id, token, keepsRegistered, signature);
    }

    @Override
    public Observable<ArrayList<PlaylistTab>> getPlaylistTabs(String userId) {
        String signature = requestKeyGen.generateKey(userId);
        return api.getPlaylists(userId, signature);
    }
}
