/*
 * Base fragment that fills its application, repository, tracker and remote config fields from the
 * application's dependency component in onCreate, so subclasses must not read those fields before
 * super.onCreate runs. It also exposes a network availability check for the host activity and
 * clears an optional view cache whenever the view is destroyed.
 */
package melrolio.suamusicaapp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.HashMap
import javax.inject.Inject
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.repository.RemoteRepository
import melrolio.suamusicaapp.utils.CompositeTracker
import melrolio.suamusicaapp.utils.NetworkUtils

open class BaseFragment : Fragment() {

    @Inject
    lateinit var application: MelroLioApplication

    @Inject
    lateinit var remoteRepository: RemoteRepository

    @Inject
    lateinit var compositeTracker: CompositeTracker

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    private var viewCache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each @Inject lateinit field stays unset until this call, and reading one earlier throws
        // UninitializedPropertyAccessException.
        MelroLioApplication.getComponent().inject(this)
    }

    protected val isNetworkAvailable: Boolean
        get() = NetworkUtils.isNetworkAvailable(activity)

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
