// Stand-in for RevenueCat's BillingResult description helper.
package ce;

public final class a_2 {
    /** "DebugMessage: <message>. ErrorCode: <code name>." */
    public static String T(m5.h_2 result) {
        return "DebugMessage: " + result.c + ". ErrorCode: " + codeName(result.a) + ".";
    }

    static String codeName(int code) {
        switch (code) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            case 12: return "NETWORK_ERROR";
            default: return String.valueOf(code);
        }
    }
}
