// Stand-in for the Easemob IM SDK 2.x (com.easemob, not served; in memory, no server); written for this project.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String[] members) {
        this.groupId = groupId;
        addMembers(members);
    }

    synchronized void addMembers(String[] newMembers) {
        for (String member : newMembers) {
            if (!members.contains(member)) members.add(member);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
