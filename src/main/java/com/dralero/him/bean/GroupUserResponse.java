package com.dralero.him.bean;

/**
 * Reply to the group member list; no caller reads a field of it yet.
 */
public class GroupUserResponse {
}
