/*
 * Robolectric tests that drive the start, login, registration, validation, password-reset and
 * logout screens against the test server inherited from ServerTest. They check toasts, which
 * screen opens, stored preferences and how many posts reach the server. Each test builds
 * activities, types into fields and clicks, then waits for the asynchronous reply before
 * asserting. Preferences written in one step, such as isLoggedIn, decide what the next activity
 * built does.
 */
package com.ralsaro.pathfinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.pathfinder.Bible.Bible_main2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start and account: jobs A 1 to 6. */
public class AccountTest extends ServerTest {

    /**
     * Opens the application's own preferences file by name. "PREFERENCE" holds the login state and
     * background step, and "data" holds the user name and id.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * Builds a fresh LoginActivity, fills both fields and clicks login. It returns at once, so
     * callers wait for the reply themselves.
     */
    private LoginActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_btnlogin).performClick();
        return login;
    }

    /**
     * Covers both branches. When logged out, the start screen opens login only after a tap. When
     * logged in, it goes straight home and finishes itself.
     */
    @Test
    public void startOpensLoginOrGoesStraightHome() {
        BasicCampActivity camp = Robolectric.buildActivity(BasicCampActivity.class).setup().get();
        camp.findViewById(R.id.tv_click).performClick();
        assertOpens(camp, LoginActivity.class);

        prefs("PREFERENCE").edit().putBoolean("isLoggedIn", true).apply();
        camp = Robolectric.buildActivity(BasicCampActivity.class).setup().get();
        assertOpens(camp, Home_main.class);
        assertTrue(camp.isFinishing());
    }

    /**
     * Logs the same account in four times. The stored "back" value steps 0, 1, 2 and then wraps to
     * 0, so it cycles through three values. isLoggedIn is cleared before each pass so the login
     * screen does its work again.
     */
    @Test
    public void loginStoresTheUserAndStepsTheBackground() throws Exception {
        server.insert("users", new org.json.JSONObject().put("username", "ruth").put("email", "ruth@example.org")
                .put("password", "secret").put("active", "1"));
        for (String back : new String[]{"0", "1", "2", "0"}) {
            prefs("PREFERENCE").edit().putBoolean("isLoggedIn", false).apply();
            final LoginActivity login = logIn("ruth", "secret");
            waitFor(() -> login.isFinishing());
            assertOpens(login, Home_main.class);
            assertEquals(back, prefs("PREFERENCE").getString("back", null));
        }
        assertTrue(prefs("PREFERENCE").getBoolean("isLoggedIn", false));
        assertEquals("ruth", prefs("data").getString("uname", null));
        // The stored user id must equal the id the server gave the new user row.
        assertEquals(server.first("users", "username", "ruth").getString("id"), prefs("data").getString("uid", null));
    }

    /**
     * An empty user name and a password of one space are each refused with their own alert, so
     * whitespace alone counts as empty. The unchanged post count shows that neither attempt
     * reached the server.
     */
    @Test
    public void emptyFieldsGiveAnAlertAndPostNothing() {
        int posts = server.posts;
        logIn("", "secret");
        assertEquals(com.ralsaro.pathfinder.AppController.ConnectionAlerts.emptyUsernameMessage, ShadowToast.getTextOfLatestToast());
        logIn("ruth", " ");
        assertEquals(com.ralsaro.pathfinder.AppController.ConnectionAlerts.emptyPasswordMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.posts);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenNope() throws Exception {
        final LoginActivity login = logIn("nobody", "wrong");
        final TextView error = (TextView) login.findViewById(R.id.tv_errlogin_msg);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("Wrong user name or password", error.getText().toString());
        type(login, R.id.et_username, "nobody");
        type(login, R.id.et_password, "again");
        login.findViewById(R.id.tv_btnlogin).performClick();
        waitFor(() -> error.getText().toString().startsWith("Nope"));
        assertEquals("Nope! TAKE ONE MORE SHOT!", error.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountNotYetValidatedOpensTheValidationScreen() throws Exception {
        final LoginActivity login = logIn("waiting", "camp");
        waitFor(() -> login.isFinishing());
        assertOpens(login, ValidateregisterActivity.class);
        assertFalse(prefs("PREFERENCE").getBoolean("isLoggedIn", false));

        ValidateregisterActivity validate = Robolectric.buildActivity(ValidateregisterActivity.class).setup().get();
        validate.findViewById(R.id.btn_validate_login).performClick();
        assertOpens(validate, LoginActivity.class);
    }

    /**
     * Fills the five registration fields in order and clicks go. It returns without waiting for a
     * reply.
     */
    private CreateActivity create(String email, String confEmail, String username, String password, String confPassword) {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        type(create, R.id.et_create_emailaddress, email);
        type(create, R.id.et_create_confemailaddress, confEmail);
        type(create, R.id.et_create_username, username);
        type(create, R.id.et_create_password, password);
        type(create, R.id.et_create_confpassword, confPassword);
        create.findViewById(R.id.tv_crete_go).performClick();
        return create;
    }

    /**
     * A refused field must show its own message view with the expected text, and the shared
     * try-again row must also be visible.
     */
    private static void assertMarked(CreateActivity create, int messageId, String message) {
        TextView text = (TextView) create.findViewById(messageId);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(message, text.getText().toString());
        assertEquals(View.VISIBLE, create.findViewById(R.id.rl_try).getVisibility());
    }

    @Test
    public void createChecksEachFieldInOrder() {
        int posts = server.posts;
        assertMarked(create("", "", "", "", ""), R.id.email_msg, "REQUIRED");
        assertMarked(create("not-mail", "", "", "", ""), R.id.email_msg, "UNMACHING");
        assertMarked(create("a@b.org", "", "", "", ""), R.id.email_conform_msg, "REQUIRED");
        assertMarked(create("a@b.org", "c@b.org", "", "", ""), R.id.email_conform_msg, "UNMACHING");
        assertMarked(create("a@b.org", "a@b.org", "", "", ""), R.id.uname_msg, "REQUIRED");
        assertMarked(create("a@b.org", "a@b.org", "abe", "", ""), R.id.pwd_msg, "REQUIRED");
        assertMarked(create("a@b.org", "a@b.org", "abe", "short", ""), R.id.pwd_msg, "UNMACHING");
        assertMarked(create("a@b.org", "a@b.org", "abe", "longer1", ""), R.id.cpwd_msg, "REQUIRED");
        assertMarked(create("a@b.org", "a@b.org", "abe", "longer1", "longer2"), R.id.cpwd_msg, "UNMACHING");
        assertEquals(posts, server.posts);
    }

    @Test
    public void createRegistersThenRefusesATakenName() throws Exception {
        final CreateActivity create = create("sam@example.org", "sam@example.org", "sam", "secret1", "secret1");
        waitFor(() -> create.isFinishing());
        assertOpens(create, ValidateregisterActivity.class);
        assertEquals("sam", prefs("data").getString("uname", null));
        assertEquals(server.first("users", "username", "sam").getString("id"), prefs("data").getString("uid", null));
        assertEquals(server.first("users", "username", "sam").getString("apikey"), com.ralsaro.pathfinder.Utils.UserSession.apiKey);

        final CreateActivity again = create("other@example.org", "other@example.org", "sam", "secret1", "secret1");
        waitFor(() -> "User name already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheAddressAndAsksTheServer() throws Exception {
        int posts = server.posts;
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_emailaddress, "not an address");
        forgot.findViewById(R.id.go_submit).performClick();
        assertEquals("UnMatching", ((EditText) forgot.findViewById(R.id.et_emailaddress)).getError().toString());
        assertEquals(posts, server.posts);

        // The address is emptied first, so this lookup goes by user name alone.
        type(forgot, R.id.et_emailaddress, "");
        type(forgot, R.id.et_usernamefogt, "nobody");
        forgot.findViewById(R.id.go_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account with that e-mail address or user name", ShadowToast.getTextOfLatestToast());

        final ForgotActivity known = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(known, R.id.et_emailaddress, "waiting@example.org");
        known.findViewById(R.id.go_submit).performClick();
        waitFor(() -> known.isFinishing());
        assertOpens(known, LoginActivity.class);
    }

    @Test
    public void loginAndCreateEndTheWaitWithAMessageWhenTheServerFails() throws Exception {
        serverAnswers(500, "");
        LoginActivity login = logIn("ruth", "secret");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(View.GONE, login.findViewById(R.id.pb_login).getVisibility());
        CreateActivity create = create("sam@example.org", "sam@example.org", "sam", "secret1", "secret1");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.GONE, create.findViewById(R.id.pb_register).getVisibility());
        assertFalse(login.isFinishing() || create.isFinishing());
    }

    @Test
    public void forgotPasswordEndsTheWaitWithAMessageOnAMalformedReply() throws Exception {
        serverAnswers(200, "oops");
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_usernamefogt, "nobody");
        forgot.findViewById(R.id.go_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void logoutFromHomeAndMenuAsksForALoginAgain() throws Exception {
        for (Class<? extends android.app.Activity> screen : new Class[]{Home_main.class, Bible_main2.class}) {
            signIn("eve" + screen.getSimpleName());
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.tv_main_logout).performClick();
            assertOpens(activity, LoginActivity.class);
            BasicCampActivity camp = Robolectric.buildActivity(BasicCampActivity.class).setup().get();
            assertNull(nextStarted(camp));
        }
    }
}
