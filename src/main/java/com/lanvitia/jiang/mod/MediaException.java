/*
 * Unchecked exception named in the catch clauses of MediaRecord's setters.
 */
package com.lanvitia.jiang.mod;

public class MediaException extends RuntimeException {
}
