package strictmode;

/**
 * A fragment strict-mode policy violation (what MultiTaskRunnable kind 1 logs and rethrows;
 * androidx.fragment's strictmode.Violation, which the pinned fragment 1.3.6 does not have).
 */
public class Violation extends RuntimeException {
}
