/*
 * Scores how alike two strings are, from 0 for fully different to 1 for identical. It turns their
 * Levenshtein edit distance into a fraction of the longer string's length; similarity is the only
 * entry point and calls the private distance routine.
 */
package xyz.be.customer.utils;

public abstract class JaroWinklerScore {
    // Levenshtein edit distance using two rolling rows sized by the shorter string
    private static int levenshteinDistance(String source, String target) {
        int len0 = 0;
        int len1 = 0;
        if (source == null || target == null) {
            throw new IllegalArgumentException("Strings must not be null");
        }
        len0 = source.length();
        len1 = target.length();
        if (len0 == 0) {
            return len1;
        } else if (len1 == 0) {
            return len0;
        }

        CharSequence t = target;
        CharSequence s = source;
        int m = len0;
        int n = len1;
        // s becomes the shorter string, or target when the lengths are equal, so each row holds
        // only m+1 ints, where m is the smaller length.
        if (!((len1 - len0) > 0)) {
            s = target;
            t = source;
            m = len1;
            n = len0;
        }
        int p[] = new int[m + 1];
        int d[] = new int[m + 1];
        int swap[];
        char t_j;
        int cost;

        for (int i = 0; i <= m; i++) {
            p[i] = i;
        }

        int j;
        for (j = 1; j <= n; j++) {
            t_j = t.charAt(j - 1);
            d[0] = j;

            int i;
            for (i = 1; i <= m; i++) {
                cost = s.charAt(i - 1) == t_j ? 0 : 1;
                // d[i] takes the cheapest of insertion, deletion or substitution. p is the
                // finished previous row and d the row being filled; they swap after each j, so p
                // holds the last row at the end.
                d[i] = Math.min(Math.min(d[i - 1] + 1, p[i] + 1), p[i - 1] + cost);
            }
            swap = p;
            p = d;
            d = swap;
        }
        return p[m];
    }

    // Similarity in [0, 1] based on the edit distance relative to the longer string
    public static double similarity(String s1, String s2) {
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) {
            longer = s2;
            shorter = s1;
        }
        int longerLength = longer.length();
        if (longerLength == 0) {
            return 1.0;
        }
        // Example: kitten and sitting give distance 3 and longer length 7, so the score is
        // (7-3)/7, about 0.571. Two empty strings return 1.0, and a null argument throws at
        // length().
        return (longerLength - JaroWinklerScore.levenshteinDistance(longer, shorter)) / (double) longerLength;

    }
}
