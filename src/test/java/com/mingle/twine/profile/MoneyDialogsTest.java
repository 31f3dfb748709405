/*
 * Tests the coin purchase dialog's handling of billing results, and the flag-reason sheet. The
 * purchase test reaches into GetCoinsDialog for its billing wrapper and feeds it purchases
 * directly. It checks that only a purchase tagged with the signed-in user's hashed id is acted on,
 * and that the local coin balance does not change on the device. The flag test shows the sheet on
 * a bare activity and checks that submitting needs a choice and that the callback receives the
 * option and its key.
 */
package com.mingle.twine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.GetCoinsActivity;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.billing.BillingClientWrapper;
import com.mingle.twine.coins.dialog.FlagOptionDialog;
import com.mingle.twine.coins.dialog.GetCoinsDialog;
import com.mingle.twine.utils.ViewUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

/** Money dialogs: the purchase check of get coins, the flag-reason sheet. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Member.rest();
    }

    /** A bought coin package as Play reports it, made out to the given (hashed) account. */
    private static Purchase purchase(String accountId) throws Exception {
        // The purchase JSON has state 0 and the given account tag, and the dialog compares that
        // tag with the signed-in user.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.innovate.ThaiSocial\",\"productId\":\"coins_500\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"obfuscatedAccountId\":\"" + accountId + "\"}", "signature");
    }

    @Test
    public void coinsComeOnlyFromTheServerAndOnlyForTheUsersOwnPurchase() throws Exception {
        Member.signIn();
        int credits = UserSessionManager.getInstance().getUser().getCredits();
        FragmentActivity screen = Robolectric.buildActivity(GetCoinsActivity.class,
                GetCoinsActivity.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "me")).setup().get();
        // Idling lets the activity add its dialog fragment before find looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        GetCoinsDialog dialog = AccountScreensTest.find(screen, GetCoinsDialog.class);
        // billingClient is private, so reflection reads it, letting the test call
        // onPurchasesUpdated the way the billing library would.
        Field field = GetCoinsDialog.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        BillingClientWrapper billing = (BillingClientWrapper) field.get(dialog);
        // Response code 0 is the billing library's OK code.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        // A purchase tagged with the hash of another id must leave the dialog open and show no
        // alert.
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(ViewUtils.hashValue("999"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("another account's purchase is ignored", dialog.isAdded());
        assertNull(Member.shownMessage());

        // The matching tag is the ViewUtils.hashValue of the session user's id.
        String own = ViewUtils.hashValue(String.valueOf(UserSessionManager.getInstance().getUser().getId()));
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase(own)));
        shadowOf(Looper.getMainLooper()).idle();
        // For the user's own purchase, the dialog shows the waiting-for-verification alert,
        // closes, and finishes the activity. Credits stay at the value read before the purchase,
        // since only the server may add coins.
        assertEquals(screen.getString(R.string.tw_plus_wait_verify), Member.shownMessage());
        assertFalse(dialog.isAdded());
        assertEquals("the server verifies before any coin is added", credits, UserSessionManager.getInstance().getUser().getCredits());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flagReasonNeedsAChoiceAndReportsItsKey() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set before show so the sheet's views inflate with the app's styles on
        // this plain host activity.
        screen.setTheme(R.style.AppTheme);
        String[] chosen = new String[1];
        FlagOptionDialog sheet = FlagOptionDialog.newInstance((option, label) -> chosen[0] = option + " " + label);
        sheet.show(screen.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Lookups start from the root view, so any view in the sheet's window can be reached from
        // one place.
        View root = sheet.getDialog().findViewById(R.id.groupOption).getRootView();

        // Submitting with nothing chosen shows the error and leaves the callback unrun.
        root.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvErrorNotSelected).getVisibility());
        assertNull(chosen[0]);

        ((RadioButton) root.findViewById(R.id.radio_option_3)).setChecked(true);
        // Checking an option hides the error again, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tvErrorNotSelected).getVisibility());
        root.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third radio button reports option 2 with the key monetary_scam, and submitting
        // dismisses the sheet.
        assertEquals("2 monetary_scam", chosen[0]);
        assertFalse(sheet.isAdded());
    }
}
