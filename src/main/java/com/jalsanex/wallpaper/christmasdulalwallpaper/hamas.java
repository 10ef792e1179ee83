/*
 * Pairs one creators record, in timing, with a long validation value.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

public class hamas {
    public creators timing;
    public long validation;
}
