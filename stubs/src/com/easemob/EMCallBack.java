// Stand-in for the Easemob IM SDK 2.x (com.easemob, not served; in memory, no server); written for this project.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
