package melrolio.suamusicaapp.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.R;

public class DeepLinkActivity extends AppCompatActivity {

    @Inject
    CompositeTracker tracker;

    @Inject
    RemoteRepository remoteRepository;

    /**
     * Turns this activity's component off so its intent filters stop matching; because the method
     * is static, it can be called from any Context.
     */
    public static void disableDeepLinks(Context context) {
        setDeepLinkState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static void enableDeepLinks(Context context) {
        setDeepLinkState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * DONT_KILL_APP keeps the running process alive while the setting changes; the setting stays
     * in effect until it is changed again.
     */
    private static void setDeepLinkState(Context context, int state) {
        ComponentName componentName = new ComponentName(context, DeepLinkActivity.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);

        // Injection must come before the request below, because both injected fields are read
        // there and in the callbacks.
        MelroLioApplication.getComponent().inject(this);
        MelroLioApplication.initNorneRa(this);

        // The link is kept as a final local so the error lambdas can capture it as the fallback.
        final String link = getIntent().getData().toString();

        // The lookup runs on the io scheduler and results arrive on the main thread, because
        // openLink starts activities and shows dialogs. On success the link is tracked as INTERNAL
        // and the mapped URI is opened. On any error it is tracked as EXTERNAL with "(undefined)"
        // and the original link is opened unchanged. The doOnNext and doOnError steps run before
        // the subscribe callbacks, so tracking always comes before navigation.
        remoteRepository.getMappedLink(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(mappedLink -> trackDeepLink("INTERNAL", link, mappedLink.uri()))
                .doOnError(throwable -> trackDeepLink("EXTERNAL", link, "(undefined)"))
                .subscribe(mappedLink -> openLink(mappedLink.uri()), throwable -> openLink(link));
    }

    /**
     * Builds one "DeepLink"/"Received" event labelled with the origin, with both the incoming link
     * and the resolved URI as attributes.
     */
    private void trackDeepLink(String origin, String link, String deepLink) {
        CompositeTracker.Event event = new CompositeTracker.EventBuilder()
                .setCategory("DeepLink")
                .setAction("Received")
                .setLabel(origin)
                .addAttribute("Link", link)
                .addAttribute("Uri", deepLink)
                .build();

        tracker.track(event);
    }

    private void openLink(String link) {
        if (link.startsWith("melrolio://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            // Limiting the intent to this package means only the app's own activities can resolve
            // the URI; the "from" extra tells the receiver where it came from.
            intent.setPackage("melrolio.suamusicaapp");
            intent.putExtra("from", "DEEPLINK");

            // A null result means no activity in the installed app handles this URI, so this
            // activity stays open and shows the update dialog.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            } else {
                showOutdatedAppDialog();
            }
        } else {
            // This activity is disabled while the link opens in a custom tab and enabled again two seconds later
            disableDeepLinks(this);

            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_darker));
            customTabsIntentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.toolbar_darkest));
            customTabsIntentBuilder.build().launchUrl(this, Uri.parse(link));

            // The activity finishes right away, and the component is enabled again about two
            // seconds later on an io worker.
            finish();
            Schedulers.io().createWorker().schedule(() -> enableDeepLinks(this), 2, TimeUnit.SECONDS);
        }
    }

    private void showOutdatedAppDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Atenção");
        alertBuilder.setMessage("Você está com uma versão desatualizada do aplicativo.");
        // Cancelling the dialog finishes the activity. The dialog has only a positive button.
        alertBuilder.setOnCancelListener(dialog -> finish());

        alertBuilder.setPositiveButton("ATUALIZAR", (dialog, which) -> openPlayStore(dialog));

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens the store listing page for the app's package with a plain VIEW intent, then dismisses
     * the dialog and finishes this activity.
     */
    private void openPlayStore(DialogInterface dialog) {
        final String appPackageName = "melrolio.suamusicaapp";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        startActivity(intent);
        dialog.dismiss();
        finish();
    }

}
