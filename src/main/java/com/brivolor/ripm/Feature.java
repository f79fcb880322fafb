package com.brivolor.ripm;

/**
 * Enum of sipm features
 *
 */
public enum Feature {
    /**
     * Each constant is (code, cost). The code is the byte on the wire. The cost ranks preference
     * in FeatureSet, and cost 0 is never selected.
     */
    OLD_AMR_VOICE(0, 0),
    AMR_VOICE(1, 1),
    NOT_USED(2, 0),
    AMR_VOICE_DTMF(3, 2),
    SECURE_DATA(4, 1),
    VIDEO(5, 1),
    LOCATION_TRACK(6, 1);

    int code;
    int cost;   // the networks assumed cost of this feature

    Feature(int code, int cost) {
        this.code = code;
        this.cost = cost;
    }

    /**
     * Looks up the Feature for a feature code.
     *
     * @param code  feature code
     * @return the Feature enum that maps to code
     * @throws IllegalArgumentException if the code does not map to an Feature enum
     */
    public static Feature fromCode(int code) {
        // Linear scan. Codes must stay unique across constants, or the first declared one wins.
        Feature[] features = values();
        for (int i = 0; i < features.length; i++) {
            Feature feature = features[i];
            if (feature.getCode() == code) {
                return feature;
            }
        }
        throw new IllegalArgumentException(
                "Can't convert " + code + " to a Feature; value is out of range");
    }

    int getCode() {
        return code;
    }

    int getCost() {
        return cost;
    }
}
