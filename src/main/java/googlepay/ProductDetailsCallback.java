/*
 * Collects the base plans of queried subscription products with their prices, then hands the list
 * to the caller's ItemsCallback on the main thread through SuccessRunnable or ErrorRunnable.
 */
package googlepay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.List;

class ProductDetailsCallback implements ProductDetailsResponseListener {
    final GooglePay googlePay;
    /**
     * Raw list supplied by querySubscriptionItems; filled here and read later by SuccessRunnable.
     */
    final List items;
    final GooglePay.ItemsCallback itemsCallback;
    ProductDetailsCallback(GooglePay googlePay, List items, GooglePay.ItemsCallback itemsCallback) {
        this.googlePay = googlePay;
        this.items = items;
        this.itemsCallback = itemsCallback;

    }
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productList) {

        if(billingResult.getResponseCode() == 0) {

            for(ProductDetails productDetails : productList) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();

                if (offers != null && !offers.isEmpty()) {//只筛选无offeid的订阅

                    for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {

                        if(TextUtils.isEmpty(offerDetails.getOfferId())) {

                            // Price comes from the first pricing phase. Example: base plans
                            // monthly and yearly plus a trial offer under monthly yield two items.
                            items.add(new ProductInfo(offerDetails.getBasePlanId(), offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));
                        }
                    }
                }
            }

            // Delivery is posted to the main looper; when itemsCallback is null, the collected
            // results are dropped.
            if (itemsCallback != null)
                new Handler(Looper.getMainLooper()).post(new googlepay.SuccessRunnable(this));

        } else {
            if (itemsCallback != null)
                new Handler(Looper.getMainLooper()).post(new googlepay.ErrorRunnable(this));
        }
    }
}
