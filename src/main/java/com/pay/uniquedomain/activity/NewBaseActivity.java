/*
 * Base for the agent's screens. On create it reads the agent id and token into protected fields
 * and builds one wait dialog for subclasses to use. The up arrow finishes the screen.
 */
package com.pay.uniquedomain.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.uniquedomain.utils.MyDialog;

/**
 * The signed-in agent's screens. Sign-in (not in this code) keeps the agent's id and token in the
 * "session" preferences.
 */
public class NewBaseActivity extends AppCompatActivity {

    public static final String SESSION = "session";

    protected String userId, userToken;
    protected Dialog fullDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences session = getSharedPreferences(SESSION, MODE_PRIVATE);
        // A missing key gives an empty string rather than null, so both fields are empty, never
        // null, before sign-in.
        userId = session.getString("agent_id", "");
        userToken = session.getString("user_token", "");
        fullDialog = MyDialog.getFullWaitDialog(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
