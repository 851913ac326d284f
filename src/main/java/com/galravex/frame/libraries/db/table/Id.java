/*
 * A Property subtype that adds no members and differs only by its type.
 */
package com.galravex.frame.libraries.db.table;

public class Id extends Property {
}
