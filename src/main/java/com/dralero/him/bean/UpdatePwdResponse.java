package com.dralero.him.bean;

/**
 * Reply to the update-password request; no caller reads a field of it yet.
 */
public class UpdatePwdResponse {
}
