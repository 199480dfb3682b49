/*
 * Empty class in the bean package with no fields, methods or constructors.
 */
package com.dralero.him.bean;

public class EditFriendsResponse {
}
