// Stand-in for the Easemob IM SDK 2.x (com.easemob, not served; in memory, no server); written for this project.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
