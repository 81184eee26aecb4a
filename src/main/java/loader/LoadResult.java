package loader;

/**
 * Handed to a UriCallback with its Uri, so one callback can tell several loads apart.
 */
public class LoadResult {
}
