package com.jaltavia.jbre;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The <code>SegmentId</code> class represents an instruction object id. It is the collection of ids starting at the instruction root, down
 * through the series of segment type changes, including the final location of the instruction. This class can be manipulated by adding ids, removing
 * ids, etc. In order to compare two different SegmentIds, they must be converted to a string form using the toString method and then compared as Strings.
 */
public final class SegmentId {
    // The ArrayList that maintains the Segment Id order
    private ArrayList Ids;
    // The last result of toString
    private String cachedString = null;

    // Constructor
    public SegmentId() {
        Initialize();
    }

    // Constructor
    public SegmentId(int segmentnum) {
        Initialize();
        Ids.add(Integer.valueOf(segmentnum));
    }

    // Constructor
    public SegmentId(String segmentStr) {
        Initialize();
        // A null string throws NullPointerException. Empty or non-numeric text throws
        // NumberFormatException.
        parse(segmentStr);
    }

    // initializes the underlying data structure of this class
    private void Initialize() {
        Ids = new ArrayList();
    }

    // splits a dash separated string such as 1-2-3 into its ints
    private void parse(String toParse) {
        int dashPos;

        dashPos = toParse.indexOf('-');
        if (-1 == dashPos) {
            // With no dash, the whole text is one id, so "16" gives [16].
            Ids.add(new Integer(toParse));
        } else {
            // the string to parse should be of the form 1-2-3-4, or 16-1...
            // it might be possible for there to n- number of
            // ints and dashes in the form: 1-2-3...-n
            StringTokenizer tokenizer = new StringTokenizer(toParse, "-");
            // StringTokenizer skips empty tokens, so "1--2" and "-1-2" both give [1, 2]. A leading
            // dash is dropped rather than read as a minus sign.
            while (tokenizer.hasMoreTokens()) {
                Ids.add(new Integer(tokenizer.nextToken()));
            }

        }
    }

    // retrieves the first int of the segment id
    public int getSegmentNum() {
        // This throws IndexOutOfBoundsException when no id has been added.
        return ((Integer) Ids.get(0)).intValue();
    }

    // adds an int to the Ids (ArrayList)
    public void add(int IdNum) {
        Ids.add(Integer.valueOf(IdNum));
        // Each mutator clears the cache so that toString rebuilds it. Without this, string
        // comparisons would still see the earlier id.
        cachedString = null;
    }

    // removes the last int of the segmentId
    public void removeLast() {
        // On an empty id, size() - 1 is -1, so remove throws IndexOutOfBoundsException.
        Ids.remove(Ids.size() - 1);
        cachedString = null;
    }

    // true when no ids have been added
    public boolean isEmpty() {
        return Ids.isEmpty();
    }

    // empties the array of Ints
    public void setEmpty() {
        Ids.clear();
        cachedString = null;
    }

    // retrieves the number of Ids from the Segment
    public int getCount() {
        return Ids.size();
    }

    // retrieves the string version of the underlying array of ints
    @Override
    public String toString() {
        // The string is built on first use and reused until a mutator clears it. For example, [16,
        // 1, 3] gives "16-1-3" and [] gives "".
        if (cachedString == null) {
            StringBuffer ConcatString = new StringBuffer();
            Iterator Traverser = Ids.iterator();

            while (Traverser.hasNext()) {
                // An empty buffer marks the first id, so no dash is written before it.
                if (ConcatString.length() == 0) {
                    ConcatString.append(Traverser.next());
                } else {
                    ConcatString.append("-").append(Traverser.next());
                }
            }
            cachedString = ConcatString.toString();
        }
        return cachedString;
    }
}
