package com.brivolor.ripm;

import java.util.Comparator;

/**
 * Used to compare features based on their relative assumed support costs
 */
class FeatureCostComparator implements Comparator {

    final FeatureSet owner;

    /**
     * Orders features by descending cost, and equal costs by code, so only the same feature compares
     * 0 and AMR_VOICE_DTMF (cost 2) sorts before AMR_VOICE (cost 1).
     */
    FeatureCostComparator(FeatureSet owner) {
        this.owner = owner;
    }

    public int compareCost(Feature feature1, Feature feature2) {
        int ret = 1;
        if (feature1.getCost() >= feature2.getCost()) {
            if (feature1.getCost() > feature2.getCost()) {
                ret = -1;
            } else if (feature1.getCost() == feature2.getCost()) {
                ret = feature1.getCode() - feature2.getCode();
            }
        }
        return ret;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareCost((Feature)arg0, (Feature)arg1);
    }
}
