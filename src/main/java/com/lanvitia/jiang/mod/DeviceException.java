/*
 * Unchecked exception named in the catch clauses of DeviceInfo's setters.
 */
package com.lanvitia.jiang.mod;

public class DeviceException extends RuntimeException {
}
