package com.dralero.him.bean;

/**
 * Reply to a withdrawal; no caller reads a field of it yet.
 */
public class TiXianActivityResponse {
}
