package com.dralero.him.bean;

/**
 * Reply to creating a team; no caller reads a field of it yet.
 */
public class CreateTeamResponse {
}
