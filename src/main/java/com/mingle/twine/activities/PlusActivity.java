/*
 * Lists the Plus features and the server's active subscription packages, then joins them with Play
 * billing so each package can be bought. Two independent events, the package list arriving and the
 * billing service connecting, each call queryStore. Only the second one to arrive finds both
 * conditions met and asks the store for details. A package becomes clickable only once the store
 * knows its SKU. A completed purchase counts only if its account id matches the hashed id of the
 * signed-in user. It is then queued for server verification and acknowledged, and the screen
 * closes.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.billing.BillingClientWrapper;
import com.mingle.twine.binding.ActivityPlusBinding;
import com.mingle.twine.binding.ViewPlusSubscriptionItemBinding;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.IapTransaction;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.net.jobs.IapProcessJob;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.PlusFeaturesProvider;
import com.mingle.twine.utils.ViewUtils;
import com.mingle.twine.utils.analytics.Analytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * What Plus offers and its packages, opened from upsells with the source that led here. A package
 * is bought through Play billing once the store knows it; Plus comes only from the server after it
 * has verified the purchase.
 */
public class PlusActivity extends TwineBaseActivity implements BillingClientWrapper.BillingClientListener {
    /**
     * Carries the upsell source, which is logged with each package click.
     */
    private static final String EXTRA_SOURCE = "source";

    private ActivityPlusBinding binding;
    private BillingClientWrapper billing;
    /**
     * Set only on the UI thread, so it and the items list are never read by two threads at once.
     */
    private boolean connected;
    /**
     * One row per active package; each row's price view holds that package's SKU as its tag.
     */
    private final List<ViewPlusSubscriptionItemBinding> items = new ArrayList<>();

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, PlusActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_plus);
        binding.listFeatures.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                PlusFeaturesProvider.getPlusFeatures(this)));
        binding.btnClose.setOnClickListener(v -> finish());
        User user = UserSessionManager.getInstance().getUser();
        // Without a user nothing is loaded and billing is never created, so billing stays null;
        // buy and onDestroy check for that.
        if (user == null) {
            return;
        }
        if (savedInstanceState == null) {
            ApiManager.getInstance().trackOpenPAScreen(user.getId());
        }
        billing = new BillingClientWrapper(getApplication(), this);
        String country = AppPreferences.getInstance().getActualCountryCode(this);
        // The locally detected country wins; the user's own country is used only when none was
        // detected. A failed request is ignored, which leaves the package list empty.
        ApiManager.getInstance().getRichPackagesAvailable(TextUtils.isEmpty(country) ? user.getCountryCode() : country,
                        TwineConstants.RICH_PACKAGE_TYPE_PA)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showPackages, error -> { });
    }

    /** Each package with the server's price; the store's price and the purchase once billing knows it. */
    private void showPackages(List<CreditProduct> products) {
        for (CreditProduct product : products) {
            // Inactive packages get no row, so they are never queried or sold.
            if (!product.isActive()) {
                continue;
            }
            ViewPlusSubscriptionItemBinding item = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.view_plus_subscription_item, binding.layoutPackages, false);
            item.tvName.setText(TextUtils.isEmpty(product.label()) ? getString(R.string.tw_me_plus) : product.label());
            item.tvPrice.setText(product.price());
            // The tag is the only link between a row and its store details, and queryStore matches
            // SKUs against it.
            item.tvPrice.setTag(product.sku());
            binding.layoutPackages.addView(item.getRoot());
            items.add(item);
        }
        // If billing is already connected, this is the second of the two events and the query runs
        // now.
        queryStore();
    }

    @Override
    public void onServiceConnected() {
        runOnUiThread(() -> {
            connected = true;
            queryStore();
        });
    }

    /** Once billing is up and the packages are shown: the store's details of each. */
    private void queryStore() {
        // Both conditions are needed: an empty list means the packages have not arrived or none
        // are active, and with no connection the query cannot run.
        if (!connected || items.isEmpty()) {
            return;
        }
        List<String> skus = new ArrayList<>();
        for (ViewPlusSubscriptionItemBinding item : items) {
            skus.add((String) item.tvPrice.getTag());
        }
        // Queried as subscriptions; the callback may arrive off the UI thread, so the rows are
        // updated through runOnUiThread.
        billing.querySkuDetails("subs", skus, (result, details) -> runOnUiThread(() -> {
            // A null list counts as empty, so every row keeps the server price and stays
            // unclickable.
            for (SkuDetails sku : details == null ? new ArrayList<SkuDetails>() : details) {
                for (ViewPlusSubscriptionItemBinding item : items) {
                    if (sku.getSku().equals(item.tvPrice.getTag())) {
                        item.tvPrice.setText(sku.getPrice());
                        // Only rows the store knows become clickable, each one buying its own SKU.
                        item.getRoot().setOnClickListener(v -> buy(sku));
                    }
                }
            }
        }));
    }

    private void buy(SkuDetails sku) {
        User user = UserSessionManager.getInstance().getUser();
        Analytics.logItemClick(sku.getSku(), getIntent().getStringExtra(EXTRA_SOURCE));
        if (user != null && billing != null) {
            // The hashed user id travels with the purchase, and onPurchasesUpdated later checks
            // for the same value.
            billing.launchPurchase(this, sku, ViewUtils.hashValue(String.valueOf(user.getId())));
        }
    }

    /** The user's own subscription goes to the server to verify; the screen closes meanwhile. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        runOnUiThread(() -> {
            User user = UserSessionManager.getInstance().getUser();
            // Any response code other than 0 (Play's OK) ends here, before the purchase list is
            // read.
            if (responseCode != 0 || user == null) {
                return;
            }
            for (Purchase purchase : purchases) {
                // Skips purchases that carry no account ids, or whose stored account id differs
                // from the hash of this user's id.
                if (purchase.getAccountIdentifiers() == null || !ViewUtils.hashValue(String.valueOf(user.getId()))
                        .equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    continue;
                }
                // Each SKU in the purchase becomes its own subscription transaction with the same
                // token and order id.
                for (String sku : purchase.getSkus()) {
                    IapTransaction payload = new IapTransaction();
                    payload.setType("subscription");
                    payload.setPackageName(purchase.getPackageName());
                    payload.setProductId(sku);
                    payload.setProductToken(purchase.getPurchaseToken());
                    payload.setTransactionId(purchase.getOrderId());
                    payload.setCountryCode(AppPreferences.getInstance().getActualCountryCode(this));
                    IapProcessJob.enqueueTransaction(payload);
                }
                // Only the first matching purchase is processed; the screen then closes, so any
                // later ones in the list are not handled here.
                billing.acknowledgePurchases();
                DialogHelper.showDialog(getString(R.string.tw_plus_wait_verify), R.drawable.tw_ic_notification_plus, null);
                finish();
                return;
            }
        });
    }

    @Override
    public void onConsumeFinished(String purchaseToken, BillingResult billingResult) {
    }

    @Override
    protected void onDestroy() {
        if (billing != null) {
            // Null when the user was missing in setupContent.
            billing.disconnect();
        }
        super.onDestroy();
    }
}
