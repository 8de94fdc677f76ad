// Stand-in for the Easemob IM SDK 2.x (com.easemob, not served; in memory, no server); written for this project.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired, int maxUsers)
            throws EaseMobException {
        // The name, description, approval flag and maxUsers are ignored here, while the SDK keeps
        // them on the created group.
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()), members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) throw new EaseMobException();
        group.addMembers(newMembers);
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
