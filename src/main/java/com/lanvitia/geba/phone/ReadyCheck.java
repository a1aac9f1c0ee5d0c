package com.lanvitia.geba.phone;

/**
 * Single-method check; callers decide what to do when it returns false.
 */
public interface ReadyCheck {
    boolean isReady();
}
