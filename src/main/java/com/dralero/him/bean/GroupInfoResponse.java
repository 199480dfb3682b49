/*
 * Empty class in the bean package; it declares no fields or methods at all.
 */
package com.dralero.him.bean;

public class GroupInfoResponse {
}
