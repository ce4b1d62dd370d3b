/*
 * Turns a one-based action type into a zero-based case number by subtracting one, so share (6)
 * maps to 5.
 */
package actions;

/**
 * Maps MainActivity's actionType (1 start, 2 favourites, 3 rate, 4 home, 5 more apps, 6 share) to
 * the case numbers its listeners switch on.
 */
public final class ActionMapper {
    private ActionMapper() {
    }

    public static int ordinalOf(int actionType) {
        return actionType - 1;
    }
}
