/*
 * Orders features by ascending wire code; FeatureSet.toBytes sorts with it before writing codes.
 */
package com.brivolor.ripm;

import java.util.Comparator;

class FeatureCodeComparator implements Comparator {

    final FeatureSet owner;

    FeatureCodeComparator(FeatureSet owner) {
        this.owner = owner;
    }

    /**
     * Returns -1 when the first code is smaller, 0 when the codes are equal, otherwise 1; for
     * example, VIDEO (5) against SECURE_DATA (4) gives 1.
     */
    public int compareCode(Feature feature1, Feature feature2) {
        int ret = 1;
        if (feature1.getCode() < feature2.getCode()) {
            ret = -1;
        } else if (feature1.getCode() <= feature2.getCode()) {
            if (feature1.getCode() == feature2.getCode()) {
                ret = 0;
            }
        }
        return ret;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareCode((Feature)arg0, (Feature)arg1);
    }
}
