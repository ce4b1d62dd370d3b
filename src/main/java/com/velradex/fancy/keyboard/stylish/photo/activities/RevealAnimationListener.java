package com.velradex.fancy.keyboard.stylish.photo.activities;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener added to the editor's circular reveals (panels and preview). The revealed view is
 * already visible when the reveal starts, so nothing has to happen when it ends.
 */
public final class RevealAnimationListener extends AnimatorListenerAdapter {
}
