package com.dralero.him.bean;

/**
 * Reply to renaming a team; no caller reads a field of it yet.
 */
public class UpdateTeamNameResponse {
}
