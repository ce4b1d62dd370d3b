/*
 * One callback with no arguments; the step's code goes in perform.
 */
package com.velradex.fancy.keyboard.stylish.photo.exitpage_new;

/**
 * A step of the exit screen that MultiTaskRunnable runs 500 ms later on the main looper.
 */
public interface ExitAction {
    void perform();
}
