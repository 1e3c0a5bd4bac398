package unnamed;

/**
 * Callback handed to a request queue by init.
 */
public interface RequestCallback {
}
