/*
 * Holds a list of goods plus a business code and message, where each GoodBean carries pricing,
 * trial and time-limit fields and formats some of them for display. getGoodsType turns the goods
 * type into a per-period suffix, getOriginPrice renders the integer origin price as a two-decimal
 * string, and setVip sets the UserSession membership flag that matches goodsModule.
 */
package com.lm.journal.an.network.entity.bonus;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.R;

import app.util.CountDownHelper;
import app.util.UserSession;

import java.text.DecimalFormat;
import java.util.List;

public class GoodEntity {

    public String busCode;
    public String busMsg;
    public List<GoodBean> list;

    public static class GoodBean {

        public String goodsCode;
        public String goodsModule;
        public String goodsName;
        public String goodsType;
        public int isTrial;
        public String priceText;
        public int originPrice;
        public int price;
        public String productId;
        public int isTimeLimit;
        public CountDownHelper timeCount;
        public int countDown;
        public String timeLimitType;
        public String goodsImg;
        public int trialDay;


        /**
         * Any type containing "year", "quarter" or "month" gets "/" plus the month string; null,
         * empty or unmatched types give an empty string.
         */
        public String getGoodsType(Activity activity) {
            if (TextUtils.isEmpty(goodsType)
             ) {
                return "";
            } else if ( goodsType.contains("year")) {
                return "/" + activity.getString(R.string.month);
            } else if (goodsType.contains("quarter")) {
                return "/" + activity.getString(R.string.month);
            } else if (goodsType.contains("month")) {
                return "/" + activity.getString(R.string.month);
            } else {
                return "";
            }
        }

        /**
         * Returns the preformatted priceText as is and ignores the int price field.
         */
        public String getPrice() {
            return priceText;
        }



        public String getOriginPrice() {
            // Zero or negative values return an empty string rather than "0.00".
            if (originPrice <= 0) return "";
            DecimalFormat df = new DecimalFormat("0.00");
            // Divides by 100 before formatting, so 1990 becomes "19.90" and 5 becomes "0.05".
            return df.format(originPrice / 100f);
        }

        /**
         * Uses exact, case-sensitive matching that is safe on null, so any other module value,
         * null included, changes no flag.
         */
        public void setVip() {
            if (TextUtils.equals(goodsModule, "cloud")) {
                UserSession.setVipCloud(true);
            } else if (TextUtils.equals(goodsModule, "svip")) {
                UserSession.setSuperVip(true);
            } else if (TextUtils.equals(goodsModule, "vip")) {
                UserSession.setVipMaterial(true);
            }
        }
    }
}
