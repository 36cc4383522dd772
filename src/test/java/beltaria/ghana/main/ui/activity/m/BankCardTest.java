/*
 * Robolectric tests drive the user's bank card list, the card edit screen, bank-card number entry
 * and the rounded or shadowed CommonButton. Cards are first created at the server with addCard
 * under a fresh login, and then the list activity is built and refreshed or resumed. Rows are read
 * only after forcing a phone-sized layout. Edit flows chain screens: Change in the list opens the
 * modify screen, its items open the bank picker and the number screen, and Screens.follow and
 * Screens.returnTo carry each result back before the card is saved.
 */
package beltaria.ghana.main.ui.activity.m;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankCard;
import beltaria.ghana.main.ui.activity.EMInputBankCardNumberActivity;
import beltaria.ghana.main.ui.activity.a.EMAddBankActivity;
import beltaria.ghana.main.ui.activity.b.EMBankListActivity;
import beltaria.ghana.main.ui.widget.MineItemView;
import beltaria.ghana.main.ui.widget.c.CommonButton;

/** My bank cards: the list, editing a card. */
public class BankCardTest extends AppTest {

    /**
     * Builds the JSON body by concatenation, so the number must hold only digits. bankID is sent
     * as a quoted string and cardType is always 1.
     */
    private static void addCard(String token, int bankId, String number) throws Exception {
        Screens.call("/card/addCard", token, "{\"bankID\":\"" + bankId + "\",\"cardType\":1,\"bankcardNo\":\"" + number
                + "\",\"holderName\":\"Mensah Kwame\",\"email\":\"kwame@example.com\"}");
    }

    /** The rows as laid out on a phone screen. */
    private static String rows(RecyclerView list) {
        // A RecyclerView under test has no window, so nothing lays it out. Measuring and laying it
        // out at exactly 1080x1920 makes it create and bind its row views before texts reads them.
        // Without this the returned text can lack every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    @Test
    public void myCardsAreListedOnRefreshWithAnEmptyStateAndAddLeadsToTheAddScreen() throws Exception {
        String token = loginAs("0244300100");
        EMMyBanksActivity banks = Robolectric.buildActivity(EMMyBanksActivity.class).setup().get();
        RecyclerView list = banks.findViewById(R.id.activity_my_banks_rcy);
        // The user has no cards yet, so the screen must show its error/empty view while the list
        // itself stays gone.
        waitFor(() -> banks.findViewById(R.id.activity_my_banks_error_root_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        addCard(token, 1, "4111222233334444");
        addCard(token, 2, "5500666677778888");
        // The refresh listener is read from the private mListener field and called directly, which
        // is the call a real pull gesture ends in. Setting the refreshing state alone would not
        // run it.
        SwipeRefreshLayout pull = banks.findViewById(R.id.activity_my_banks_swf);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh(); // the user pulls
        // Both conditions are needed: a visible list alone could be the state before the refresh
        // finishes, while the spinner stopping shows the load has completed.
        waitFor(() -> list.getVisibility() == View.VISIBLE && !pull.isRefreshing());
        String rows = rows(list);
        // Bank IDs 1 and 2 passed to addCard are expected to show as these two bank names.
        assertTrue(rows, rows.contains("GCB Bank") && rows.contains("Ecobank Ghana"));
        assertEquals(View.GONE, banks.findViewById(R.id.activity_my_banks_error_root_view).getVisibility());

        banks.findViewById(R.id.bt_add_card).performClick();
        // getNextStartedActivity takes the intent off the queue, so the add button must be the
        // only thing that started a screen since setup.
        assertEquals(EMAddBankActivity.class.getName(), shadowOf(banks).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the user's one card in the list and taps its Change. */
    private static EMModifyBankCardActivity changeTheCard(ActivityController<EMMyBanksActivity> screen) {
        // The caller must have exactly one card, because the Change link of row 0 is the one
        // tapped.
        RecyclerView list = screen.get().findViewById(R.id.activity_my_banks_rcy);
        waitFor(() -> rows(list).contains("GCB Bank"));
        list.getChildAt(0).findViewById(R.id.tv_modify).performClick();
        return Screens.follow(screen.get(), EMModifyBankCardActivity.class);
    }

    /** Types the number on the number screen's pad, confirms it, then saves the card. */
    private static void saveWithNumber(EMModifyBankCardActivity modify, EMInputBankCardNumberActivity number, String digits) {
        for (char digit : digits.toCharArray()) {
            // Digits go in one at a time through onDigit, the same path as the on-screen pad, so
            // the formatting the screen applies still runs.
            number.onDigit(String.valueOf(digit)); // as the number pad does
        }
        // The order matters. Confirming sets the number screen's result, and returnTo hands it to
        // the modify screen. Waiting for the checkbox makes sure the agreement has loaded before
        // save, because an unchecked box is refused. isFinishing is the sign that the save was
        // accepted.
        number.findViewById(R.id.activity_input_bank_card_number_btn).performClick();
        Screens.returnTo(modify, number);
        waitFor(((CheckBox) modify.findViewById(R.id.activity_add_bank_checkbox))::isChecked);
        modify.findViewById(R.id.activity_add_bank_btn).performClick();
        waitFor(modify::isFinishing);
    }

    @Test
    public void changingOnlyTheNumberKeepsTheCardsTypeAndIsSaved() throws Exception {
        // The card starts with bank 1 and a number ending 4444.
        addCard(loginAs("0244300400"), 1, "4111222233334444");
        ActivityController<EMMyBanksActivity> screen = Robolectric.buildActivity(EMMyBanksActivity.class).setup();
        EMModifyBankCardActivity modify = changeTheCard(screen);
        modify.findViewById(R.id.activity_add_bank_num).performClick();
        EMInputBankCardNumberActivity number = Screens.follow(modify, EMInputBankCardNumberActivity.class);
        // The number screen's title bar must show the bankcard_number text.
        assertTrue(texts(number.findViewById(R.id.bar_base)).contains(number.getString(R.string.bankcard_number)));
        saveWithNumber(modify, number, "4111222233335555");

        // Pausing and resuming the list screen is what makes it load again, so the edited card can
        // appear without a pull.
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.activity_my_banks_rcy);
        // The new last four digits 5555 together with the unchanged bank name show that only the
        // number changed.
        waitFor(() -> rows(list).contains("GCB Bank") && rows(list).contains("5555"));
    }

    @Test
    public void editedCardIsSavedAtTheServerAndTheListShowsIt() throws Exception {
        addCard(loginAs("0244300200"), 1, "4111222233334444");
        ActivityController<EMMyBanksActivity> screen = Robolectric.buildActivity(EMMyBanksActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.activity_my_banks_rcy);
        EMModifyBankCardActivity modify = changeTheCard(screen);
        modify.findViewById(R.id.activity_add_bank_list).performClick();
        EMBankListActivity pick = Screens.follow(modify, EMBankListActivity.class);
        RecyclerView banks = pick.findViewById(R.id.mRecyclerView);
        waitFor(() -> rows(banks).contains("Ecobank Ghana"));
        // The bank at row 1 is expected to be the second bank in the list, as the waitFor above
        // confirmed its name is present.
        tapRow(banks, 1); // Ecobank Ghana
        Screens.returnTo(modify, pick);
        assertTrue(texts(modify.findViewById(R.id.activity_add_bank_list)).contains("Ecobank Ghana"));

        modify.findViewById(R.id.activity_add_bank_num).performClick();
        EMInputBankCardNumberActivity number = Screens.follow(modify, EMInputBankCardNumberActivity.class);
        // The card tab is selected before typing, so the saved number is treated as a card number.
        number.findViewById(R.id.activity_input_bank_card_number).performClick(); // the card tab
        saveWithNumber(modify, number, "5500666677778888");

        screen.pause().resume();
        waitFor(() -> rows(list).contains("Ecobank Ghana") && rows(list).contains("8888"));
    }

    @Test
    public void numberScreenKeepsTheInputWhenTheUserComesBack() {
        // The screen is opened with cardType 3. Later the card tab is chosen, and the result
        // carries cardType 1, which shows the tab choice overrides the extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EMInputBankCardNumberActivity.class).putExtra("cardType", 3);
        ActivityController<EMInputBankCardNumberActivity> screen = Robolectric.buildActivity(EMInputBankCardNumberActivity.class, open).setup();
        EMInputBankCardNumberActivity number = screen.get();
        number.findViewById(R.id.activity_input_bank_card_number).performClick(); // the card tab
        for (char digit : "4111222233334444".toCharArray()) {
            number.onDigit(String.valueOf(digit)); // as the number pad does
        }
        // The same activity instance goes through a full pause, stop, restart, start and resume,
        // and the digits typed before it must still be there afterwards.
        screen.pause().stop().restart().start().resume(); // another app in between
        number.findViewById(R.id.activity_input_bank_card_number_btn).performClick();
        // Spaces are stripped because the screen may group the digits. For example, "4111 2222
        // 3333 4444" becomes "4111222233334444".
        assertEquals("4111222233334444", shadowOf(number).getResultIntent().getStringExtra("bank_number").replace(" ", ""));
        assertEquals(1, shadowOf(number).getResultIntent().getIntExtra("cardType", 0));
    }

    @Test
    public void cardFormRefusesInOrder() {
        loginAs("0244300300");
        // An empty EMBankCard makes every field start blank, so the first submit fails on the
        // first check.
        EMBankCard card = new EMBankCard();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EMModifyBankCardActivity.class).putExtra("bankCard", card);
        EMModifyBankCardActivity modify = Robolectric.buildActivity(EMModifyBankCardActivity.class, open).setup().get();
        CheckBox agreement = modify.findViewById(R.id.activity_add_bank_checkbox);
        waitFor(agreement::isChecked); // the agreement has arrived
        List<String> refusals = new ArrayList<>();
        // Each submit records the toast it produced, and the fields are filled one at a time
        // between submits. The list therefore shows which check the screen runs first: bank, then
        // number, name, empty email, malformed email and finally the agreement.
        refusals.add(submit(modify));
        ((MineItemView) modify.findViewById(R.id.activity_add_bank_list)).setLeftText("GCB Bank"); // as the bank list returns
        refusals.add(submit(modify));
        ((MineItemView) modify.findViewById(R.id.activity_add_bank_num)).setLeftText("4111 2222 3333 4444"); // as number entry returns
        refusals.add(submit(modify));
        Screens.type(modify, R.id.activity_add_user_name, "Mensah Kwame");
        refusals.add(submit(modify));
        // "kwame@example" has no dot after the @, and it must be refused as a bad mailbox rather
        // than passed through.
        Screens.type(modify, R.id.activity_add_user_email, "kwame@example");
        refusals.add(submit(modify));
        Screens.type(modify, R.id.activity_add_user_email, "kwame@example.com");
        agreement.setChecked(false);
        refusals.add(submit(modify));
        assertEquals(List.of(modify.getString(R.string.bank_add_no_choose_bank_name), modify.getString(R.string.add_bank_tip_2),
                modify.getString(R.string.add_bank_tip_3), modify.getString(R.string.add_bank_tip_5),
                modify.getString(R.string.app_mailbox_input_error), modify.getString(R.string.add_bank_tip_6)), refusals);
    }

    /**
     * Taps save and returns the latest toast text from Screens.toast. The always-true condition
     * returns at once and does not wait on any state.
     */
    private static String submit(EMModifyBankCardActivity modify) {
        modify.findViewById(R.id.activity_add_bank_btn).performClick();
        waitFor(() -> true);
        return Screens.toast();
    }

    @Test
    public void buttonCornersAndARefreshedShadowAreApplied() {
        Context c = RuntimeEnvironment.getApplication();
        CommonButton corner = new CommonButton(c, Robolectric.buildAttributeSet().addAttribute(R.attr.btn_bottom_left_radius, "10px").build());
        // GradientDrawable keeps the radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. So only indices 6 and 7 hold the 10px bottom-left radius.
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 0, 10, 10}, corner.getNormalBackground().getCornerRadii(), 0);
        CommonButton plain = new CommonButton(c);
        float[] radii = {4, 4, 4, 4, 4, 4, 4, 4};
        // setRadius must apply all eight values as given.
        plain.setRadius(radii);
        assertArrayEquals(radii, plain.getNormalBackground().getCornerRadii(), 0);

        CommonButton shadowed = new CommonButton(c, Robolectric.buildAttributeSet().addAttribute(R.attr.btn_shadow_enabled, "true").build());
        // The current background is captured before the shadow colour changes. After
        // refreshBackground it must be a different drawable object, so the button rebuilds its
        // background instead of only updating it.
        Drawable before = shadowed.getBackground().getCurrent();
        shadowed.setShadowColor(Color.RED);
        shadowed.refreshBackground();
        assertNotSame(before, shadowed.getBackground().getCurrent());
    }
}
