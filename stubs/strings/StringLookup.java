// Stand-in for the app's hidden string table. It holds none of the hidden text and decodes
// nothing: every lookup gives a fixed placeholder made from the index alone ("s" + n), and the
// class fillers leave the class's hidden fields as they are.
package strings;

public final class StringLookup {

    private StringLookup() {
    }

    public static String lookup(int n) {
        return "s" + n;
    }

    public static String get(int n) {
        return lookup(n);
    }

    public static String getString(int n) {
        return lookup(n);
    }

    public static void register(Class<?> type, int id) {
    }

    public static void init(Class<?> type, int id) {
    }

    public static void initClass(Class<?> type, int id) {
    }

    public static void initStrings(Class<?> type, int id) {
    }
}
