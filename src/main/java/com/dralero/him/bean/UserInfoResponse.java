/*
 * Empty class in the bean package; it declares no fields or methods of any kind.
 */
package com.dralero.him.bean;

public class UserInfoResponse {
}
