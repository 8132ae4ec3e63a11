package subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    private Boolean boundState() {
        MutableLiveData<Boolean> state = new MutableLiveData<>();
        new SubscriptionManager(RuntimeEnvironment.getApplication()).bindState(state);
        shadowOf(Looper.getMainLooper()).idle();
        return state.getValue();
    }

    @After
    public void clearPurchases() {
        BillingClient.purchasesForTest.clear();
    }

    @Test
    public void unpaidUntilTheStoreHasAPurchase() {
        assertEquals(Boolean.FALSE, boundState());
        BillingClient.purchasesForTest.add(new Purchase(List.of("pro"), Purchase.PurchaseState.PURCHASED));
        assertEquals(Boolean.TRUE, boundState());
    }
}
