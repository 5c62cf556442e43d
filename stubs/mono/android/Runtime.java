// Stand-in for the Mono host's runtime. It records each class registered, with its managed type
// name and method list; it binds no natives, so a peer's n_* callbacks stay the host's part.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Runtime {

    public static final class Registration {
        public final String typeName;
        public final Class<?> type;
        public final String methods;

        Registration(String typeName, Class<?> type, String methods) {
            this.typeName = typeName;
            this.type = type;
            this.methods = methods;
        }
    }

    private static final List<Registration> registrations = new ArrayList<>();

    private Runtime() {
    }

    public static synchronized void register(String typeName, Class<?> type, String methods) {
        registrations.add(new Registration(typeName, type, methods));
    }

    public static synchronized List<Registration> getRegistrations() {
        return Collections.unmodifiableList(new ArrayList<>(registrations));
    }
}
