/*
 * Holds three values in final fields with value equality: equals compares each pair null-safely,
 * and hashCode combines the three the same way, so equal triplets hash alike and can serve as map
 * keys.
 */
package com.nd.ent;

/**
 * Three values held together; equal when all three are equal.
 */
public class Triplet<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triplet)) {
            return false;
        }
        Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) o;
        return equal(first, other.first) && equal(second, other.second) && equal(third, other.third);
    }

    /**
     * Null-safe equality: two nulls are equal, while a null and a non-null are not.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Combines the hashes as 31*(31*h1+h2)+h3, with null counting as 0; e.g. hashes 1, 2 and 3
        // give 31*(31+2)+3 = 1026.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return 31 * result + (third != null ? third.hashCode() : 0);
    }
}
