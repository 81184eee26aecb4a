// Stand-in for Google Play Billing's QueryProductDetailsParams (com.android.billingclient:billing, never rebuilt).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private List<Product> mProductList = new ArrayList<>();

    public List<Product> getProductList() {
        return mProductList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            mParams.mProductList = new ArrayList<>(productList);
            return this;
        }

        /**
         * Play Billing throws on an empty list or mixed product types; this stub builds anyway.
         */
        public QueryProductDetailsParams build() {
            return mParams;
        }
    }

    public static final class Product {
        private String mProductId;
        private String mProductType;

        public String getProductId() {
            return mProductId;
        }

        public String getProductType() {
            return mProductType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product mProduct = new Product();

            public Builder setProductId(String productId) {
                mProduct.mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProduct.mProductType = productType;
                return this;
            }

            /**
             * Play Billing throws without an id or type; nulls are kept here.
             */
            public Product build() {
                return mProduct;
            }
        }
    }
}
