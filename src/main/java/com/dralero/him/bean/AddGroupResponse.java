package com.dralero.him.bean;

/**
 * Reply to adding group members; no caller reads a field of it yet.
 */
public class AddGroupResponse {
}
