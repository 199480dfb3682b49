package com.dralero.him.bean;

/**
 * Reply to updating the user's data; no caller reads a field of it yet.
 */
public class UpdateUserInfoResponse {
}
