/*
 * Dagger module for app-wide objects: the application, shared preferences, the user id, an
 * error-logging action and two picture folders on public external storage. Interface providers
 * hand back the injected implementation unchanged, so Dagger builds those classes itself.
 * @Reusable results may be cached but are not guaranteed to be single instances.
 */
package melrolio.suamusicaapp.di.module

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Environment
import android.support.v4.content.ContextCompat
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.io.File
import javax.inject.Named
import rx.functions.Action1
import melrolio.suamusicaapp.R
import melrolio.suamusicaapp.MelroLioApplication
import melrolio.suamusicaapp.entities.Settings
import melrolio.suamusicaapp.persistence.PersistenceRepository
import melrolio.suamusicaapp.utils.AwsSignedCookie
import melrolio.suamusicaapp.utils.helper.PreferenceHelper
import melrolio.suamusicaapp.utils.helper.PreferenceHelperImp
import timber.log.Timber

@Module
class AppModule(private val application: MelroLioApplication) {

  @Provides
  fun getApplication(): MelroLioApplication {
    return application
  }

  @Provides
  fun getContext(): Context {
    return application
  }

  @Provides
  fun provideUserId(settings: Settings): String {
    return settings.userId
  }

  @Provides
  @Reusable
  fun provideSwallowErrorStrategy(): Action1<Throwable> {
    // Meant for errors that should be ignored: it logs at error level with the original throwable
    // as the cause, so its stack trace still reaches the log.
    return Action1<Throwable> {
      Timber.e(Throwable("An error occurred but it is not a problem", it))
    }
  }

  @Provides
  @Reusable
  fun provideSharedPreferences(): SharedPreferences {
    // The file name comes from a string resource, so every caller shares one private preferences
    // file.
    val prefsFileName = application.getString(R.string.shared_preference_file_key)
    return application.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
  }

  @Provides
  @Reusable
  fun providePreferenceHelper(preferenceHelperImp: PreferenceHelperImp): PreferenceHelper {
    return preferenceHelperImp
  }

  @Provides
  @Reusable
  fun provideAwsSignedCookie(
    persistenceRepository: PersistenceRepository,
    application: MelroLioApplication
  ): AwsSignedCookie {
    return AwsSignedCookie(persistenceRepository, application)
  }

  @Provides
  @Named("albumCovers")
  fun provideCoversDirectory(): File {
    // Unlike the profile folder, this creates the folder without checking write permission, and
    // returns the File even when both mkdirs calls fail.
    val storageDir =
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val target = File(storageDir, "sm_covers")

    if (!target.exists()) {
      // Retries once when the first creation attempt fails
      if (!target.mkdirs()) {
        target.mkdirs()
      }
    }

    return target
  }

  @Provides
  @Named("profileCovers")
  fun provideProfileCoversDir(): File {
    val storageDir =
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val target = File(storageDir, "sm_profile_covers")
    // Without write permission nothing is created, yet the File is still returned, so callers may
    // get a folder that does not exist.
    if (ContextCompat.checkSelfPermission(application, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
      if (!target.exists()) {
        // Retries once when the first creation attempt fails
        if (!target.mkdirs()) {
          target.mkdirs()
        }
      }
    }

    return target
  }
}
