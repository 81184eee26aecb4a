package callback;

/**
 * Told when a brand (material pack) request has succeeded.
 */
public interface BrandCallback {
    void onSuccess();
}
