package com.jalsanex.wallpaper.christmasdulalwallpaper;

/**
 * Rule parsed from one comma-separated string of at least 8 fields, in this order: shownToday limit,
 * delay, clickedToday limit, three isDue values, setNetwork key and target URL.
 */
public class nonlinear {

    long wellnessLimit;
    long surveyDelay;
    long cinnamonLimit;
    long faintA;
    long faintB;
    long faintC;
    String saturnKey;
    String targetUrl;


    public nonlinear(String tempString) {
        // split drops trailing empty fields. For example "1,2,3,4,5,6,7," yields 7 parts and takes
        // the default branch.
        String[] ruleData = tempString.split(",");
        // Spaces are stripped from every field before it is checked or parsed, so " 1 0" reads as
        // 10.
        if (ruleData.length > 7
                && isNumeric(ruleData[0].replace(" ", ""))
                && isNumeric(ruleData[1].replace(" ", ""))
                && isNumeric(ruleData[2].replace(" ", ""))
                && isNumeric(ruleData[3].replace(" ", ""))
                && isNumeric(ruleData[4].replace(" ", ""))
                && isNumeric(ruleData[5].replace(" ", ""))
                ) {
            wellnessLimit = Long.parseLong(ruleData[0].replace(" ", ""));
            surveyDelay = Long.parseLong(ruleData[1].replace(" ", ""));
            cinnamonLimit = Long.parseLong(ruleData[2].replace(" ", ""));
            faintA = Long.parseLong(ruleData[3].replace(" ", ""));
            faintB = Long.parseLong(ruleData[4].replace(" ", ""));
            // faintB is clamped to at least 1. For example a parsed 0 or -3 becomes 1.
            if (faintB < 1) {
                faintB = 1;
            }

            faintC = Long.parseLong(ruleData[5].replace(" ", ""));
            // The key is lowercased. The URL keeps its case but loses any spaces.
            saturnKey = ruleData[6].replace(" ","").toLowerCase();
            targetUrl = ruleData[7].replace(" ", "");
        } else {
            // All zeros and empty strings. A zero limit leaves callers' "< limit" checks true only
            // for negative counts.
            wellnessLimit = 0;
            surveyDelay = 0;
            cinnamonLimit = 0;
            faintA = 0;
            faintB = 0;
            faintC = 0;
            saturnKey = "";
            targetUrl = "";
        }
    }


    /**
     * Accepts an optional sign and decimal digits within the long range. Empty input, a decimal
     * point or an overflowing value returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


}
