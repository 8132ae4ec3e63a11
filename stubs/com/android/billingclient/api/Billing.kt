// Stand-in for Google Play Billing (com.android.billingclient.api), only as SubscriptionManager uses it: nothing is
// bought; only a test's own call may record a purchase (BillingClient.purchasesForTest).
package com.android.billingclient.api

import android.content.Context

class BillingResult(val responseCode: Int)

class Purchase(val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingClient private constructor() {
    /**
     * Reports OK at once on the caller's thread in this stub; Play Billing answers asynchronously
     * after binding to the Play Store service.
     */
    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    /**
     * productType is ignored here.
     */
    fun queryPurchasesAsync(productType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchasesForTest.toList())

    class Builder internal constructor() {
        fun setListener(listener: PurchasesUpdatedListener) = this
        fun enablePendingPurchases() = this
        fun build() = BillingClient()
    }

    object BillingResponseCode {
        const val OK = 0
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        @JvmField val purchasesForTest = mutableListOf<Purchase>()
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}
