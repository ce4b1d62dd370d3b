package com.velradex.fancy.keyboard.stylish.photo.media;

/**
 * One image of the device's media store as the gallery reads it: content URI text and row id.
 */
public class Media {
    public String path;
    public long id;
}
