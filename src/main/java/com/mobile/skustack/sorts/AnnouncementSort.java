/*
 * Orders announcements for display: ones whose id is missing from the current user's read list
 * come first, then higher priority values, then later creation times. It returns 0 only when all
 * three tie.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.models.responses.rts.Announcement;
import com.mobile.skustack.user.CurrentUser;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts announcements: unread first, then by highest priority, then newest first
 */
public class AnnouncementSort implements Comparator<Announcement> {

    @Override
    public int compare(Announcement obj1, Announcement obj2) {
        // The read list is fetched from the user singleton on every comparison, so a change to it
        // applies from the next comparison on.
        ArrayList<String> readAnnouncements = CurrentUser.getInstance().getReadAnnouncements();
        int result = 0;
        if(!readAnnouncements.contains(obj1.getId()) && readAnnouncements.contains(obj2.getId())) {
            result = -1;
        }
        else if(readAnnouncements.contains(obj1.getId()) && !readAnnouncements.contains(obj2.getId())) {
            result = 1;
        }
        if(result != 0) {
            return result;
        }
        // Example: two unread announcements with priority values 3 and 1 compare as -1, which puts
        // the 3 first.
        if (obj1.getPriority().getValue() > obj2.getPriority().getValue()) {
            result = -1;
        } else if (obj1.getPriority().getValue() < obj2.getPriority().getValue()) {
            result = 1;
        }
        if (result != 0) {
            return result;
        }
        if (obj1.getCreatedOn().toInstant().isAfter(obj2.getCreatedOn().toInstant())) {
            result = -1;
        } else if (obj1.getCreatedOn().toInstant().isBefore(obj2.getCreatedOn().toInstant())) {
            result = 1;
        }
        return result;
    }

}
