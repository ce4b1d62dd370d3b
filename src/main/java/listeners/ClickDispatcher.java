/*
 * Chooses the click action by kind and casts target to the type that kind expects; a mismatched
 * target throws ClassCastException on click.
 */
package listeners;

import android.view.View;

import com.velradex.fancy.keyboard.stylish.photo.activities.InputMethodPickerListener;
import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;
import com.velradex.fancy.keyboard.stylish.photo.activities.SettingInputMethodActivity;
import com.velradex.fancy.keyboard.stylish.photo.gallery.GalleryActivity;

/**
 * One click listener for several screens; kind picks the target type. 3: MainActivity's
 * favourites tile (actionType 2, bounce; the bounce's end goes on). 4: SettingInputMethodActivity's
 * switch text (bounce, then the input-method picker). 6: GalleryActivity's back button (closes it
 * with no image).
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                MainActivity mainActivity = (MainActivity) target;
                // actionType is set before the bounce starts, so whatever reads it when the bounce
                // ends sees the favourites action.
                mainActivity.actionType = 2;
                mainActivity.favouritesLayout.startAnimation(mainActivity.appBounceAnimation);
                break;
            case 4:
                SettingInputMethodActivity settingActivity = (SettingInputMethodActivity) target;
                // A new listener replaces any earlier one on each click and is attached before the
                // animation starts, so it gets that animation's end.
                settingActivity.bounceAnimation.setAnimationListener(new InputMethodPickerListener(settingActivity));
                settingActivity.switchText.startAnimation(settingActivity.bounceAnimation);
                break;
            default:
                ((GalleryActivity) target).finish();
        }
    }
}
