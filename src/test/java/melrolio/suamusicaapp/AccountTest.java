/*
 * Drives the account screens under Robolectric against the StubApiServer from Screens.server().
 * Each test builds the login-choice screen, clicks through it, and builds each following activity
 * from the intent the previous one recorded, because Robolectric shadows record started activities
 * instead of launching them. Screens.waitFor polls for the results of asynchronous calls. The
 * checks read the next started intent, the logged user id on MelroLioApplication, the app's shared
 * preferences, and the server's request log and stored records.
 */
package melrolio.suamusicaapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.ui.activities.ForgotPasswordActivity;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity;
import melrolio.suamusicaapp.ui.activities.SigninActivity;
import melrolio.suamusicaapp.ui.activities.SignupFirstPartActivity;
import melrolio.suamusicaapp.ui.activities.SignupSecondPartActivity;
import melrolio.suamusicaapp.ui.activities.TermActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the login choice against the stand-in backend: sign in, forgot password, sign-up, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Held so tests can inspect the server's request log and look up stored users directly.
     */
    private StubApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    private SigninActivity openSignin() {
        // setup() runs the activity through create, start and resume, so its views and click
        // handlers are ready.
        NewLoginActivity choice = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        choice.findViewById(R.id.signin_email).performClick();
        // getNextStartedActivity removes the recorded intent, so a later call sees only activities
        // started after this one.
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SigninActivity.class, next).setup().get();
    }

    private void type(SigninActivity signin, String email, String password) {
        ((EditText) signin.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signin.findViewById(R.id.signin_password)).setText(password);
        // Only clicks: the outcome arrives asynchronously, so callers wait for it themselves.
        signin.findViewById(R.id.btn_signin_email).performClick();
    }

    @Test
    public void signInSavesTheUserAndOpensHome() {
        SigninActivity signin = openSignin();
        type(signin, "ana@exemplo.com", "segredo1");
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume what
        // the next line reads.
        Screens.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        // The stored account with this address has id "1", and a successful sign-in makes it the
        // logged user.
        assertEquals("1", ((MelroLioApplication) signin.getApplication()).getLoggedUserId());
    }

    @Test
    public void wrongPasswordIsRefusedAndShown() {
        SigninActivity signin = openSignin();
        type(signin, "ana@exemplo.com", "errada");
        String message = signin.getString(R.string.signin_validation_error);
        Screens.waitFor(() -> Screens.visibleText(signin).contains(message));
        assertEquals(null, shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsCheckedBeforeAnyCall() {
        SigninActivity signin = openSignin();
        type(signin, "ana@exemplo.com", "");
        Screens.waitFor(() -> true);
        // An empty request log shows that the empty password was refused on the screen before any
        // request reached the server.
        assertTrue(server.log.isEmpty());
        assertEquals(null, shadowOf(signin).getNextStartedActivity());
    }

    /** Starts the screen the activity opened last, checking that it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected class, and the activity is then built from
        // that same intent so its extras arrive.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private ForgotPasswordActivity askNewPassword(String email) {
        SigninActivity signin = openSignin();
        signin.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = next(signin, ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.editEmailUserForgotPassword)).setText(email);
        // Returns right after the click; the success or error message arrives later, so callers
        // wait for it.
        forgot.findViewById(R.id.btnForgotPassword).performClick();
        return forgot;
    }

    @Test
    public void forgotPasswordOfAKnownAddressIsSent() {
        ForgotPasswordActivity forgot = askNewPassword("carlos@exemplo.com");
        String message = forgot.getString(R.string.forgot_password_success);
        // An address the server knows gets the success message, and an unknown one gets the error
        // message in the next test.
        Screens.waitFor(() -> Screens.visibleText(forgot).contains(message));
    }

    @Test
    public void forgotPasswordOfAnUnknownAddressShowsTheError() {
        ForgotPasswordActivity forgot = askNewPassword("ninguem@exemplo.com");
        String message = forgot.getString(R.string.forgot_password_error);
        Screens.waitFor(() -> Screens.visibleText(forgot).contains(message));
    }

    private SignupFirstPartActivity openSignup() {
        NewLoginActivity choice = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        choice.findViewById(R.id.signup_email).performClick();
        return next(choice, SignupFirstPartActivity.class);
    }

    /**
     * Fills the three fields without submitting, so a test can go on with either the e-mail step
     * or the Facebook step.
     */
    private void fillAccount(SignupFirstPartActivity first, String name, String email, String password) {
        ((EditText) first.findViewById(R.id.full_name_signup)).setText(name);
        ((EditText) first.findViewById(R.id.email_signup)).setText(email);
        ((EditText) first.findViewById(R.id.password_signup)).setText(password);
    }

    private static void choose(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        Screens.waitFor(() -> true);
    }

    @Test
    public void signUpInTwoStepsThenSignIn() {
        SignupFirstPartActivity first = openSignup();
        fillAccount(first, "Dora Nunes", "dora@exemplo.com", "segredo4");
        first.findViewById(R.id.next_step_signup).performClick();
        Screens.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        SignupSecondPartActivity second = next(first, SignupSecondPartActivity.class);
        // The first step already creates the account: the server has the user, and the app logs it
        // in before the second step opens.
        JsonObject user = server.find("users", "email", "dora@exemplo.com");
        // The server stores the password hashed with StubApiServer.md5, not as typed.
        assertEquals(StubApiServer.md5("segredo4"), user.get("senha").getAsString());
        assertEquals(user.get("id").getAsString(), ((MelroLioApplication) second.getApplication()).getLoggedUserId());

        ((EditText) second.findViewById(R.id.full_name_signup)).setText("Dora M. Nunes");
        EditText birth = second.findViewById(R.id.birth_signup);
        birth.setText("01021990");
        // The mask watcher turns the typed digits 01021990 into 01/02/1990 on the field. The saved
        // date checked below is 1990-02-01, so the screen reorders day, month and year before
        // sending.
        assertEquals("01/02/1990", birth.getText().toString());
        choose(second, R.id.spinner_uf_signup, 4);
        // Choosing the state at position 4 fills the city spinner, whose position 1 then holds the
        // expected city.
        assertEquals("Feira de Santana", ((Spinner) second.findViewById(R.id.spinner_city_signup)).getItemAtPosition(1));
        choose(second, R.id.spinner_city_signup, 1);
        choose(second, R.id.spinner_genre_signup, 1);
        choose(second, R.id.spinner_user_type, 1);
        second.findViewById(R.id.save_account).performClick();
        Screens.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dora M. Nunes", user.get("nome").getAsString());
        assertEquals("1990-02-01", user.get("nascimento").getAsString());
        // The saved fields hold ids rather than spinner positions: state position 4 is saved as
        // "5" and city position 1 as "502".
        assertEquals("5", user.get("estado").getAsString());
        assertEquals("502", user.get("cidade").getAsString());
        assertEquals("2", user.get("gender").getAsString());
        assertEquals("2", user.get("tipo_de_conta").getAsString());

        // Signing in with the new address and password then reaches home, so the account works end
        // to end.
        SigninActivity signin = openSignin();
        type(signin, "dora@exemplo.com", "segredo4");
        Screens.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithAKnownAddressIsRefusedOnTheField() {
        SignupFirstPartActivity first = openSignup();
        fillAccount(first, "Outra Ana", "ana@exemplo.com", "segredo5");
        first.findViewById(R.id.next_step_signup).performClick();
        android.support.design.widget.TextInputLayout email = first.findViewById(R.id.input_email_signup);
        // The refusal of an address already in use arrives asynchronously as an error on the
        // e-mail input layout, and no second step opens.
        Screens.waitFor(() -> email.getError() != null);
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensTheTerms() {
        SignupFirstPartActivity first = openSignup();
        first.findViewById(R.id.term_signup).performClick();
        TermActivity terms = next(first, TermActivity.class);
        // The terms screen shows the full term text from resources.
        assertTrue(Screens.visibleText(terms).contains(terms.getString(R.string.term_text)));
    }

    /** Lets the calls and saves still under way end (half a second), for checks that nothing more happens. */
    private static void settle() {
        // A wall-clock deadline is used because a condition about nothing happening can only be
        // checked after time has passed.
        long end = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String saved(Activity screen, String key) {
        // Reads the preference file named by the app_name string, in mode 0; a missing key gives
        // null.
        return screen.getSharedPreferences(screen.getString(R.string.app_name), 0).getString(key, null);
    }

    @Test
    public void facebookLoginOfAKnownUserSavesFbidAndTokenAndOpensHome() {
        NewLoginActivity choice = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        choice.findViewById(R.id.signin_facebook).performClick();
        // Screens.facebookLogin completes the pending Facebook login with this fbid and token.
        Screens.facebookLogin(choice, "1002", "token-banda");
        Screens.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The known fbid "1002" belongs to the user with id "2", who becomes the logged user, and
        // the fbid and token are saved as given.
        assertEquals("2", ((MelroLioApplication) choice.getApplication()).getLoggedUserId());
        assertEquals("1002", saved(choice, "fbid"));
        assertEquals("token-banda", saved(choice, "token"));
    }

    @Test
    public void facebookLoginOfAnUnknownUserShowsTheErrorAndStays() {
        NewLoginActivity choice = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        choice.findViewById(R.id.signin_facebook).performClick();
        Screens.facebookLogin(choice, "9011", "token-nova");
        // For an unknown fbid a toast appears and the fbid is still saved. settle() then shows
        // that no screen opens and no userid is saved.
        Screens.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        Screens.waitFor(() -> "9011".equals(saved(choice, "fbid")));
        settle();
        assertEquals(null, shadowOf(choice).getNextStartedActivity());
        assertEquals(null, saved(choice, "userid"));
    }

    @Test
    public void facebookLoginFromSigninOpensHome() {
        SigninActivity signin = openSignin();
        signin.findViewById(R.id.signin_facebook).performClick();
        Screens.facebookLogin(signin, "1002", "token-banda");
        Screens.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        // Facebook login started from the sign-in screen saves the same userid as it does from the
        // choice screen.
        assertEquals("2", saved(signin, "userid"));
    }

    @Test
    public void facebookSignupOfAnUnknownUserCreatesTheAccountWithItsFbid() {
        SignupFirstPartActivity first = openSignup();
        fillAccount(first, "Eva Prado", "eva@exemplo.com", "segredo6");
        first.findViewById(R.id.signup_facebook).performClick();
        Screens.facebookLogin(first, "9010", "token-eva");
        Screens.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Facebook sign-up from the first step sends the typed e-mail along with the fbid, so the
        // new server record carries both.
        JsonObject user = server.find("users", "fbid", "9010");
        assertEquals("eva@exemplo.com", user.get("email").getAsString());
        assertEquals(user.get("id").getAsString(), saved(first, "userid"));
        // The home intent was consumed above, so an empty queue after settle() means no further
        // screen was opened.
        settle();
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }
}
