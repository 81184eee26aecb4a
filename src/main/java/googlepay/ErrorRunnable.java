/*
 * Reports a failed product-details query to the items callback; ProductDetailsCallback posts it on
 * the main looper.
 */
package googlepay;

class ErrorRunnable implements Runnable {

    private final ProductDetailsCallback productDetailsCallback;
    ErrorRunnable(ProductDetailsCallback productDetailsCallback) {

        this.productDetailsCallback = productDetailsCallback;
    }

    @Override
    public void run() {
        productDetailsCallback.itemsCallback.onError();
    }
}
