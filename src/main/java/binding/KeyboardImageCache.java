/*
 * Looks up the input view's children once, by their ids in input_view_kbd. The fields are final,
 * so a newly inflated view needs a new instance.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.keyboard.EmojiPanel;
import com.velradex.fancy.keyboard.stylish.photo.keyboard.MainKeyboardView;
import com.velradex.fancy.keyboard.stylish.photo.suggestions.SuggestionStripView;

/**
 * The views of the keyboard's input view (layout input_view_kbd), found once by LatinIME.
 */
public final class KeyboardImageCache {
    /** Holds strip and keyboard; its parent is the root ConstraintLayout. */
    public final View contentLayout;
    /**
     * The strip's container, separate from the SuggestionStripView it holds.
     */
    public final View stripContainer;
    public final SuggestionStripView strip;
    /** The theme / photo / colour behind the keys, in the root ConstraintLayout. */
    public final ImageView backgroundImage;
    public final MainKeyboardView keyboardView;
    public final EmojiPanel emojiPanel;

    /**
     * findViewById returns null for an id the given layout lacks, so every field is only valid for
     * a view inflated from input_view_kbd.
     */
    public KeyboardImageCache(View root) {
        contentLayout = root.findViewById(R.id.content_layout_kbd);
        stripContainer = root.findViewById(R.id.strip_container_kbd);
        strip = root.findViewById(R.id.suggestion_strip_kbd);
        backgroundImage = root.findViewById(R.id.keyboard_background_kbd);
        keyboardView = root.findViewById(R.id.keyboard_view_kbd);
        emojiPanel = root.findViewById(R.id.emoji_panel_kbd);
    }
}
