package event;

import com.lm.journal.an.network.entity.UserEntity;

/**
 * Posted on login, logout and user info changes; userBean is set on a login.
 */
public class LoginEvent {

    public enum LoginResult {
        success, logout
    }

    public LoginResult result;
    public UserEntity.UserBean userBean;

    public LoginEvent(LoginResult result) {
        this.result = result;
    }

    public LoginEvent(LoginResult result, UserEntity.UserBean userBean) {
        this.result = result;
        this.userBean = userBean;
    }
}
