/*
 * Unchecked exception named in the catch clauses of NamedEntry's setters.
 */
package com.lanvitia.jiang.mod;

public class EntryException extends RuntimeException {
}
