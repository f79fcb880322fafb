/*
 * Sorted set of features ordered by the supplied comparator, which FeatureSet gives as cost order.
 * contains ignores that comparator: it scans every element and matches on feature code.
 */
package com.brivolor.ripm;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * TreeSet used to store features. contains() matches elements on their feature code.
 *
 */
class FeatureTreeSet extends TreeSet {

    final FeatureSet owner;

    public FeatureTreeSet(FeatureSet owner, Comparator comparator) {
        super(comparator);
        this.owner = owner;
    }

    @Override
    public boolean contains(Object o) {
        // A non-Feature argument makes this cast throw ClassCastException.
        Feature feature = (Feature) o;
        boolean found = false;
        for (Iterator j = this.iterator(); j.hasNext();) {
            if (((Feature)j.next()).code == feature.code) {
                found = true;
                break;
            }
        }
        return found;
    }
}
