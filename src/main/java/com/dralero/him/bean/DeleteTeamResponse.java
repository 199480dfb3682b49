package com.dralero.him.bean;

/**
 * Reply to deleting a team; no caller reads a field of it yet.
 */
public class DeleteTeamResponse {
}
