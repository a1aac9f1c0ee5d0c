/*
 * Key and path of one singer category, used for lookups on the category screen.
 */
package com.lanvitia.geba.phone;

    class SingerTypeInfo {
        final ActivitySingerClassify activity;
        String key;
        String path;

        SingerTypeInfo(ActivitySingerClassify classify) {
            activity = classify;
        }
    }
