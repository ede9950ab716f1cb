/*
 * Empty class with no fields or methods, and it does not implement Serializable.
 */
package com.soldedor.android.classical.dao.http.entity;

public class AuthorWordEntity {
}
