/*
 * An empty class with no members, holding no state.
 */
package com.soldedor.android.classical.dao.model.word;

public class Explains {
}
