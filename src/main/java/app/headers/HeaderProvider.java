package app.headers;

import e8.r_2;

import java.util.Iterator;
import java.util.Set;

public class HeaderProvider implements HeaderSource {
    private final String value;
    private final HeaderRegistry registry;

    /**
     * value is fixed here from ref, while registry headers are read again on every getHeaderValue
     * call, so later registry changes still show up.
     */
    HeaderProvider(Set<Header> ref, HeaderRegistry registry) {
        this.value = joinPairs(ref);
        this.registry = registry;
    }

    public static e8.c_2 createDefinition() {
        return e8.c_2.e(HeaderSource.class)
                .b(r_2.m(Header.class))
                .f(c -> create(c))
                .d();
    }

    private static HeaderSource create(e8.e_2 value) {
        return new HeaderProvider(value.e(Header.class), HeaderRegistry.getInstance());
    }

    // Formats each entry as "key/value", separated by single spaces
    private static String joinPairs(Set<Header> ref) {
        StringBuilder sb = new StringBuilder();
        Iterator<Header> itx = ref.iterator();
        Header x;
        while (itx.hasNext()) {
            x = itx.next();
            sb.append(x.getKey()).append('/').append(x.getValue());
            // The space goes only between entries, so {a=1, b=2} gives "a/1 b/2" and an empty set
            // gives "". Order follows the set's iteration order.
            if (itx.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getHeaderValue() {
        // With no registry headers, value is returned alone, with no trailing space.
        if (registry.getHeaders().isEmpty()) {
            return value;
        }
        return value + " " + joinPairs(registry.getHeaders());
    }
}
