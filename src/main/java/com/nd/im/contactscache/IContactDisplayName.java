/*
 * Turns a contact object of type T into its displayed name text.
 */
package com.nd.im.contactscache;

public interface IContactDisplayName<T> {

    CharSequence getDisplayName(T t);
}
