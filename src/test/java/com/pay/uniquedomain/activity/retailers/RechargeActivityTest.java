/*
 * Robolectric tests of the recharge screen against AgentServer as agent A100. They cover picking
 * an operator and a circle from the list dialog, the quote built from the server's commission, the
 * recharge and its refusal, the order of input checks, how the recharge_type extra shapes the
 * screen, and the offline case. Helpers open the screen with a type, wait for both lists, and
 * reach the picker's ListView through the latest dialog's content view.
 */
package com.pay.uniquedomain.activity.retailers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pay.uniquedomain.R;
import com.pay.uniquedomain.utils.MsgConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RechargeActivityTest extends ScreenTest {

    RechargeActivity activity;

    void open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("recharge_type", type);
        activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    void openLoaded(String type) throws InterruptedException {
        open(type);
        // The two lists come from separate server calls, so the wait holds until the activity has
        // set both.
        await(() -> activity.listOperator != null && activity.listCircle != null);
    }

    /** Taps the field and returns the picker's rows as shown. */
    List<String> openPicker(View field) {
        field.performClick();
        List<String> rows = new ArrayList<>();
        ListView list = pickerList();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    ListView pickerList() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Walks from content to the dialog's root layout, then to its first child, which
        // RecyclerDialog builds as the ListView beside its scroller. Any change to that layout
        // breaks this path.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    void pick(int position) {
        // Runs RecyclerDialog's item listener with a null view and uses the position as the id
        // too. The listener dismisses the dialog before calling back.
        pickerList().performItemClick(null, position, position);
    }

    /** Fills the form with a DTH recharge on "TATA SKY" (3.5%) in Delhi. */
    void fillForm(String amount) throws InterruptedException {
        openLoaded("DTH");
        openPicker(activity.edtOperator);
        // The sorted DTH list is Airtel, Dish, Tata, so position 2 is TATA SKY. In the sorted
        // circles Delhi, Gujarat, Maharashtra, position 0 is DL.
        pick(2);
        openPicker(activity.edtCircle);
        pick(0);
        activity.edtCustomerId.setText("1234567890");
        activity.edtAmount.setText(amount);
    }

    /** The confirmation dialog of a quote for 100. */
    Dialog quote() throws InterruptedException {
        fillForm("100");
        activity.findViewById(R.id.btnRecharge).performClick();
        // The quote dialog appears only after the commission reply arrives, so the wait looks for
        // its subbmit button in the latest dialog.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.subbmit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pickOperatorAndCircleFromSortedCamelCasedLists() throws InterruptedException {
        openLoaded("DTH");
        // The server sends TATA SKY, dish tv, AIRTEL digital TV in that order. The picker sorts
        // them ignoring case and lowercases each word before capitalising its first letter, so
        // "AIRTEL digital TV" shows as "Airtel Digital Tv" and comes first.
        assertEquals(Arrays.asList("Airtel Digital Tv", "Dish Tv", "Tata Sky"), openPicker(activity.edtOperator));
        assertEquals("Select Operator", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        pick(1);
        // The field is expected to take the server's raw name rather than the shown one, and the
        // selection keeps the code as its string id.
        assertEquals("dish tv", activity.edtOperator.getText().toString());
        assertEquals("DT", activity.selectedOperator.getStringId());

        // delhi, Gujarat and MAHARASHTRA show as Delhi, Gujarat, Maharashtra, so position 2 picks
        // MAHARASHTRA with id MH.
        assertEquals(Arrays.asList("Delhi", "Gujarat", "Maharashtra"), openPicker(activity.edtCircle));
        assertEquals("Select Circle", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        pick(2);
        assertEquals("MAHARASHTRA", activity.edtCircle.getText().toString());
        assertEquals("MH", activity.selectedCircle.getStringId());
    }

    @Test
    public void quoteShowsTheServersCostAndCommission() throws InterruptedException {
        Dialog dialog = quote();
        assertEquals("Mobile No: 1234567890", text(dialog, R.id.mob_num_txv));
        assertEquals("Operator: TATA SKY", text(dialog, R.id.operator_txv));
        assertEquals("Amount: 100", text(dialog, R.id.amt_txv));
        // TATA SKY pays 3.5%, so on 100 the commission is 100 × 3.5 / 100 = 3.5 and the cost is
        // 100 − 3.5 = 96.5. Both are expected with two decimals.
        assertEquals("Your Cost: 96.50", text(dialog, R.id.yourCost));
        assertEquals("Your Commission: 3.50", text(dialog, R.id.yourComm));
    }

    @Test
    public void sendRechargeChargesTheAgentAndClearsTheForm() throws InterruptedException {
        Dialog dialog = quote();
        // A100 starts with 500, so a cost of 96.50 leaves 403.50. After success the form and the
        // operator choice must be cleared.
        assertEquals("Recharge of 100 to 1234567890 successful, balance 403.50",
                message(() -> dialog.findViewById(R.id.subbmit).performClick()));
        assertEquals("", activity.edtCustomerId.getText().toString());
        assertEquals("", activity.edtAmount.getText().toString());
        assertEquals("", activity.edtOperator.getText().toString());
        assertNull(activity.selectedOperator);
    }

    @Test
    public void refusedRechargeKeepsTheForm() throws InterruptedException {
        Dialog dialog = quote();
        // Lowering the balance after the quote makes the server refuse the send, since the 96.5
        // cost exceeds 10. The form must then stay as entered.
        server.agents.get("A100").balance = 10;
        assertEquals("Insufficient balance", message(() -> dialog.findViewById(R.id.subbmit).performClick()));
        assertEquals("1234567890", activity.edtCustomerId.getText().toString());
        assertEquals("100", activity.edtAmount.getText().toString());
        assertEquals("TATA SKY", activity.edtOperator.getText().toString());
    }

    @Test
    public void refusedQuoteShowsThePlainMsg() throws InterruptedException {
        // 100000 at 3.5% costs 96500, above A100's 500, so the quote itself is refused and its msg
        // shown unchanged.
        fillForm("100000");
        assertEquals("Insufficient balance", message(activity.findViewById(R.id.btnRecharge)::performClick));
    }

    @Test
    public void rechargeChecksEachInputInOrder() throws InterruptedException {
        openLoaded("DTH");
        View button = activity.findViewById(R.id.btnRecharge);
        // Each click, with one more input filled, brings up the next message, fixing the order:
        // customer id, amount, operator, circle.
        assertEquals(MsgConst.CUSTOMER_ID_ENTER, message(button::performClick));
        activity.edtCustomerId.setText("1234567890");
        assertEquals("Please Enter Recharge Amount", message(button::performClick));
        activity.edtAmount.setText("100");
        assertEquals(MsgConst.OPERATOR_SELECT, message(button::performClick));
        openPicker(activity.edtOperator);
        pick(0);
        assertEquals("Please Select Circle", message(button::performClick));
    }

    @Test
    public void rechargeTypeDecidesTheScreen() throws InterruptedException {
        open(null);
        // With no recharge_type, the screen is expected to finish during create.
        assertTrue(activity.isFinishing());

        // DATACARD matches the server's Datacard type ignoring case, giving jio fi and VODAFONE
        // DATA CARD, shown as Jio Fi and Vodafone Data Card. The customer field's hint also
        // changes for this type.
        openLoaded("DATACARD");
        assertEquals("Enter Number", activity.inCustomerId.getHint().toString());
        assertEquals(Arrays.asList("Jio Fi", "Vodafone Data Card"), openPicker(activity.edtOperator));
    }

    @Test
    public void offlineScreenSaysNoConnectionAndHasEmptyPickers() throws InterruptedException {
        goOffline();
        // Offline, the lists are never loaded, so tapping either picker is expected to show a
        // not-found message instead of a list.
        assertEquals("No Internet Connection", message(() -> open("DTH")));
        assertEquals("No Operator Found", message(activity.edtOperator::performClick));
        assertEquals("No Circle Found", message(activity.edtCircle::performClick));
    }
}
