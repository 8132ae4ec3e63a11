/*
 * Each manager owns one BillingClient. bindState connects it, and once setup finishes, queries
 * subscriptions and posts whether any purchase is in PURCHASED state.
 */
package subscription

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The premium state is true only while the store reports a purchased subscription.
 */
class SubscriptionManager(app: Application) {
    /**
     * The purchases listener ignores updates, so the state changes only through bindState's query.
     */
    private val client = BillingClient.newBuilder(app).setListener { _, _ -> }.enablePendingPurchases().build()

    fun bindState(state: MutableLiveData<Boolean>) {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                client.queryPurchasesAsync(BillingClient.ProductType.SUBS) { r, purchases ->
                    state.postValue(r.responseCode == BillingClient.BillingResponseCode.OK &&
                            purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
                }
            }

            // Nothing reconnects here, so the state keeps its last posted value.
            override fun onBillingServiceDisconnected() {}
        })
    }
}
