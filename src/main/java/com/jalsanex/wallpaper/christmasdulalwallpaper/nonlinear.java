package com.jalsanex.wallpaper.christmasdulalwallpaper;

/**
 * Rule parsed from one comma-separated string of at least 8 fields, in this order: shown limit,
 * delay, click limit, the three isDue values, network and ad id.
 */
public class nonlinear {

    long shownLimit;
    long delay;
    long clickLimit;
    long minLaunch;
    long runDivisor;
    long maxShow;
    String network;
    String adId;


    public nonlinear(String ruleText) {
        // split drops trailing empty fields. For example "1,2,3,4,5,6,7," yields 7 parts and takes
        // the default branch.
        String[] ruleData = ruleText.split(",");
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
            shownLimit = Long.parseLong(ruleData[0].replace(" ", ""));
            delay = Long.parseLong(ruleData[1].replace(" ", ""));
            clickLimit = Long.parseLong(ruleData[2].replace(" ", ""));
            minLaunch = Long.parseLong(ruleData[3].replace(" ", ""));
            runDivisor = Long.parseLong(ruleData[4].replace(" ", ""));
            // runDivisor is clamped to at least 1. For example a parsed 0 or -3 becomes 1.
            if (runDivisor < 1) {
                runDivisor = 1;
            }

            maxShow = Long.parseLong(ruleData[5].replace(" ", ""));
            // The network is lowercased. The ad id keeps its case but loses any spaces.
            network = ruleData[6].replace(" ","").toLowerCase();
            adId = ruleData[7].replace(" ", "");
        } else {
            // All zeros and empty strings. A zero limit leaves callers' "< limit" checks true only
            // for negative counts.
            shownLimit = 0;
            delay = 0;
            clickLimit = 0;
            minLaunch = 0;
            runDivisor = 0;
            maxShow = 0;
            network = "";
            adId = "";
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
