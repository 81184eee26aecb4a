package callback;

/**
 * Told when the user confirms a popup.
 */
public interface AppState {
    void onConfirm();
}
