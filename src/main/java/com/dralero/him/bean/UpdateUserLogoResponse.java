package com.dralero.him.bean;

/**
 * Reply to changing the user's avatar; no caller reads a field of it yet.
 */
public class UpdateUserLogoResponse {
}
