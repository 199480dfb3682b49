/*
 * Stand-in for the Hyphenate chat demo (chatuidemo), which no registry serves: its local chat
 * database manager. The stand-in keeps no database, so there is nothing to close.
 */
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {
    private static final DemoDBManager INSTANCE = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    public void closeDB() {
    }
}
