/*
 * Robolectric tests of the profile screen against AgentServer, signed in as A100. They check that
 * loading fills the fields from A100's stored profile, that an update is stored and read back, and
 * the order of the update's input checks. They also cover the messages shown on a refused load and
 * on a failed connection. Tests that need the loaded profile wait until the activity's item field
 * is set.
 */
package com.pay.uniquedomain.activity.retailers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.widget.EditText;

import com.pay.uniquedomain.R;
import com.pay.uniquedomain.utils.MsgConst;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileUpdateActivityTest extends ScreenTest {

    ProfileUpdateActivity activity;

    void open() {
        // Runs the activity through create, start and resume without waiting for the server's
        // answer; openLoaded adds that wait.
        activity = Robolectric.setupActivity(ProfileUpdateActivity.class);
    }

    void openLoaded() throws InterruptedException {
        open();
        await(() -> activity.item != null);
    }

    /**
     * The five fields the update checks, in the order its messages are expected. User name, mobile
     * and email are not among them.
     */
    EditText[] required() {
        return new EditText[]{activity.edtName, activity.edtAddress, activity.edtCity, activity.edtPinCode,
                activity.edtCompany};
    }

    String update() throws InterruptedException {
        return message(() -> activity.findViewById(R.id.btnUpdate).performClick());
    }

    @Test
    public void viewProfileFillsTheEightFields() throws InterruptedException {
        openLoaded();
        EditText[] fields = {activity.edtName, activity.edtUserName, activity.edtMobile, activity.edtEmail,
                activity.edtAddress, activity.edtCity, activity.edtPinCode, activity.edtCompany};
        String[] expected = {"Ravi Kumar", "ravi", "9876543210", "ravi@example.com", "12 Market Road", "Pune",
                "411001", "Ravi Telecom"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(expected[i], fields[i].getText().toString());
        }
    }

    @Test
    public void updateProfileIsKeptByTheServer() throws InterruptedException {
        openLoaded();
        activity.edtName.setText("Ravi K. Sharma");
        // The reopened screen must show Nashik without the spaces, so the update is expected to
        // trim its inputs before sending.
        activity.edtCity.setText(" Nashik ");
        assertEquals("Profile updated successfully", update());

        // A second activity loads the profile from the server again, so matching values prove the
        // change was stored there and not just kept in the form.
        openLoaded();
        assertEquals("Ravi K. Sharma", activity.edtName.getText().toString());
        assertEquals("Nashik", activity.edtCity.getText().toString());
    }

    @Test
    public void updateChecksConnectionThenEachFieldInOrder() throws InterruptedException {
        openLoaded();
        EditText[] fields = required();
        String[] messages = {MsgConst.NAME_ENTER, "Enter Address", "Enter City Name", "Enter Pin Code",
                "Enter Company Name"};
        for (EditText field : fields) {
            // Fields holding only spaces count as empty. Each pass then fills one field with x so
            // the next message appears, fixing the order name, address, city, pin, company.
            field.setText("  ");
        }
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], update());
            fields[i].setText("x");
        }
        // With the name cleared again, the expected message is the connection one rather than
        // NAME_ENTER, which places the connection check before the field checks.
        goOffline();
        activity.edtName.setText("");
        assertEquals("No Internet Connection", update());
    }

    @Test
    public void refusedLoadShowsServerMsgAndBlocksUpdate() throws InterruptedException {
        // The server refuses the stale token with status 0, and its msg is what the screen must
        // show. With no profile loaded, even a fully filled form must give "Invalid profile data."
        // on update.
        signIn("A100", "stale-token");
        assertEquals("Invalid agent or token", message(this::open));
        for (EditText field : required()) {
            field.setText("x");
        }
        assertEquals("Invalid profile data.", update());
    }

    @Test
    public void transportFailureShowsItsMessage() throws InterruptedException {
        // With the server stopped the connection is refused, and the screen is expected to show
        // the failure's own text.
        server.stop();
        assertTrue(message(this::open).contains("Failed to connect"));
    }
}
