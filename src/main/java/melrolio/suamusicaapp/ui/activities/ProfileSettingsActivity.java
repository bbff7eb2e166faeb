/*
 * Shows two settings and writes each change to persistenceRepository as soon as the user makes it.
 * onCreate inflates the layout into the base container, sets each control from the stored value
 * and only then attaches its listener, so setting the starting state triggers no save. The push
 * switch saves through an asynchronous Completable, while the download manager choice is stored
 * directly.
 */
package melrolio.suamusicaapp.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.RadioGroup;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.enums.DownloadManagerType;

/**
 * The user's settings, opened from the drawer and from the edit button of the user's own profile:
 * push notifications on or off, and which download manager handles downloads. Each change is
 * saved at once.
 */
public class ProfileSettingsActivity extends BasePlayerActivity {

    private SwitchCompat switchPush;
    private RadioGroup radioGroupDownloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.addToContainer(LayoutInflater.from(this).inflate(R.layout.activity_profile_settings, null));
        bindMiniPlayer(R.id.miniPlayer, R.id.playerOverlay);
        setActionBarTitle(getString(R.string.settings_title));

        switchPush = findViewById(R.id.switchPush);
        radioGroupDownloadManager = findViewById(R.id.radioGroupDownloadManager);

        // The switch shows the inverse of the stored disabled flag.
        switchPush.setChecked(!persistenceRepository.isFcmDisabled());
        switchPush.setOnCheckedChangeListener((button, enabled) -> savePush(enabled));

        // Any stored type other than SM_DOWNLOAD_MANAGER checks the native option.
        if (persistenceRepository.getDownloadManagerType() == DownloadManagerType.SM_DOWNLOAD_MANAGER) {
            radioGroupDownloadManager.check(R.id.radioDownloadManagerApp);
        } else {
            radioGroupDownloadManager.check(R.id.radioDownloadManagerNative);
        }
        radioGroupDownloadManager.setOnCheckedChangeListener((group, checkedId) ->
                persistenceRepository.setDownloadManagerType(checkedId == R.id.radioDownloadManagerApp
                        ? DownloadManagerType.SM_DOWNLOAD_MANAGER
                        : DownloadManagerType.NATIVE_DOWNLOAD_MANAGER));

        tracker.trackScreen("Profile Settings");
    }

    private void savePush(boolean enabled) {
        Completable change = enabled ? persistenceRepository.enableFcm() : persistenceRepository.disableFcm();
        // The change runs on the io scheduler and reports back on the main thread; success needs
        // no action, and a failure is only logged, so the switch keeps its new position.
        change.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    //Saved
                }, this::logError);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the up arrow goes to the base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }
}
