/*
 * Provides one Remote Config instance per component: it initializes Firebase with the given
 * context, loads defaults from an XML resource, applies settings with developer mode off, then
 * starts a fetch and activates fetched values.
 */
package melrolio.suamusicaapp.di.module

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import melrolio.suamusicaapp.R

@Module
class FirebaseModule(
    private val context: Context
) {

    @Provides
    @Singleton
    fun provideRemoteConfig(settings: FirebaseRemoteConfigSettings): FirebaseRemoteConfig {
        FirebaseApp.initializeApp(context)
        val remoteConfigInstance = FirebaseRemoteConfig.getInstance().apply {
            setDefaults(R.xml.remote_config_defaults)
            setConfigSettings(settings)
            // fetch() is asynchronous, so activateFetched() right after it applies values from an
            // earlier completed fetch, not from this one.
            fetch()
            activateFetched()
        }

        return remoteConfigInstance
    }

    @Provides
    @Singleton
    fun provideRemoteConfigSettings(): FirebaseRemoteConfigSettings =
        FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
}
