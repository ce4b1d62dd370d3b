/*
 * Builds, in code, a scrolling grid of emoji plus an ABC button and a delete button that take the
 * place of the keys. Emoji taps and delete go to the LatinIME in the service field, as typed text
 * and as a delete key code. The owner must set service and keyboardView: while service is null
 * taps do nothing, and while keyboardView is null open and close only change this panel.
 * setFontColor recolours the buttons and every emoji cell.
 */
package com.velradex.fancy.keyboard.stylish.photo.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.fancy.keyboard.stylish.photo.LatinIME;

/**
 * The emoji panel of the keyboard (the strip's emoji button opens it): it takes the place of the
 * keys, a tap types the emoji into the editor, "ABC" goes back to the keys.
 */
public final class EmojiPanel extends LinearLayout {
    private static final int[] EMOJI = {
            0x1F600, 0x1F603, 0x1F604, 0x1F601, 0x1F606, 0x1F605, 0x1F602, 0x1F923, 0x1F60A, 0x1F607,
            0x1F642, 0x1F609, 0x1F60C, 0x1F60D, 0x1F970, 0x1F618, 0x1F617, 0x1F60B, 0x1F61B, 0x1F61C,
            0x1F92A, 0x1F60E, 0x1F913, 0x1F973, 0x1F60F, 0x1F612, 0x1F614, 0x1F61F, 0x1F622, 0x1F62D,
            0x1F624, 0x1F620, 0x1F621, 0x1F631, 0x1F628, 0x1F914, 0x1F92B, 0x1F634, 0x1F637, 0x1F44D,
            0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F44B, 0x1F44C, 0x270C, 0x2764, 0x1F494, 0x1F495,
            0x1F525, 0x2B50, 0x1F31F, 0x1F389, 0x1F381, 0x1F382, 0x1F339, 0x1F33B, 0x1F308, 0x2600};

    public LatinIME service;
    public View keyboardView;
    private final GridView grid;
    private final Button abcButton;
    private final Button deleteButton;
    private int fontColor = Color.BLACK;

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Code points above the basic plane need a surrogate pair, so Character.toChars gives one
        // or two chars per entry and each becomes its own String.
        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        grid = new GridView(context);
        // Eight columns over 60 entries give 8 rows, the last one holding 4.
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock simple_list_item_1 row is a TextView. It is restyled on every bind,
                // which is how a new fontColor reaches recycled cells after invalidateViews.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                view.setTextColor(fontColor);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (service != null) {
                    // The item is the emoji's whole String, so onText gets both halves of a
                    // surrogate pair together.
                    service.onText((String) parent.getItemAtPosition(position));
                }
            }
        });
        // Height 0 with weight 1 lets the grid take all the height the button bar leaves over.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        abcButton = new Button(context);
        abcButton.setText("ABC");
        abcButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        deleteButton = new Button(context);
        deleteButton.setText("\u232B");
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service != null) {
                    // Sends the framework's KEYCODE_DELETE through onKey, with null for the key
                    // codes array.
                    service.onKey(android.inputmethodservice.Keyboard.KEYCODE_DELETE, null);
                }
            }
        });
        // Width 0 with equal weights splits the bar evenly between the two buttons.
        bar.addView(abcButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(deleteButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFontColor(int color) {
        fontColor = color;
        abcButton.setTextColor(color);
        deleteButton.setTextColor(color);
        // invalidateViews makes the grid rebind its visible cells, so getView applies the new
        // colour.
        grid.invalidateViews();
    }

    /** Shows the emoji in place of the keys (the keys keep their space, so the height stays). */
    public void open() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    public void close() {
        // GONE takes the panel out of layout, so it uses no room while the keys are showing.
        setVisibility(View.GONE);
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }
}
