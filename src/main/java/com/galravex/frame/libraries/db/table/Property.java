package com.galravex.frame.libraries.db.table;

/**
 * Column description of a table; Id is the key column. Nothing in the app uses either.
 */
public class Property {
}
