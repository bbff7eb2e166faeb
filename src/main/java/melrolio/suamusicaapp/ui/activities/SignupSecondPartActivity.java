/*
 * Collects the second signup step's inputs and hands saving to SignupSecondPartPresenter. The
 * activity exposes the inputs through the SignupSecondPartActivityView getters and carries out the
 * loading, tracking, error and navigation calls that interface declares. onCreate binds the views
 * with ButterKnife, takes the presenter and tracker from the application component, fills the
 * spinners and attaches the presenter last. That order means the presenter starts only after every
 * view and dependency exists. Choosing a state refills the city spinner from resources, and the
 * spinner positions are turned into 1-based ids. onDestroy unbinds the views and stops the
 * presenter.
 */
package melrolio.suamusicaapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.SignupSecondPartPresenter;
import melrolio.suamusicaapp.ui.custom.etc.MaskedWatcher;
import melrolio.suamusicaapp.utils.AppResources;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.formatter.DateFormatApi;
import melrolio.suamusicaapp.utils.helper.AnimationsHelper;
import melrolio.suamusicaapp.view.SignupSecondPartActivityView;

/**
 * Second signup step: completes the account with name, birth date, state, city, gender and
 * account type.
 */
public class SignupSecondPartActivity extends AppCompatActivity implements SignupSecondPartActivityView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.birth_signup)
    EditText birth;
    @BindView(R.id.full_name_signup)
    EditText fullName;
    @BindView(R.id.spinner_uf_signup)
    AppCompatSpinner spinnerUf;
    @BindView(R.id.spinner_city_signup)
    AppCompatSpinner spinnerCity;
    @BindView(R.id.spinner_genre_signup)
    AppCompatSpinner spinnerGender;
    @BindView(R.id.spinner_user_type)
    AppCompatSpinner spinnerUserType;
    @BindView(R.id.frame_custom_load)
    FrameLayout customLoad;
    @BindView(R.id.coordinatorLayoutSecondSignup)
    CoordinatorLayout mainLayout;
    @BindView(R.id.save_account)
    Button btnSaveAccount;
    /**
     * Used only to read the logged-in user id for the tracking labels.
     */
    private MelroLioApplication app;
    @Inject
    SignupSecondPartPresenter presenter;
    @Inject
    CompositeTracker tracker;

    /**
     * Returned by ButterKnife.bind and released in onDestroy. Unbinding a second time throws.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_part_signup);
        // Views are bound before anything below touches them. Injection comes before
        // initPresenter, which would otherwise find presenter null.
        unbinder = ButterKnife.bind(this);
        MelroLioApplication.getComponent().inject(this);
        app = (MelroLioApplication) getApplication();
        setupToolbar();
        setupAnimations();
        setupSpinners();
        setupBirthMask();
        initPresenter();
    }

    private void initPresenter() {
        presenter.attachView(this);
        // start runs only after attachView, so the presenter already has a view to call back.
        presenter.start();
    }

    private void setupAnimations() {
        AnimationsHelper.setPressFeedback(btnSaveAccount, btnSaveAccount, false);
    }

    @Override
    public String getFullName() {
        return fullName.getText().toString();
    }

    @Override
    public String getBirthDate() {
        // Passes the text shaped by the ##/##/#### mask through DateFormatApi instead of returning
        // the raw field text.
        return new DateFormatApi().format(birth.getText().toString());
    }

    @Override
    public int getStateId() {
        // Positions start at 0 and ids at 1, so the first state gives 1. With nothing selected the
        // position is INVALID_POSITION (-1), which gives 0.
        return spinnerUf.getSelectedItemPosition() + 1;
    }

    @Override
    public int getCityId() {
        // The int array is looked up by getStateId(), the UF position + 1; 0 is returned when that
        // lookup yields null.
        int[] cities = AppResources.getIntArrayById(getStateId(), getResources());
        if (cities == null) return 0;
        // A position past the end of the array is clamped to the last id. With 5 entries and
        // position 7, this returns cities[4].
        if(spinnerCity.getSelectedItemPosition() >= cities.length)
            return cities[cities.length -1];
        return cities[spinnerCity.getSelectedItemPosition()];
    }

    @Override
    public int getGender() {
        // Uses the same 1-based mapping as getStateId: position 2 gives 3.
        return spinnerGender.getSelectedItemPosition() + 1;
    }

    @Override
    public int getUserType() {
        return  spinnerUserType.getSelectedItemPosition() + 1;
    }

    @Override
    public void trackSignupSuccess() {
            // Tracks the success event, labelled with the user id that getAppUserId returns.
            CompositeTracker.Event signupSuccess = new CompositeTracker.EventBuilder()
                .setCategory("Complete signup Detail")
                .setAction("Complete Signup success")
                .setLabel(getAppUserId())
                .build();
        tracker.track(signupSuccess);
    }

    @Override
    public void trackSignupError() {
        // Uses the same category and label as the success event; only the action tells the two
        // apart.
        CompositeTracker.Event signupError = new CompositeTracker.EventBuilder()
                .setCategory("Complete signup Detail")
                .setAction("Complete Signup error")
                .setLabel(getAppUserId())
                .build();
        tracker.track(signupError);
    }

    @Override
    public String getAppUserId() {
        return app.getLoggedUserId();
    }

    @Override
    public void hideLoading() {
        customLoad.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        this.customLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToHome() {
        Intent nextScreen = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from home does not
        // return to the signup screens.
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(nextScreen);
        finish();
    }

    @Override
    public void hideKeyboard() {
        // Hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showSignupFailed() {
        Snackbar.make(mainLayout, getString(R.string.signup_error), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public String getFacebookId() {
        // getStringExtra returns null when the launching intent carried no fbid extra.
        return getIntent().getStringExtra("fbid");
    }

    /**
     * Only state, gender and user type get fixed adapters here. The city spinner is filled later
     * by loadCities when a state is selected.
     */
    private void setupSpinners() {
        setupUfSpinner();
        setupGenderSpinner();
        setupUserTypeSpinner();
    }

    private void setupUserTypeSpinner() {
        String[] stringArray = getResources().getStringArray(R.array.artists);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.item_spinner, stringArray);
        spinnerUserType.setAdapter(adapter);
    }

    private void setupGenderSpinner() {
        String[] stringArray = getResources().getStringArray(R.array.years);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.item_spinner, stringArray);
        spinnerGender.setAdapter(adapter);
    }

    private void setupUfSpinner() {
        String[] stringArray = getResources().getStringArray(R.array.day);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.item_spinner, stringArray);
        this.spinnerUf.setAdapter(adapter);
        // Spinner also reports its initial selection after the adapter is set, so the city list is
        // filled for the first state without any user action.
        this.spinnerUf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onUfSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void onUfSelected(int position) {
        // The int array is indexed by spinner position, so it needs an entry for each item in the
        // UF spinner's adapter.
        int[] intArray = getResources().getIntArray(R.array.month);
        loadCities(intArray[position]);
    }

    private void loadCities(int stateId) {
        // When the list is null, the city spinner keeps its previous adapter. Otherwise the
        // selection resets to the first city, so a position left over from the previous state is
        // not kept.
        List<String> stringList = AppResources.getStringList(stateId, getResources(), null);
        if (stringList != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, R.layout.item_spinner, stringList);
            spinnerCity.setAdapter(adapter);
            spinnerCity.setSelection(0);
        }
    }

    private void setupBirthMask() {
        MaskedWatcher mw = new MaskedWatcher(this.birth, "##/##/####");
        mw.activity = this;
        mw.setActive(true);
    }

    private void setupToolbar() {
        setSupportActionBar(this.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.save_account)
    public void clickSaveAccount(View v) {
        this.presenter.onSignupClicked();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar arrives as android.R.id.home and acts like
            // Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls every bound view field and throws if it runs a second time.
        unbinder.unbind();
        presenter.stop();
    }
}
