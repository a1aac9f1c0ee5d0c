/*
 * Unchecked exception type with only the default constructor and no fields.
 */
package com.lanvitia.jiang.db;

public class DataException extends RuntimeException {
}
