/*
 * Unchecked exception with no fields; RecordCodec catches it and returns null instead.
 */
package com.lanvitia.jiang.db;

public class CodecException extends RuntimeException {
}
