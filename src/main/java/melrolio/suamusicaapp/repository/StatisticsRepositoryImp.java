/*
 * Holds the signed API, the request signer and the local play-event store, received through its
 * injected constructor; it declares no methods beyond that.
 */
package melrolio.suamusicaapp.repository;

import javax.inject.Inject;

import melrolio.suamusicaapp.remote.RequestKeyGen;
import melrolio.suamusicaapp.remote.MelroLioApi;

public class StatisticsRepositoryImp implements StatisticsRepository {

    private MelroLioApi api;
    private RequestKeyGen requestKeyGen;
    private LocalPlayEventRepository localPlayEventRepository;

    /**
     * Stores the three dependencies as given without calling them.
     */
    @Inject
    public StatisticsRepositoryImp(MelroLioApi api, RequestKeyGen requestKeyGen, LocalPlayEventRepository localPlayEventRepository){
        this.api = api;
        this.requestKeyGen = requestKeyGen;
        this.localPlayEventRepository =localPlayEventRepository;
    }
}
