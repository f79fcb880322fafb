package com.brivolor.ripm;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

/**
 * Class encapsulating a set of Features supported by a particular endpoint.
 * <p>
 * It supports intersecting Feature sets to determine the best fit feature between two
 * sets.
 *
 */
public class FeatureSet {
    /**
     * Feature set representing possible features for modes
     */
    private static final Map featuresByMode;

    /**
     * Map contains the features supported by a particular endpoint
     */
    private SortedSet features = new FeatureTreeSet(this, new FeatureCostComparator(this));


    static {
        // Keys are call modes as Integer. Mode 1 lists the voice features and mode 2 lists
        // SECURE_DATA. No other mode has an entry.
        featuresByMode = new HashMap();

        Feature[] callModeFeatures;
        callModeFeatures = new Feature[]{Feature.OLD_AMR_VOICE, Feature.AMR_VOICE, Feature.NOT_USED,
                Feature.AMR_VOICE_DTMF};
        featuresByMode.put(new Integer(1), callModeFeatures);

        callModeFeatures = new Feature[]{Feature.SECURE_DATA};
        featuresByMode.put(new Integer(2), callModeFeatures);
    }


    /**
     * Construct empty FeatureSet
     */
    public FeatureSet() {
    }

    /**
     * Construct from byte array
     *
     * @param buffer
     * @throws BinaryException
     */
    public FeatureSet(DataBuffer buffer)
            throws BinaryException {
        // Only the low 7 bits of the first byte are the count, so the top bit is ignored: 0x82
        // gives a count of 2.
        int count = (buffer.getByte() & 0xFF);
        count = (count & 0x7F);

        // A count of 26 to 127 is only logged. The set stays empty and the code bytes stay unread
        // in the buffer.
        if (count < 26) {
            byte[] codes = new byte[count];
            buffer.getBytes(codes);

            // The codes are read before this check, so a count of 0 or 1 consumes its bytes and
            // then throws.
            if (count < 2) {
                throw new BinaryException("Payload too short: " + count);
            } else if (count == 2) {
                int newCode = codes[0] & 0xFF;
                int oldCode = codes[1] & 0xFF;
                if (oldCode > newCode) {
                    features.add(Feature.AMR_VOICE);
                    features.add(Feature.AMR_VOICE_DTMF);
                } else if (oldCode == newCode) {
                    features.add(Feature.fromCode(newCode));
                } else {
                    features.add(Feature.AMR_VOICE);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    // fromCode throws the unchecked IllegalArgumentException for an unknown code.
                    // Bytes of 128 and above arrive negative and never match.
                    features.add(Feature.fromCode(codes[i]));
                }
            }
        } else {
            Logger.debug("Length is unexpectedly " + count);
            Logger.debug(buffer.toString());
        }
    }

    /**
     * Inverse of toBytes(). Allows restoring a FeatureSet from saved state.
     *
     * @param payload byte array encoding of the FeatureSet
     * @return FeatureSet specified in payload array
     */
    public static FeatureSet fromBytes(byte[] payload) {
        // The length byte is signed, so a negative length yields an empty set. An empty payload
        // throws at this index. Unlike the DataBuffer constructor, two codes are not
        // special-cased; each byte is decoded directly.
        int len = payload[0];
        // Requires all len codes to follow the length byte.
        if (payload.length < len + 1) {
            throw new ArrayIndexOutOfBoundsException();
        }

        FeatureSet featureSet = new FeatureSet();

        for (int i = 0; i < len; i++) {
            featureSet.addFeature(Feature.fromCode(payload[i + 1]));
        }

        return featureSet;
    }

    /**
     * Construct a set that represents features intersection
     * with a possible featureset for the call mode
     *
     * @param callMode
     * @return the set that represent the subset of possible call modes for the mode
     */
    public FeatureSet supportedSubset(int callMode) {
        // callMode must have an entry in featuresByMode. For any other mode this is null and the
        // loop throws.
        Feature[] possibleFeature = (Feature[]) featuresByMode.get(new Integer(callMode));

        FeatureSet supportedFeatures = new FeatureSet();

        for (int i = 0; i < possibleFeature.length; i++) {
            // Features with cost 0 (OLD_AMR_VOICE, NOT_USED) are never offered.
            if (features.contains(possibleFeature[i]) && possibleFeature[i].getCost() > 0) {
                supportedFeatures.addFeature(possibleFeature[i]);
            }
        }

        return supportedFeatures;
    }

    /**
     * Determine the highest cost feature for a call mode implemented by both this and another
     * feature set.
     *
     * @param callMode       the type of featureSet for comparing
     * @param otherFeatures  the other set of features
     * @return the highest cost common feature or null if no common feature set
     */
    public Feature bestFit(int callMode, FeatureSet otherFeatures) {
        // The subset iterates in cost order, so the first common feature is the highest cost one.
        FeatureSet supportedFeatures = otherFeatures.supportedSubset(callMode);

        for (Iterator itr = supportedFeatures.features.iterator(); itr.hasNext();) {
            Feature candidate = (Feature) itr.next();
            if (features.contains(candidate) && candidate.getCost() > 0) {
                Logger.noOpWarn("Best fit feature is: " + candidate.toString());
                return candidate;
            }
        }

        return null;
    }

    /**
     * Add a feature to this set
     *
     * @param feature to add
     */
    public void addFeature(Feature feature) {
        features.add(feature);
    }

    /**
     * Whether two featureSets have the same features
     *
     * @param otherSet the other feature set
     * @return true if both have the same set of features otherwise false
     */
    public boolean sameFeatures(FeatureSet otherSet) {
        boolean ret = false;
        // Membership is tested by feature code through FeatureTreeSet.contains.
        if (otherSet.features.size() == features.size()) {
            for (Iterator itr = otherSet.features.iterator(); itr.hasNext();) {
                Feature feature = (Feature) itr.next();
                if (!features.contains(feature)) {
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }


    /**
     * Return array representing this feature set in byte form.
     *
     * @return array representing this feature set
     */
    public byte[] toBytes() {
        byte[] bytes = null;

        final int size = features.size();
        // A single feature is written as [2, c, c] because the DataBuffer constructor rejects
        // counts below 2 and maps two equal codes back to that feature.
        if (size == 1) {
            bytes = new byte[3];
            bytes[0] = (byte) 2;
            bytes[1] = (byte) ((Feature) features.first()).getCode();
            bytes[2] = bytes[1];
        } else {
            // An empty set encodes as the single byte [0].
            bytes = new byte[size + 1];
            bytes[0] = (byte) size;

            Feature[] a = new Feature[size];
            features.toArray(a);

            // Set order is by cost, so the features are re-sorted to write codes in ascending
            // order. For example, {AMR_VOICE, AMR_VOICE_DTMF} becomes [2, 1, 3].
            Arrays.sort(a, new FeatureCodeComparator(this));

            for (int i = 0, j = 1; i < size; i++, j++) {
                bytes[j] = (byte) a[i].getCode();
            }
        }

        return bytes;
    }

    /**
     * Whether this featureset has any features for the callMode.
     *
     * @param callMode the type of call mode.
     * @return true if this featureset has features for the callMode
     */
    public boolean hasFeaturesFor(int callMode) {
        return supportedSubset(callMode).features.size() > 0;
    }

    /**
     * Whether this featureset has a best fit for the callMode and other FeatureSet.
     *
     * @param callMode the type of call mode.
     * @param otherFeatureSet the other featureSet to test this features against.
     * @return true if this featureset has features for the callMode and otherFeatures
     */
    public boolean hasBestFit(int callMode, FeatureSet otherFeatureSet) {
        return bestFit(callMode, otherFeatureSet) != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Iterator itr = features.iterator(); itr.hasNext();) {
            sb.append(((Feature)itr.next()).name()).append(' ');
        }
        return sb.toString();
    }

}
