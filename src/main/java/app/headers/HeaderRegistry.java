/*
 * Process-wide singleton that collects registered headers for HeaderProvider and hands out a
 * read-only view of them.
 */
package app.headers;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Headers registered at run time; HeaderProvider appends them to its fixed ones. */
public final class HeaderRegistry {
    private static final HeaderRegistry INSTANCE = new HeaderRegistry();
    /**
     * CopyOnWriteArraySet allows registering while others iterate. An iterator sees the set as it
     * was when the iterator was created.
     */
    private final Set<Header> headers = new CopyOnWriteArraySet<>();

    public static HeaderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, String value) {
        // Registering the same key and value twice adds two entries, because Header equality is by
        // identity.
        headers.add(Header.of(key, value));
    }

    public Set<Header> getHeaders() {
        // A read-only view rather than a copy, so headers registered later appear in it.
        return Collections.unmodifiableSet(headers);
    }
}
