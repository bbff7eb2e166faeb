package melrolio.suamusicaapp;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melrolio.stubserver.StubApiServer;
import melrolio.suamusicaapp.ui.activities.HomeActivity;
import melrolio.suamusicaapp.ui.activities.NewLoginActivity;
import melrolio.suamusicaapp.ui.activities.SigninActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign in with e-mail and password, from the login choice, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    private SigninActivity openSignin() {
        NewLoginActivity choice = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        choice.findViewById(R.id.signin_email).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SigninActivity.class, next).setup().get();
    }

    private void type(SigninActivity signin, String email, String password) {
        ((EditText) signin.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signin.findViewById(R.id.signin_password)).setText(password);
        signin.findViewById(R.id.btn_signin_email).performClick();
    }

    @Test
    public void signInSavesTheUserAndOpensHome() {
        SigninActivity signin = openSignin();
        type(signin, "ana@exemplo.com", "segredo1");
        Screens.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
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
        assertTrue(server.log.isEmpty());
        assertEquals(null, shadowOf(signin).getNextStartedActivity());
    }
}
