/*
 * Opens one of four agreement pages in WebViewActivity. The agreement type picks a title string
 * and an HTML address string from resources, and both go to the activity as intent extras.
 * TextUtil.isIntervalElapsed() is checked before any resource is read.
 */
package app.util;

import util.TextUtil;
import android.content.Context;
import android.content.Intent;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.WebViewActivity;

public class AgreementLauncher {

    /**
     * Nothing opens when TextUtil.isIntervalElapsed() is false.
     */
    public static void openAgreement(Context context, AgreementType agreementType) {

        if(!TextUtil.isIntervalElapsed()){
            return;
        }

        String title;
        String htmlUrl;

        if (agreementType == AgreementType.user_agreement) {
            //用户协议
            title = context.getString(R.string.user_agreement);
            htmlUrl = context.getString(R.string.user_agreement_html);
        } else if (agreementType == AgreementType.privacy_policy) {
            //隐私政策
            title = context.getString(R.string.privacy_policy);
            htmlUrl = context.getString(R.string.privacy_html);
        } else if (agreementType == AgreementType.tort_complaint) {
            //侵权投诉
            title = context.getString(R.string.tort_complaint);
            htmlUrl = context.getString(R.string.tort_complaint_html);
        } else {
            //服务声明
            title = context.getString(R.string.service_statement);
            htmlUrl = context.getString(R.string.service_statement_html);
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_html", htmlUrl);
        intent.putExtra("intent_web_title_name", title);

        context.startActivity(intent);
    }

    public enum AgreementType{

        user_agreement,

        privacy_policy,

        tort_complaint,

        service_statement;

        /**
         * Returns a new array on each call, in declaration order, so a caller can change it
         * without affecting the enum. It holds the same four values as values().
         */
        public static AgreementType[] allTypes() {
            return new AgreementType[]{
                    AgreementType.user_agreement,
                    AgreementType.privacy_policy,
                    AgreementType.tort_complaint,
                    service_statement,
            };
        }

    }
}
