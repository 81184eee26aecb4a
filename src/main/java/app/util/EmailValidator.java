package app.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {

    /** True for a non-empty text shaped like an e-mail address. */
    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
