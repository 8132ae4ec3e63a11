/*
 * Supplies one header string built from key/value pairs. A Firebase component registered for
 * HeaderSource depends on the set of all Header components, and its factory joins them once into a
 * fixed prefix. Each getHeaderValue call then appends whatever entries the HeaderRegistry
 * singleton holds at that moment.
 */
package app.headers;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class HeaderProvider implements HeaderSource {
    private final String value;
    private final HeaderRegistry registry;

    /**
     * value is fixed here from headers, while registry headers are read again on every getHeaderValue
     * call, so later registry changes still show up.
     */
    HeaderProvider(Set<Header> headers, HeaderRegistry registry) {
        this.value = joinPairs(headers);
        this.registry = registry;
    }

    public static Component createDefinition() {
        return Component.builder(HeaderSource.class)
                .add(Dependency.setOf(Header.class))
                .factory(c -> create(c))
                .build();
    }

    private static HeaderSource create(ComponentContainer container) {
        return new HeaderProvider(container.setOf(Header.class), HeaderRegistry.getInstance());
    }

    // Formats each entry as "key/value", separated by single spaces
    private static String joinPairs(Set<Header> headers) {
        StringBuilder sb = new StringBuilder();
        Iterator<Header> it = headers.iterator();
        Header header;
        while (it.hasNext()) {
            header = it.next();
            sb.append(header.getKey()).append('/').append(header.getValue());
            // The space goes only between entries, so pairs (a,1) and (b,2) give "a/1 b/2" and an
            // empty set gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getHeaderValue() {
        // Returning early for an empty registry avoids a trailing space; if value is empty but the
        // registry is not, the result starts with a space.
        if (registry.getHeaders().isEmpty()) {
            return value;
        }
        return value + " " + joinPairs(registry.getHeaders());
    }
}
