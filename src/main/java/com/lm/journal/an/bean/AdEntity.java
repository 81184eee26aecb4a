/*
 * Holds one ad source's id, index, price and publisher revenue as strings, tagged with a Type
 * whose int value tells reward ads from splash ads.
 */
package com.lm.journal.an.bean;

public class AdEntity {

    public String adsourceId;
    public String adsourceIndex;
    public String adsourcePrice;
    public String publisherRevenue;
    public Type type;


    public AdEntity(String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue, Type type) {
        this.adsourceId = adsourceId;
        this.adsourceIndex = adsourceIndex;
        this.adsourcePrice = adsourcePrice;
        this.publisherRevenue = publisherRevenue;
        this.type = type;
    }

    public enum Type {
        /**
         * reward carries 1 and splash 5, so use value, not ordinal(), which gives 0 and 1.
         */
        reward(1), splash(5);

        public final int value;

        Type(int v) {
            this.value = v;
        }
    }
}
