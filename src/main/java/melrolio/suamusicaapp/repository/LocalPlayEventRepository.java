/*
 * Contract for recording and reading local play events; getPlayCounts returns a plain map rather
 * than a stream.
 */
package melrolio.suamusicaapp.repository;

import java.util.Map;

import rx.Completable;
import rx.Observable;

import melrolio.suamusicaapp.local.model.LocalPlayEvent;

public interface LocalPlayEventRepository {

    Completable recordPlayEvent(String userId, String albumId, String musicId, String playlistId);

    Observable<LocalPlayEvent> getPlayEvents();

    Completable clearPlaylistEvents(String userId, String playlistId);

    Map<String, Integer> getPlayCounts(String eventId);
}
