/*
 * Loads the agent's profile from the server when the screen opens, fills eight text fields from
 * it, and on the Update button validates the editable fields and posts them back. The loaded
 * record is kept in `item`, which `processProfile` sets only on a status-1 reply. `updateProfile`
 * refuses to send while `item` is null, and it takes user, mobile and email from `item` rather
 * than from their fields. `init` binds every field before starting the load, so the callback
 * always has views to write into.
 */
package com.pay.uniquedomain.activity.retailers;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.pay.uniquedomain.R;
import com.pay.uniquedomain.activity.NewBaseActivity;
import com.pay.uniquedomain.api.Api;
import com.pay.uniquedomain.models.Profile;
import com.pay.uniquedomain.utils.MsgConst;
import com.pay.uniquedomain.utils.MyDialog;
import com.pay.uniquedomain.utils.MyUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateActivity extends NewBaseActivity {

    /**
     * Stays null until a load returns status 1; `updateProfile` stops with an error while it is
     * null.
     */
    Profile.Item item;
    EditText edtName, edtUserName, edtMobile, edtEmail, edtAddress, edtCity, edtPinCode, edtCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_profile_update);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        init();
    }

    public void init(){
        edtName = findViewById(R.id.edtName);
        edtUserName = findViewById(R.id.edtUserName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtAddress = findViewById(R.id.edtAddress);
        edtCity = findViewById(R.id.edtCity);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtCompany = findViewById(R.id.edtCompany);
        // The button works as soon as it is bound, so a tap before the load finishes is caught by
        // the `item == null` check in `updateProfile`.
        findViewById(R.id.btnUpdate).setOnClickListener(v -> updateProfile());
        // Started last, so all eight fields are bound before `processProfile` can write to them.
        loadProfileData();
    }


    /**
     * Called once from init, with no connectivity check. A transport failure shows the exception's
     * own message.
     */
    void loadProfileData() {
        // Uses a local wait dialog, not the inherited `fullDialog`; each callback closes it before
        // doing anything else.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        // `userToken` and `userId` are inherited from `NewBaseActivity`.
        params.put("user_token", userToken);
        params.put("agent_id", userId);

        Api.getService()
                .getAgentProfile(params).enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(@NonNull Call<Profile> call, @NonNull Response<Profile> response) {
                MyDialog.exit(dialog);
                // An HTTP success with a null body is treated like a bad status and shows the
                // fixed error text.
                if (response.isSuccessful() && response.body() != null) {
                    processProfile(response.body());
                } else {
                    MyDialog.errorDialog(ProfileUpdateActivity.this, "Invalid Server Response");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Profile> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(ProfileUpdateActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void processProfile(Profile profile) {
        // Only status 1 counts as success; any other value shows the server's `msg` and leaves
        // `item` and the fields as they were.
        if (profile.getStatus() == 1) {
            this.item = profile.getItem();
            edtName.setText(item.getName());
            edtUserName.setText(item.getUser());
            edtMobile.setText(item.getMobile());
            edtEmail.setText(item.getEmail());
            edtAddress.setText(item.getAddress());
            edtCity.setText(item.getCity());
            edtPinCode.setText(item.getPin());
            edtCompany.setText(item.getCname());

        } else {
            MyDialog.errorDialog(ProfileUpdateActivity.this, profile.getMsg());
        }
    }

    void updateProfile() {
        // Unlike the load, the update checks connectivity before building the request.
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, "No Internet Connection");
            return;
        }

        // Trimming makes a blank-only entry such as "   " count as empty.
        String name = edtName.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        String pinCode = edtPinCode.getText().toString().trim();
        String company = edtCompany.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so only one message appears;
        // with name and city both empty, only the name message is shown.
        if (name.isEmpty()) {
            MyDialog.errorDialog(this, MsgConst.NAME_ENTER);
            return;
        }

        if (address.isEmpty()) {
            MyDialog.errorDialog(this, "Enter Address");
            return;
        }

        if (city.isEmpty()) {
            MyDialog.errorDialog(this, "Enter City Name");
            return;
        }

        if (pinCode.isEmpty()) {
            MyDialog.errorDialog(this, "Enter Pin Code");
            return;
        }

        if (company.isEmpty()) {
            MyDialog.errorDialog(this, "Enter Company Name");
            return;
        }

        // Checked after the field checks, so empty fields are reported before a missing profile.
        if (item == null) {
            MyDialog.errorDialog(this, "Invalid profile data.");
            return;
        }

        // Uses the inherited `fullDialog`; both callbacks below close it.
        MyDialog.show(fullDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("agent_id", userId);
        params.put("user_token", userToken);
        params.put("name", name);
        // User name, mobile and email are sent as last loaded, whatever those three fields now
        // hold.
        params.put("user", item.getUser());
        params.put("mobile", item.getMobile());
        params.put("email", item.getEmail());
        params.put("cname", company);
        params.put("address", address);
        params.put("pin", pinCode);
        params.put("city", city);

        Api.getService()
                .updateProfile(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                MyDialog.exit(fullDialog);
                if (response.isSuccessful() && response.body() != null) {
                    processResponse(response.body());
                } else {
                    // A bad status or empty body gets the same text as a transport failure, so the
                    // two cases look alike to the user.
                    MyDialog.errorDialog(ProfileUpdateActivity.this, "Can not Connect to Server");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                MyDialog.exit(fullDialog);
                MyDialog.errorDialog(ProfileUpdateActivity.this, "Can not Connect to Server");
            }
        });
    }

    private void processResponse(JsonObject body) {
        // Whatever `msg` the server returns is shown in the error dialog, on success or failure; a
        // body without `msg` shows nothing, and the fields are not reloaded.
        if (body.has("msg")) {
            MyDialog.errorDialog(ProfileUpdateActivity.this, body.get("msg").getAsString());
        }
    }
}
