/*
 * A Serializable class with no fields or methods, holding no data.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import java.io.Serializable;

public class Discriminate implements Serializable {
}
