/*
 * Delivers the collected base-plan list to the items callback; ProductDetailsCallback posts it on
 * the main looper after a successful query.
 */
package googlepay;

class SuccessRunnable implements Runnable {

    private final ProductDetailsCallback productDetailsCallback;

    SuccessRunnable(ProductDetailsCallback productDetailsCallback) {

        this.productDetailsCallback = productDetailsCallback;
    }
    @Override
    public void run() {
        productDetailsCallback.itemsCallback.onItems(productDetailsCallback.items);
    }
}
