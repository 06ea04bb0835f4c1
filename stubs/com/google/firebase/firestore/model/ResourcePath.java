// Stand-in for Cloud Firestore's internal ResourcePath (com.google.firebase:firebase-firestore):
// a path made of segments, as the app's outline helper reads it.
package com.google.firebase.firestore.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only two reads; Firestore's version also builds and compares paths.
 */
public final class ResourcePath {
    private final List<String> segments;

    public ResourcePath(List<String> segments) {
        this.segments = new ArrayList<>(segments);
    }

    /** The segments joined with "/". */
    public String canonicalString() {
        return String.join("/", segments);
    }

    /** The number of segments. */
    public int length() {
        return segments.size();
    }
}
