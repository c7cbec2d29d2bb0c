// Stand-in for Play services' location priority check.
package f8;

public final class z_2 {
    private z_2() {
    }

    public static void b(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }
}
