/*
 * Subclasses PanelBase and KeyboardBase with protected constructors that pass null or zero for
 * every argument, so only this package or subclasses can create them.
 */
package com.velradex.fancy.keyboard.stylish.photo.suggestions;

import com.velradex.fancy.keyboard.stylish.photo.keyboard.KeyboardBase;

import panel.PanelBase;
import params.PanelParams;

public final class SuggestionStripBase extends PanelBase {
    protected SuggestionStripBase() {
        super((PanelParams)null);
    }

    public static final class SuggestionStripKeyboardBase extends KeyboardBase {
        protected SuggestionStripKeyboardBase() {
            super(null, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }
}
