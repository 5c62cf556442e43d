// Stand-in for the hidden string table under its second name: hands on to strings.StringLookup.
package kjcvl;

import strings.StringLookup;

public final class ___30 {

    private ___30() {
    }

    public static String ___38(int n) {
        return StringLookup.lookup(n);
    }

    public static void ___41(Class<?> type, int id) {
        StringLookup.register(type, id);
    }
}
