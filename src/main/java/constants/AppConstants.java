package constants;

/**
 * Constants of the home screen. flag is read by MainActivity before its keyboard toast.
 */
public final class AppConstants {
    public static int flag;

    private AppConstants() {
    }
}
