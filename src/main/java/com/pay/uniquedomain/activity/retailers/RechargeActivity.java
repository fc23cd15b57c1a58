/*
 * Runs a recharge for a customer ID: the user picks an operator and a circle, asks the server for
 * cost and commission, confirms in a dialog, and the recharge is then submitted. The recharge type
 * comes from the `recharge_type` intent extra, and a missing or empty value closes the screen. On
 * start, the circle and operator lists are fetched one after the other. Each reply is turned into
 * `RecyclerItem` lists kept in fields, which the picker dialogs read, and a pick is stored in
 * `selectedOperator` or `selectedCircle`. A tap flows through `processRecharge`, the commission
 * request, `makePaymentDialog`, `completeRecharge` and `confirmRecharge`, and only a status-1
 * result clears the inputs.
 */
package com.pay.uniquedomain.activity.retailers;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.pay.uniquedomain.R;
import com.pay.uniquedomain.activity.NewBaseActivity;
import com.pay.uniquedomain.api.Api;
import com.pay.uniquedomain.models.Circle;
import com.pay.uniquedomain.models.Operator;
import com.pay.uniquedomain.utils.MsgConst;
import com.pay.uniquedomain.utils.MyDialog;
import com.pay.uniquedomain.utils.MyUtils;
import com.prodevsblog.myutils.RecyclerDialog;
import com.prodevsblog.myutils.RecyclerItem;
import com.prodevsblog.myutils.Sort;
import com.prodevsblog.myutils.small.MyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeActivity extends NewBaseActivity {

    EditText edtCustomerId, edtAmount, edtCircle, edtOperator;
    TextInputLayout inCustomerId;
    Toolbar toolbar;

    /**
     * Both stay null until their load returns status 1, and stay null if it fails; the pickers
     * then show a "No ... Found" error.
     */
    List<RecyclerItem> listOperator, listCircle;
    /**
     * Set only by the picker dialogs; `processRecharge` requires both before any request, and
     * `resetFields` clears only the operator.
     */
    RecyclerItem selectedOperator, selectedCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_recharge);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("DTH Recharge");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        init();
    }

    void init() {
        // Read once and captured by the Recharge button's lambda, so every recharge from this
        // screen uses the same type.
        String type = getIntent().getStringExtra("recharge_type");
        // Returning right after `finish()` leaves the views unbound and no listeners set.
        if (type == null || type.isEmpty()) {
            finish();
            return;
        }
        edtCustomerId = findViewById(R.id.edtCustomerId);
        edtAmount = findViewById(R.id.edtAmount);
        edtOperator = findViewById(R.id.edtOperator);
        inCustomerId = findViewById(R.id.inCustomerId);
        edtCircle = findViewById(R.id.edtCircle);

        findViewById(R.id.btnRecharge).setOnClickListener(v -> processRecharge(type));
        edtOperator.setOnClickListener(view -> showOperatorList());
        edtCircle.setOnClickListener(view -> showCircleList());
        // `processCircleList` keeps its result only when the type equals "DTH", which this call
        // always passes.
        loadCircleList("DTH");
        loadOperatorList(type);


        // This check ignores case while `loadOperatorList` compares exactly. For example,
        // "datacard" relabels the field but sends no `operator_type`.
        if (type.equalsIgnoreCase("DATACARD")) {
            edtCustomerId.setHint("Enter Number");
            inCustomerId.setHint("Enter Number");
        }
    }



    void loadCircleList(String type) {
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(RechargeActivity.this, "No Internet Connection");
            return;
        }

        // Both loads start back to back from `init`, so each shows its own wait dialog and closes
        // only that one.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        // The circle request takes no parameters; `type` only decides afterwards whether the
        // result is kept.
        Api.getService()
                .getMlapCircleList().enqueue(new Callback<Circle>() {
            @Override
            public void onResponse(@NonNull Call<Circle> call, @NonNull Response<Circle> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processCircleList(response.body(), type);
                } else {
                    MyDialog.errorDialog(RechargeActivity.this, "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Circle> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(RechargeActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void processCircleList(Circle circle, String type) {
        if (circle.getStatus() == 1) {
            List<RecyclerItem> list = new ArrayList<>();
            for (Circle.Datum item : circle.getData()) {
                RecyclerItem recyclerItem = new RecyclerItem();
                recyclerItem.setFirstTextValue(item.getCircleName());
                // The circle id kept here is sent later as `circle_code` by `completeRecharge`.
                recyclerItem.setStringId(item.getCircleId());
                list.add(recyclerItem);
            }
            // For any type other than "DTH" the built list is dropped and `listCircle` is left
            // unchanged.
            if (type.equals("DTH")) {
                listCircle = list;
            }
        } else {
            MyDialog.errorDialog(RechargeActivity.this, circle.getMsg());
        }
    }




    private void showCircleList() {
        // A failed or discarded load leaves the list null, and an empty reply leaves it at size 0;
        // both cases show this message.
        if (listCircle == null || listCircle.size() < 1) {
            MyDialog.errorDialog(this, "No Circle Found");
        } else {
            RecyclerDialog dialog = new RecyclerDialog(this, listCircle, true);
            dialog.show();
            dialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
            dialog.setCamelCase(true);
            dialog.setCancelable(false);
            dialog.setTitle("Select Circle");
            // A new pick replaces any earlier circle; the field shows the name while the id stays
            // in the item.
            dialog.setOnItemClickListener((view, recyclerItem, position) -> {
                selectedCircle = recyclerItem;
                edtCircle.setText(recyclerItem.getFirstTextValue());
            });
            dialog.getScroller().setBubbleColor(Color.rgb(143, 147, 209));
            dialog.getScroller().setHandleColor(Color.rgb(94, 100, 206));
        }
    }

    void loadOperatorList(String type) {
        // Once a list exists, a repeat call makes no request; after a failed load the field is
        // still null, so a later call tries again.
        if (listOperator != null) {
            return;
        }
        if (!MyUtils.isConnected(this)) {
            MyDialog.errorDialog(RechargeActivity.this, "No Internet Connection");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        // Exact-case match; any other type sends an empty parameter map.
        if (type.equals("DTH")) {
            params.put("operator_type", "Dth");
        } else if (type.equals("DATACARD")) {
            params.put("operator_type", "Datacard");
        }

        Api.getService()
                .getMlapOperatorList(params).enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(@NonNull Call<Operator> call, @NonNull Response<Operator> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    processOperatorList(response.body());
                } else {
                    MyDialog.errorDialog(RechargeActivity.this, "Invalid Request Response");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Operator> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(RechargeActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void processOperatorList(Operator operator) {
        if (operator.getStatus() == 1) {
            // Replaced with a fresh list on each status-1 reply; any other status keeps the
            // previous list.
            listOperator = new ArrayList<>();
            for (Operator.Item item : operator.getItem()) {
                RecyclerItem recyclerItem = new RecyclerItem();
                recyclerItem.setFirstTextValue(item.getOperatorName());
                // The operator code is later sent as `network` in both the commission and the
                // recharge requests.
                recyclerItem.setStringId(item.getOperatorCode());
                listOperator.add(recyclerItem);
            }
        } else {
            MyDialog.errorDialog(RechargeActivity.this, operator.getMsg());
        }
    }

    private void showOperatorList() {
        if (listOperator == null || listOperator.size() < 1) {
            MyDialog.errorDialog(this, "No Operator Found");
        } else {
            RecyclerDialog dialog = new RecyclerDialog(this, listOperator, true);
            dialog.show();
            dialog.setSortList(Sort.FIRST_TEXT_VALUE, true);
            dialog.setCamelCase(true);
            dialog.setCancelable(false);
            dialog.setTitle("Select Operator");
            dialog.setOnItemClickListener((view, recyclerItem, position) -> {
                selectedOperator = recyclerItem;
                edtOperator.setText(recyclerItem.getFirstTextValue());
            });
            dialog.getScroller().setBubbleColor(Color.rgb(143, 147, 209));
            dialog.getScroller().setHandleColor(Color.rgb(94, 100, 206));
        }
    }

    void processRecharge(String type) {
        // Checks run in order (customer ID, amount, operator, circle) and stop at the first
        // failure. The amount is only checked for being non-empty, and its format is left to the
        // server.
        String cusId = edtCustomerId.getText().toString().trim();
        if (cusId.isEmpty()) {
            MyDialog.errorDialog(RechargeActivity.this, MsgConst.CUSTOMER_ID_ENTER);
            return;
        }

        String amount = edtAmount.getText().toString().trim();
        if (amount.isEmpty()) {
            MyDialog.errorDialog(RechargeActivity.this, "Please Enter Recharge Amount");
            return;
        }

        if (selectedOperator == null) {
            MyDialog.errorDialog(RechargeActivity.this, MsgConst.OPERATOR_SELECT);
            return;
        }

        // the circle code is required later by completeRecharge
        if (selectedCircle == null) {
            MyDialog.errorDialog(RechargeActivity.this, "Please Select Circle");
            return;
        }

        // The commission request carries only agent, token, amount and operator; the customer ID
        // and circle are used later, in `completeRecharge`.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("agent_id", userId);
        params.put("user_token", userToken);
        params.put("amount", amount);
        params.put("network", selectedOperator.getStringId());

        Api.getService()
                .getMlapCommission(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    // The customer ID, amount and type from this tap are passed through unchanged
                    // to the confirmation step.
                    makePaymentDialog(response.body(), cusId, amount, type);
                } else {
                    MyDialog.errorDialog(RechargeActivity.this, MsgConst.RESPONSE_INVALID);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(RechargeActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void makePaymentDialog(JsonObject body, String customerId, String amount, String type) {
        // The body must carry status, or this line throws. getAsString() shows msg as plain text.
        if (body.get("status").getAsInt() != 1) {
            MyDialog.errorDialog(RechargeActivity.this, body.get("msg").getAsString());

        } else {
            // On status 1 the body must also hold `your_cost` and `commission`; each is read as
            // text and formatted by `MyUtils.formatStringDouble` with 2 as the second argument.
            String yourCost = MyUtils.formatStringDouble(body.get("your_cost").getAsString(), 2);
            String commission = MyUtils.formatStringDouble(body.get("commission").getAsString(), 2);
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.payment_confirm_dialog);
            // The window can be null, so the layout is set only when it exists; this makes the
            // dialog full width and as tall as its content.
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView mobNum_txv = dialog.findViewById(R.id.mob_num_txv);
            TextView operator_txv = dialog.findViewById(R.id.operator_txv);
            TextView amt_txv = dialog.findViewById(R.id.amt_txv);
            TextView yourCost_txv = dialog.findViewById(R.id.yourCost);
            TextView commission_txv = dialog.findViewById(R.id.yourComm);


            View cancel = dialog.findViewById(R.id.cancel_btn);
            View submit = dialog.findViewById(R.id.subbmit);


            mobNum_txv.setText("Mobile No: " + customerId);
            operator_txv.setText("Operator: " + selectedOperator.getFirstTextValue());
            amt_txv.setText("Amount: " + amount);

            yourCost_txv.setText("Your Cost: " + yourCost);
            commission_txv.setText("Your Commission: " + commission);

            // The confirmation closes before the recharge's wait dialog opens. `completeRecharge`
            // reads the operator and circle selections when Submit is tapped.
            submit.setOnClickListener(view -> {
                dialog.dismiss();
                completeRecharge(customerId, amount, type);
            });

            // Cancel only closes the dialog: no request is made and every input keeps its value.
            cancel.setOnClickListener(view -> dialog.dismiss());

            dialog.show();
        }

    }

    /**
     * Depends on `selectedOperator` and `selectedCircle` being non-null, as `processRecharge`
     * checked; `resetFields` clears the operator only after a status-1 result.
     */
    void completeRecharge(String customerId, String amount, String type) {
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("agent_id", userId);
        params.put("user_token", userToken);
        params.put("amount", amount);
        params.put("network", selectedOperator.getStringId());
        // `numtype` is always sent as "Dth", and the customer ID goes under the `mobile` key.
        params.put("numtype", "Dth");
        params.put("mobile", customerId);
        params.put("circle_code", selectedCircle.getStringId());

        Api.getService()
                .doMobileRecharge(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                MyDialog.exit(dialog);
                if (response.isSuccessful() && response.body() != null) {
                    confirmRecharge(response.body());
                } else {
                    MyDialog.errorDialog(RechargeActivity.this, MsgConst.RESPONSE_INVALID);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(RechargeActivity.this, t.getLocalizedMessage());
            }
        });
    }

    void confirmRecharge(JsonObject body) {

        Log.e("rec",String.valueOf(body.get("status")));
        // The server message is shown for success and failure alike; only afterwards does the
        // status decide whether to reset.
        MyDialog.errorDialog(RechargeActivity.this, MyJson.getJsonMsg(body));
        if (body.get("status").getAsInt() == 1) {
            // Only status 1 clears the inputs; any other status leaves everything in place so the
            // user can retry.
            resetFields(true);
        }
    }

    /**
     * With `all` true, the customer ID and amount are cleared; the operator text and selection are
     * cleared either way. The circle stays selected, so the next recharge can reuse it.
     */
    void resetFields(boolean all) {
        if (all) {
            edtCustomerId.setText("");
            edtAmount.setText("");
        }


        edtOperator.setText("");
        selectedOperator = null;
    }
}
