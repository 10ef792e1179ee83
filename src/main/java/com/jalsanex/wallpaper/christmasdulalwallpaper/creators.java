/*
 * Holds twelve strings and five longs that Gson fills from the JSON stored under the "bloody"
 * preference.
 */
package com.jalsanex.wallpaper.christmasdulalwallpaper;

public class creators {
    public String unions, farmhouse, imperial, naishadh, competitor11, competitor12, competitor21, competitor22, competitor31, competitor32, competitor41, competitor42;
    public long drupad, freight, excludes, shotgun, radiator;
}
