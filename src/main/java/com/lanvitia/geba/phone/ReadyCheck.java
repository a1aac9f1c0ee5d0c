package com.lanvitia.geba.phone;

/**
 * Told by TvCommandClient each time a new song queue is ready; the return value is not used.
 */
public interface ReadyCheck {
    boolean isReady();
}
