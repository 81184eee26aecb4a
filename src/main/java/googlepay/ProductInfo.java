/*
 * Pairs a base plan id with its formatted first-phase price.
 */
package googlepay;

public class ProductInfo {
    public String productId;
    public String price;

    public ProductInfo(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }
}
