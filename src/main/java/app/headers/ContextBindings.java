package app.headers;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class ContextBindings {
    /**
     * Key and value are both fixed when the binding is created.
     */
    public static Component createKeyed(String key, String value) {
        return Component.intoSet(Header.of(key, value), Header.class);
    }

    public static Component createMapped(String key, ContextMapper mapper) {
        return Component.intoSetBuilder(Header.class)
                .add(Dependency.required(Context.class))
                .factory(c -> resolveMapped(key, mapper, c))
                .build();
    }

    /**
     * The key is fixed. The value is the mapper's result for the resolved Context, so it can
     * differ per Context.
     */
    private static Header resolveMapped(String key, ContextMapper mapper, ComponentContainer container) {
        return Header.of(key, mapper.map(container.get(Context.class)));
    }

    public interface ContextMapper {
        String map(Object value);
    }
}
